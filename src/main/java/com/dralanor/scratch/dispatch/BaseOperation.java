package com.dralanor.scratch.dispatch;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.dispatch.retry.Callback;
import com.dralanor.scratch.dispatch.retry.NoRetryStrategy;
import com.dralanor.scratch.dispatch.retry.RetryStrategy;
import com.dralanor.scratch.listeners.Cancellables;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs doExecute on the queue, then publishes one result per attempt on the dispatcher. Failures
 * may first be retried through the RetryStrategy.
 */
public abstract class BaseOperation<T> implements Operation<T>, Task, Callback {
    private static final DefaultServiceError CANCELLATION_ERROR = new DefaultServiceError(0, "The operation has been cancelled.");

    protected final MainThreadExecutor queue;
    protected RetryStrategy.RetryAttempt runningTask;
    protected ValueSubject<Result<T>> results = new ValueSubject<>(true);
    protected AtomicBoolean cancelled = new AtomicBoolean(false);
    protected AtomicBoolean deliveryStarted = new AtomicBoolean(false);
    protected Priority priority = Priority.NORMAL;
    protected RetryStrategy retryStrategy;
    protected ScheduledTaskExecutor dispatcher;

    public BaseOperation(MainThreadExecutor queue, ScheduledTaskExecutor dispatcher) {
        Validate.notNull(queue);
        Validate.notNull(dispatcher);

        this.queue = queue;
        this.dispatcher = dispatcher;
        this.retryStrategy = NoRetryStrategy.getInstance();
    }

    @Override
    public void start() {
        queue.execute(this);
    }

    protected abstract void doExecute();

    private void publish(Result<T> result) {
        // One value followed by completion ends this operation's results.
        results.onNext(result);
        results.complete();
    }

    /**
     * Sends the result of the operation through the dispatcher, unless the retry strategy decides
     * to retry the operation first.
     *
     * @param result Result of the operation
     */
    protected void deliver(final Result<T> result) {
        // Only the first delivery per attempt passes. retry() clears the flag so the next attempt
        // can deliver.
        if (!deliveryStarted.getAndSet(true)) {
            // A pending retry from an earlier attempt is cancelled before this result is handled.
            if (runningTask != null) {
                runningTask.cancel();
            }
            runningTask = null;

            if (result.hasErrors()) {
                // Check if it is possible to try again
                RetryStrategy.RetryAttempt attempt = this.retryStrategy.createAttempt(this, result.getErrors());
                // The strategy may rewrite the error list, and the published result carries the
                // strategy's items.
                result.setErrors(attempt.getItems());
                if (attempt.isRetriable()) {
                    runningTask = attempt;
                    attempt.retry();
                } else {
                    dispatcher.execute(new Task() {
                        @Override
                        public Priority getPriority() {
                            return priority;
                        }

                        @Override
                        public void run() {
                            // Cancellation is checked when the task runs, so cancel() after
                            // deliver() still publishes a cancelled result.
                            Result<T> finalResult = !cancelled.get() ? result : createCancelledResult();
                            publish(finalResult);
                        }
                    });
                }
            } else {
                dispatcher.execute(new Task() {
                    @Override
                    public Priority getPriority() {
                        return priority;
                    }

                    @Override
                    public void run() {
                        Result<T> finalResult = !cancelled.get() ? result : createCancelledResult();
                        publish(finalResult);
                    }
                });
            }
        }
    }

    /**
     * Set the task strategy that will indicate if an operation should be retried or not when it returns
     * an error.
     *
     * @param retryStrategy The task strategy to use
     */
    public void setRetryStrategy(RetryStrategy retryStrategy) {
        Validate.notNull(retryStrategy);

        this.retryStrategy = retryStrategy;
    }

    /**
     * Releases the results and cancels the operation.
     */
    @Override
    public void stop() {
        releaseResults();
        cancel();
    }

    @Override
    public Observable<Result<T>> getResults() {
        return results;
    }

    /**
     * Restarts the operation, allowing its result to be delivered again.
     */
    @Override
    public void retry() {
        // Clears the one-delivery guard before restarting, so doExecute runs again on the queue.
        deliveryStarted.set(false);
        start();
    }

    /**
     * Cancels the operation and any pending retry.
     */
    @Override
    public void cancel() {
        cancelled.set(true);
        Cancellables.cancel(runningTask);
    }

    /**
     * Get the priority of this operation.
     *
     * @return Returns the priority of the operation.
     */
    @Override
    public Priority getPriority() {
        return priority;
    }

    /**
     * Checks if the operation was canceled.
     *
     * @return True if this operation has been canceled with cancel(), otherwise false.
     */
    protected boolean isCancelled() {
        return cancelled.get();
    }

    @Override
    public void run() {
        // If cancelled before running, doExecute is skipped. The cancelled result has no errors,
        // so deliver() publishes it without a retry attempt.
        if (!cancelled.get()) {
            doExecute();
        } else {
            deliver(createCancelledResult());
        }
    }

    /**
     * Release any references that was set in results or errors.
     */
    public void releaseResults() {
        results.clear();
    }

    protected abstract Result<T> createResult();

    protected Result<T> createCancelledResult() {
        Result<T> result = createResult();
        result.markCancelled();
        return result;
    }

    protected Result<T> createErrorResult(List<ServiceError> errors) {
        Result<T> result = createResult();
        result.setErrors(errors);
        return result;
    }

    protected void failWith(ServiceError error) {
        failWithErrors(Collections.singletonList(error));
    }

    protected void failWithErrors(List<ServiceError> errors) {
        deliver(createErrorResult(errors));
    }
}
