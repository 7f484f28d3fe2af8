package com.dralanor.scratch.core.operation;

import java.io.Serializable;

/**
 * Runs every task immediately on the caller's thread, so enqueue returns only after the task is
 * done.
 */
public class SCRATCHSynchronousQueue implements TaskExecutor, OperationObserver, TaskQueue, OperationCallback, Serializable {
    private static final SCRATCHSynchronousQueue instance = new SCRATCHSynchronousQueue();

    public static SCRATCHSynchronousQueue getInstance() {
        return instance;
    }

    @Override
    public void enqueue(SCRATCHQueueTask queueTask) {
        queueTask.execute();
    }

    /**
     * Falls back to the shared synchronous instance when no executor is given.
     */
    public static TaskExecutor orDefault(TaskExecutor executor) {
        return executor == null ? getInstance() : executor;
    }
}
