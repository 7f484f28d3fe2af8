package com.dralanor.scratch.dispatch;

/**
 * Executor for tasks that carry a priority.
 */
public interface TaskExecutor {
    /**
     * Runs the task; the thread and priority handling depend on the implementation.
     */
    void execute(Task task);
}
