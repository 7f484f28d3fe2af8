package com.dralanor.scratch.core.timer;

import com.dralanor.scratch.listeners.Cancellable;

/**
 * A one-shot timer: schedule runs the callback once after the delay, unless cancel comes first.
 * Scheduling again replaces the pending callback.
 */
public interface CancellableTask extends Cancellable {

    void schedule(TimerCallback callback, long delayMs);

    @Override
    void cancel();

    interface TaskScheduler {
        CancellableTask createTask();
    }
}
