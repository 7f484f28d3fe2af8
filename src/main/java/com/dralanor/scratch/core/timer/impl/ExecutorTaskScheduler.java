package com.dralanor.scratch.core.timer.impl;

import com.dralanor.scratch.core.timer.CancellableTask;
import com.dralanor.scratch.core.timer.TimerCallback;
import com.dralanor.scratch.dispatch.PriorityTask;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.dispatch.Task;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Makes tasks whose delays are counted on one shared daemon thread; when a delay has passed the
 * callback is handed to the executor given here, which runs it.
 */
public class ExecutorTaskScheduler implements CancellableTask.TaskScheduler {

    private static final ScheduledThreadPoolExecutor DELAYS = new ScheduledThreadPoolExecutor(1, runnable -> {
        Thread thread = new Thread(runnable, "ExecutorTaskScheduler");
        thread.setDaemon(true);
        return thread;
    });

    private final ScheduledTaskExecutor executor;

    public ExecutorTaskScheduler(ScheduledTaskExecutor executor) {
        this.executor = executor;
    }

    @Override
    public CancellableTask createTask() {
        return new ExecutorTask();
    }

    private class ExecutorTask implements CancellableTask {
        private ScheduledFuture<?> pending;
        private TimerCallback callback;

        @Override
        public synchronized void schedule(final TimerCallback callback, long delayMs) {
            cancel();
            this.callback = callback;
            pending = DELAYS.schedule(() -> executor.execute(new PriorityTask(Task.Priority.NORMAL) {
                @Override
                public void run() {
                    fire(callback);
                }
            }), Math.max(0, delayMs), TimeUnit.MILLISECONDS);
        }

        /**
         * Runs the callback only if it is still the scheduled one, so a cancel or a new schedule
         * that comes while the task waits in the executor wins.
         */
        private void fire(TimerCallback scheduled) {
            synchronized (this) {
                if (callback != scheduled) {
                    return;
                }
                callback = null;
                pending = null;
            }
            scheduled.onTimeout();
        }

        @Override
        public synchronized void cancel() {
            if (pending != null) {
                pending.cancel(false);
                pending = null;
            }
            callback = null;
        }
    }
}
