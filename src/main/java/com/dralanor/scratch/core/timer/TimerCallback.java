package com.dralanor.scratch.core.timer;

/**
 * Called by a CancellableTask when its delay has passed.
 */
public interface TimerCallback {
    void onTimeout();
}
