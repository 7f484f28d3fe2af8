package com.dralanor.scratch.core.timer;

/**
 * A repeating timer on a one-shot task of the given scheduler: schedule runs the callback once
 * every period (the first time after one period) until cancel. Scheduling again replaces the
 * callback.
 */
public class RepeatingTask implements CancellableTask {
    private final CancellableTask task;
    private TimerCallback callback;

    public RepeatingTask(TaskScheduler scheduler) {
        this.task = scheduler.createTask();
    }

    @Override
    public synchronized void schedule(final TimerCallback callback, final long periodMs) {
        this.callback = callback;
        task.schedule(new TimerCallback() {
            @Override
            public void onTimeout() {
                try {
                    callback.onTimeout();
                } finally {
                    synchronized (RepeatingTask.this) {
                        if (RepeatingTask.this.callback == callback) {
                            task.schedule(this, periodMs);
                        }
                    }
                }
            }
        }, periodMs);
    }

    @Override
    public synchronized void cancel() {
        callback = null;
        task.cancel();
    }
}
