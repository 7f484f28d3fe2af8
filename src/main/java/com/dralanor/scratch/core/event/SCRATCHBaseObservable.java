package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.core.operation.TaskExecutor;

public abstract class SCRATCHBaseObservable<T> extends SCRATCHObservable<T> {
    protected final TaskExecutor scheduler;

    public SCRATCHBaseObservable(TaskExecutor scheduler) {
        // A null scheduler falls back to the shared synchronous queue, so scheduler is never null.
        if (scheduler == null) {
            this.scheduler = SCRATCHSynchronousQueue.getInstance();
        } else {
            this.scheduler = scheduler;
        }
    }

    @Override
    public Subscription subscribe(Callback<T> callback) {
        return subscribe(callback, scheduler);
    }

    /**
     * Wrapping in CallbackAdapter makes this subscription one-shot: it is disposed on the first
     * value delivered.
     */
    @Override
    public Subscription subscribe(Callback<T> callback, TaskExecutor taskExecutor) {
        return subscribeDirect(new CallbackAdapter<T>(callback), taskExecutor);
    }
}
