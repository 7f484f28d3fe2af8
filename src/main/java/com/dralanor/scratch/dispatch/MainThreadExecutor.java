package com.dralanor.scratch.dispatch;

/**
 * Executor on which operations are started.
 */
public interface MainThreadExecutor extends TaskExecutor {
}
