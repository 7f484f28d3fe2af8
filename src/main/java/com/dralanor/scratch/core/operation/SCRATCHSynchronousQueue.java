package com.dralanor.scratch.core.operation;

import java.io.Serializable;

/**
 * Runs every task immediately on the caller's thread, so add returns only after the task is
 * done.
 */
public class SCRATCHSynchronousQueue implements SCRATCHDispatchQueue, SCRATCHExecutionQueue, SCRATCHNetworkQueue, SCRATCHOperationQueue, Serializable {
    private static final SCRATCHSynchronousQueue instance = new SCRATCHSynchronousQueue();

    public static SCRATCHSynchronousQueue getInstance() {
        return instance;
    }

    @Override
    public void add(SCRATCHQueueTask queueTask) {
        queueTask.run();
    }

    /**
     * Falls back to the shared synchronous instance when no executor is given.
     */
    public static SCRATCHDispatchQueue orDefault(SCRATCHDispatchQueue executor) {
        return executor == null ? getInstance() : executor;
    }
}
