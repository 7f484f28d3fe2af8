/*
 * Serializes tasks over another executor. The first task submitted while idle starts one runner on
 * that executor, and tasks submitted while it runs are queued and then drained by that same runner
 * in batches. running and pending are shared by callers and the runner, and they only change under
 * the instance lock.
 */
package com.dralanor.scratch.dispatch;

import com.dralanor.scratch.core.Validate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the tasks one after the other on the given executor, keeping their submission order.
 */
public class SerialDispatcher implements ScheduledTaskExecutor, MainThreadExecutor {

    private boolean running;
    private List<Task> pending;
    private TaskExecutor executor;

    public SerialDispatcher(TaskExecutor dispatcher) {
        Validate.notNull(dispatcher);
        this.executor = dispatcher;
    }

    @Override
    public void execute(final Task task) {

        // Decided under the lock but acted on outside it, so the wrapped executor is never called
        // while the lock is held.
        boolean scheduleExecution = false;

        synchronized (this) {
            if (running) {
                if (pending == null) {
                    pending = new ArrayList<>();
                }
                pending.add(task);
            }
            else {
                running = true;
                // When idle the queue must already be empty, because the runner takes pending
                // before it clears running.
                Validate.isTrue(pending == null);
                scheduleExecution = true;
            }
        }

        if (scheduleExecution) {
            executor.execute(new PriorityTask(Task.Priority.NORMAL) {
                @Override
                public void run() {

                    List<Task> tasks = Collections.singletonList(task);
                    do {
                        for (Task aTask : tasks) {
                            aTask.run();
                        }

                        // Taking the batch and clearing running in one locked step means a task
                        // queued after the last batch is always seen by this runner.
                        synchronized (SerialDispatcher.this) {
                            tasks = pending;
                            pending = null;
                            if (tasks == null) {
                                running = false;
                            }
                        }
                    }
                    while (tasks != null);
                }
            });
        }
    }
}
