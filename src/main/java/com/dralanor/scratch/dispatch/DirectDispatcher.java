/*
 * Executes every task inline on the caller's thread, so execute returns only after the task has
 * run; one shared instance is kept.
 */
package com.dralanor.scratch.dispatch;

import java.io.Serializable;

public class DirectDispatcher implements Serializable, TaskExecutor, SynchronousExecutor, MainThreadExecutor, ScheduledTaskExecutor {

    private static final DirectDispatcher INSTANCE = new DirectDispatcher();

    public static DirectDispatcher getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Task task) {
        task.run();
    }

    /**
     * A null argument falls back to the shared inline instance, so callers always get a non-null
     * executor.
     */
    public static ScheduledTaskExecutor orDirect(ScheduledTaskExecutor dispatcher) {
        if (dispatcher != null) {
            return dispatcher;
        }
        return getInstance();
    }
}
