/*
 * Base class for asynchronous operations that deliver exactly one result per run to didFinishEvent
 * subscribers. start puts the operation on its operation queue, which later calls run; run either
 * reports cancellation at once or calls the subclass's internalRun, which ends by calling one of
 * the dispatch methods. dispatchResult lets only the first result of a run through. Errors pass
 * through the error handling strategy, which may schedule a retry instead of delivering. A result
 * that is delivered is posted to the dispatch queue, where cancellation is checked again before
 * subscribers are notified.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategyImplDispatchAllErrors;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRestartable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SCRATCHAbstractOperation<T> implements SCRATCHOperation<T>, SCRATCHQueueTask, SCRATCHRestartable {
    protected SCRATCHObservableImpl<SCRATCHOperationResult<T>> didFinishEvent = new SCRATCHObservableImpl<SCRATCHOperationResult<T>>(true);
    protected AtomicBoolean isCancelledField = new AtomicBoolean(false);
    /**
     * Set by the first dispatchResult of a run so that later dispatches are dropped; cleared again
     * only when a retry is scheduled.
     */
    protected AtomicBoolean resultDispatched = new AtomicBoolean(false);

    protected SCRATCHErrorHandlingStrategy errorHandlingStrategy;
    /**
     * Kept so that cancel and a later dispatch can stop a retry that has been scheduled but has
     * not run yet.
     */
    protected SCRATCHErrorHandlingStrategy.Outcome pendingInRetryOutcome;

    public final SCRATCHOperationQueue operationQueue;
    protected SCRATCHDispatchQueue dispatchQueue;
    public Priority priority = Priority.NORMAL;

    public SCRATCHAbstractOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue) {
        Validate.notNull(operationQueue);
        Validate.notNull(dispatchQueue);
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;

        // Default strategy, shared across all operations; it can be replaced through
        // setErrorHandlingStrategy.
        errorHandlingStrategy = SCRATCHErrorHandlingStrategyImplDispatchAllErrors.getSharedInstance();
    }

    @Override
    public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy strategy) {
        Validate.notNull(strategy);
        this.errorHandlingStrategy = strategy;
    }

    @Override
    public void start() {
        // The queue picks its pool from getPriority, so setPriority only has an effect if it is
        // called before this.
        operationQueue.add(this);
    }

    @Override
    public void restart() {
        // Used by retry outcomes; it re-enqueues the same instance, and the cleared
        // resultDispatched flag lets the new run deliver.
        start();
    }

    @Override
    public void cancel() {
        // The flag is read when the task starts running and again when the result is delivered, so
        // a cancel in between still yields a cancelled result.
        isCancelledField.set(true);
        SCRATCHCancelableManager.safeCancel(pendingInRetryOutcome);
    }

    @Override
    public void cleanupEventsAndCancel() {
        cleanupEvents();
        cancel();
    }

    public void cleanupEvents() {
        didFinishEvent.cleanupSubscriptions();
    }

    @Override
    public SCRATCHObservable<SCRATCHOperationResult<T>> didFinishEvent() {
        return didFinishEvent;
    }

    @Override
    public void run() {
        // A cancel that happens before the queue reaches this task skips internalRun entirely.
        if (isCancelledField.get()) {
            dispatchResult(createCancelledOperationResult());
        } else {
            internalRun();
        }
    }

    /*
     * Subclasses must implement internalRun
     */
    protected abstract void internalRun();

    @Override
    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority newPriority) {
        priority = newPriority;
    }

    @Override
    public synchronized void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
        // A null argument falls back to the synchronous queue, so dispatchQueue itself is never
        // set to null here.
        this.dispatchQueue = (dispatchQueue == null) ? SCRATCHSynchronousQueue.getInstance() : dispatchQueue;
    }

    protected void dispatchOperationResultWithError(SCRATCHOperationError error) {
        dispatchOperationResultWithErrors(Collections.singletonList(error));
    }

    public void dispatchOperationResultWithErrors(List<SCRATCHOperationError> error) {
        dispatchResult(createOperationResultWithErrors(error));
    }

    protected SCRATCHOperationResult<T> createOperationResultWithErrors(List<SCRATCHOperationError> error) {
        SCRATCHOperationResult<T> result = createEmptyOperationResult();
        result.initializeWithErrors(error);

        return result;
    }

    public SCRATCHOperationResult<T> createCancelledOperationResult() {
        SCRATCHOperationResult<T> result = createEmptyOperationResult();
        result.initializeAsCancelled();

        return result;
    }

    protected void dispatchCancelledOperationResult() {
        dispatchResult(createCancelledOperationResult());
    }

    public void dispatchResult(final SCRATCHOperationResult<T> result) {
        // getAndSet makes only the first caller pass, even when threads race; for example, a
        // success dispatched after an error in the same run is ignored.
        if (!resultDispatched.getAndSet(true)) {
            // Any earlier retry outcome is cancelled before handling the new result, so two
            // retries can't be pending at once.
            if (pendingInRetryOutcome != null) {
                pendingInRetryOutcome.cancel();
            }

            pendingInRetryOutcome = null;
            if (result.hasErrors()) {
                SCRATCHErrorHandlingStrategy.Outcome outcome = errorHandlingStrategy.generateOutcome(this, result.getErrors());
                // Subscribers see the strategy's translated errors, not the raw errors passed in.
                result.initializeWithErrors(outcome.getTranslatedErrors());

                if (outcome.shouldRetryExecution()) {
                    pendingInRetryOutcome = outcome;
                    // The flag is cleared before retry is called, so the restarted run can
                    // dispatch its own result.
                    resultDispatched.set(false);
                    pendingInRetryOutcome.retry();
                } else {
                    dispatchQueue.add(new SCRATCHQueueTask() {
                        @Override
                        public void run() {
                            final SCRATCHOperationResult<T> cancelResult;

                            // Cancellation is checked at delivery time, so a cancel after the
                            // result was produced still reports as cancelled.
                            if (isCancelledField.get()) {
                                cancelResult = createCancelledOperationResult();
                            } else {
                                cancelResult = result;
                            }

                            callDidFinishCallback(cancelResult);
                        }

                        @Override
                        public Priority getPriority() {
                            // Reads the operation's current priority when the queue asks, not the
                            // value it had when dispatching started.
                            return priority;
                        }
                    });
                }
            } else {
                // A success takes the same delivery path as an error that will not be retried.
                dispatchQueue.add(new SCRATCHQueueTask() {
                    @Override
                    public void run() {
                        final SCRATCHOperationResult<T> cancelResult;

                        if (isCancelledField.get()) {
                            cancelResult = createCancelledOperationResult();
                        } else {
                            cancelResult = result;
                        }

                        callDidFinishCallback(cancelResult);
                    }

                    @Override
                    public Priority getPriority() {
                        return priority;
                    }
                });
            }
        }

    }

    protected void dispatchSuccess(T model) {
        dispatchResult(new SCRATCHOperationResultResponse<T>(model));
    }

    protected abstract SCRATCHOperationResult<T> createEmptyOperationResult();

    public boolean isCancelled() {
        return isCancelledField.get();
    }

    final void callDidFinishCallback(SCRATCHOperationResult<T> result) {
        // Sent as the final event, so it marks the end of the operation for the observable.
        didFinishEvent.notifyFinalEvent(result);
    }
}
