package com.dralanor.scratch.core.timer;

/**
 * We are using the same Timer as the JVMScratchTimer
 */
public class AndroidScratchTimer extends JVMScratchTimer {

    /**
     * Passes the shared factory on, so completions are serialized with those of the factory's
     * other timers.
     */
    public AndroidScratchTimer(JVMScratchTimer.Factory factory) {
        super(factory);
    }

}
