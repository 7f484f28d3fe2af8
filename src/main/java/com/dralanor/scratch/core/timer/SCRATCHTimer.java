package com.dralanor.scratch.core.timer;

import com.google.j2objc.annotations.ObjectiveCName;
import com.dralanor.scratch.core.event.SCRATCHCancelable;

public interface SCRATCHTimer extends SCRATCHCancelable {

    /**
     * j2objc exposes this to Objective-C under that selector.
     */
    @ObjectiveCName("scheduleCallback:afterDelay:")
    void schedule(SCRATCHTimerCallback callback, long delay);

    @Override
    void cancel();

    /**
     * This method will force the timer to fire on demand on the scheduled callback.
     */
    void fire();

    interface Factory {

        SCRATCHTimer createNew();
    }
}
