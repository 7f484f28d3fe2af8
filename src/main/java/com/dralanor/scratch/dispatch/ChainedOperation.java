/*
 * Runs an operation obtained from a supplier and republishes its result, retrying with a fresh
 * operation on failure. Each start() asks the supplier for a new operation, subscribes to its
 * results and starts it. A pending or cancelled result goes straight to setResult. Any other
 * result goes to the retry strategy, whose attempt either calls start() again or ends with
 * setValues of the attempt's items.
 */
package com.dralanor.scratch.dispatch;

import com.dralanor.scratch.dispatch.retry.Callback;
import com.dralanor.scratch.dispatch.retry.RetryStrategy;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

public class ChainedOperation<T> extends ObservableResult<T> {
    /**
     * OperationSupplier is an interface used to get a new copy of an operation.
     * <p>
     * A new copy is required in the implementation of the chained operation which needs to retry
     * the operation if it fails.
     *
     * @param <T> The result value of the operation
     */
    public interface OperationSupplier<T> {
        Operation<T> get();
    }

    private final OperationSupplier<T> operation;
    private final RetryStrategy executor;
    /**
     * Records each retriable attempt; setResult clears these records.
     */
    private final ValueSubject<RetryStrategy.RetryAttempt> values = new ValueSubject<>(true);

    public ChainedOperation(OperationSupplier<T> operation, RetryStrategy executor) {
        this.operation = operation;
        this.executor = executor;
    }

    @Override
    public void setResult(Result<T> value) {
        super.setResult(value);
        values.clear();
    }

    @Override
    public void start() {
        super.start();
        Operation<T> currentOperation = operation.get();
        currentOperation.getResults().subscribe(new Observable.ValueEmitter<Result<T>>() {
            @Override
            public void onNext(Observable.Subscription subscriptions, Result<T> ts) {
                // For DefaultResult, pending means no errors and no cancellation, so the else
                // branch handles results that carry errors.
                if (ts.isPending() || ts.isCancelled()) {
                    setResult(ts);
                } else {
                    RetryStrategy.RetryAttempt attempt = executor.createAttempt(new Callback() {
                        @Override
                        public void retry() {
                            // Restarting rebuilds the whole chain: super.start() runs again, with
                            // a new operation and a new subscription.
                            start();
                        }
                    }, ts.getErrors());
                    attempt.setConfig(new RetryStrategy.Options() {
                    });
                    addCancelable(attempt);
                    if (attempt.isRetriable()) {
                        values.onNext(attempt);
                        attempt.retry();
                    } else {
                        setValues(attempt.getItems());
                    }
                }
            }
        });
        addCancelable(currentOperation);
        currentOperation.start();
    }
}
