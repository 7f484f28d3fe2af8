package com.dralanor.scratch.dispatch;

/**
 * Executor that runs each task on the calling thread before execute returns.
 */
public interface SynchronousExecutor extends TaskExecutor {
}
