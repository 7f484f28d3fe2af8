package com.dralanor.scratch.dispatch;

/**
 * Executor used to dispatch the results of operations.
 */
public interface ScheduledTaskExecutor extends TaskExecutor {
}
