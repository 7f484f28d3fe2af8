package com.dralanor.scratch.core.timer;

/**
 * Called by a SCRATCHTimer when its delay has passed, or when it is fired on demand.
 */
public interface SCRATCHTimerCallback {
    void onTimeCompletion();
}
