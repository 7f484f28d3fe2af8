package com.misalia.core.syncutils;

import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

/**
 * A timer preventing a state change from happening in a window smaller than minimalDelay
 */
public class Debouncer {
    private final SCRATCHTimer debounceTimer;
    private final long minimalDelay;
    Runnable wrappedCallback;
    private long onStateTime;

    private SCRATCHTimerCallback debounceCallback = new SCRATCHTimerCallback() {
        @Override
        public void onTimeCompletion() {
            if (wrappedCallback != null) {
                wrappedCallback.run();
                // Cleared after running so that a later timer completion does nothing.
                wrappedCallback = null;
            }
        }
    };

    /**
     * Constructor
     *
     * @param timerFactory - used to produce a single timer instance
     * @param minimalDelay - the minimum amount of delay sustained
     */
    public Debouncer(SCRATCHTimer.Factory timerFactory, long minimalDelay) {
        this.debounceTimer = timerFactory.createNew();
        this.minimalDelay = minimalDelay;
    }

    /**
     * Notify the debouncer that a state change occured. The debouncer will delay returning to the off state if the state
     * was lower than the minimal delay.
     *
     * @param state    - the state that occured
     * @param callback - action to perform when a state occurs (passed through)
     */
    public void notifyStateChanged(boolean state, Runnable callback) {
        if (state) {
            onStateTime = System.currentTimeMillis();
            // A new "on" state drops any pending deferred "off" callback, so an on/off/on sequence
            // inside the delay ends in the on state.
            wrappedCallback = null;
            callback.run();
        } else {
            long deltaTime = System.currentTimeMillis() - onStateTime;
            // Example: with minimalDelay 10000, an "off" arriving 3000 ms after the last "on" is
            // deferred by the remaining 7000 ms.
            if (deltaTime >= minimalDelay) {
                callback.run();

                wrappedCallback = null;
                debounceTimer.cancel();
            } else {
                // One timer is shared, so cancelling first leaves only the latest deferred "off"
                // callback pending.
                debounceTimer.cancel();
                wrappedCallback = callback;
                debounceTimer.schedule(debounceCallback, minimalDelay - deltaTime);
            }
        }
    }

    /**
     * Stop and prevent the Debouncer from running any more callbacks
     */
    public void cancel() {
        wrappedCallback = null;
        debounceTimer.cancel();
    }
}
