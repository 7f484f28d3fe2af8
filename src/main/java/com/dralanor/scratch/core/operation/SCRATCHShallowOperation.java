/*
 * Gives an operation with nothing to start: callers register cancelable resources and later push
 * one success, error or cancelled result. Every dispatch path converges on dispatchResult, which
 * lets only the first result reach didFinishEvent subscribers and then clears those subscriptions.
 * cancel and cleanupEventsAndCancel both cancel the registered resources, but only cancel also
 * produces a cancelled result. Error strategies and a listener dispatch queue are rejected with
 * UnsupportedOperationException.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Operation executor that only register cancelable resources and dispatch results.
 * No error strategy is applied.
 */
public class SCRATCHShallowOperation<T> implements SCRATCHOperation<T> {

    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private SCRATCHObservableImpl<SCRATCHOperationResult<T>> didFinishEvent = new SCRATCHObservableImpl<>(true);
    /**
     * Holds the first result dispatched; it stays null until then and is never reset, so the
     * operation finishes at most once.
     */
    private AtomicReference<SCRATCHOperationResult<T>> dispatchedResult = new AtomicReference<>();

    public void registerCancelable(SCRATCHCancelable cancelable) {
        subscriptionManager.add(cancelable);
    }

    @Override
    public void start() {
        // Nothing to start
    }

    @Override
    public void cancel() {
        // Resources are cancelled before the cancelled result is dispatched; if a result was
        // already dispatched, only this cancellation has any effect.
        subscriptionManager.cancel();
        SCRATCHOperationResultResponse<T> cancelledFlowResult = new SCRATCHOperationResultResponse<>();
        cancelledFlowResult.initializeAsCancelled();
        dispatchResult(cancelledFlowResult);
    }

    @Override
    public void cleanupEventsAndCancel() {
        didFinishEvent.cleanupSubscriptions();
        subscriptionManager.cancel();
    }

    public void dispatchSuccess(T result) {
        dispatchResult(new SCRATCHOperationResultResponse<T>(result));
    }

    public void dispatchError(SCRATCHOperationError error) {
        dispatchErrors(Collections.singletonList(error));
    }

    public void dispatchErrors(List<SCRATCHOperationError> errors) {
        dispatchResult(new SCRATCHOperationResultResponse<T>(errors));
    }

    public void dispatchResult(SCRATCHOperationResult<T> finalResult) {
        // compareAndSet from null lets exactly one caller win, even across threads; for example
        // dispatchSuccess followed by cancel notifies the success only.
        if (dispatchedResult.compareAndSet(null, finalResult)) {
            didFinishEvent.notifyEvent(finalResult);
        }
        // Runs on every call, including ones that lost the race, so subscribers are dropped once a
        // result exists.
        didFinishEvent.cleanupSubscriptions();
    }

    @Override
    public SCRATCHObservable<SCRATCHOperationResult<T>> didFinishEvent() {
        return didFinishEvent;
    }

    @Override
    public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
        throw new UnsupportedOperationException("Error handling strategy not supported by SCRATCHShallowOperation");
    }

    @Override
    public void setDispatchQueue(SCRATCHDispatchQueue queueForListenerCallbacks) {
        throw new UnsupportedOperationException("Unsupported: Please specify dispatch queue to use when registering to 'didFinish().subscribe()'");
    }
}
