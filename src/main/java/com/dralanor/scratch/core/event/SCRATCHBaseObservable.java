/*
 * Builds the default-queue, one-shot and weak subscription variants on top of the two-argument
 * subscribe, which subclasses implement. Calls without a queue use the scheduler chosen at
 * construction, which falls back to the synchronous queue singleton. subscribeOnce registers a
 * CallbackAdapter around the caller's callback, and both subscribeWeak overloads act as plain
 * subscribe.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

public abstract class SCRATCHBaseObservable<T> extends SCRATCHObservable<T> {
    protected final SCRATCHDispatchQueue scheduler;

    public SCRATCHBaseObservable(SCRATCHDispatchQueue scheduler) {
        // A null scheduler is replaced here, so the field is never null.
        if (scheduler == null) {
            this.scheduler = SCRATCHSynchronousQueue.getInstance();
        } else {
            this.scheduler = scheduler;
        }
    }

    @Override
    public Token subscribe(Callback<T> callback) {
        return subscribe(callback, scheduler);
    }

    @Override
    public Token subscribeOnce(Callback<T> callback) {
        return subscribeOnce(callback, scheduler);
    }

    @Override
    public Token subscribeOnce(Callback<T> callback, SCRATCHDispatchQueue dispatchQueue) {
        // The adapter is what gets registered, so the returned token is the one the adapter
        // disposes on the first value.
        return subscribe(new CallbackAdapter<T>(callback), dispatchQueue);
    }

    /**
     * Held like any other subscription: the callback stays registered until the token is
     * disposed.
     */
    @Override
    public Token subscribeWeak(Callback<T> callback) {
        return subscribe(callback);
    }

    @Override
    public Token subscribeWeak(Callback<T> callback, SCRATCHDispatchQueue dispatchQueue) {
        // The given queue is passed through unchanged, and the subscription holds the callback
        // like any other.
        return subscribe(callback, dispatchQueue);
    }
}
