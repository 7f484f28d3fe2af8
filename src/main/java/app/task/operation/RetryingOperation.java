/*
 * Runs a task made by a factory and makes a new attempt after a backoff delay when the attempt
 * fails. Each attempt's task and each retry timer go into one composite, so cancelling the
 * operation stops both.
 */
package app.task.operation;

import app.shared.SharedContainerHolder;
import app.async.ImmutableList;
import app.async.Try;
import app.experiments.tracking.CancellableTask;
import app.experiments.tracking.ResourceException;
import app.music.loader.Backoff;
import app.music.loader.Backoff.BackoffConfig;
import com.dralanor.scratch.listeners.CancellableComposite;

/**
 * Core operation that retry the undergoing operation depending on the result
 * of the attempt.
 * <pre>
 *  - Success, completing the operation.
 *  - Exhausted number of attempts (maxRetries), fails with RetryExhaustedException.
 *  - Failure with one of the retryableExceptions types, fails with that exception.
 *  - Other failure, retries the operation after the backoff delay.
 * </pre>
 * RetryExhaustedException wraps the exception thrown by the last attempt at
 * running the core operation.
 *
 */
public class RetryingOperation<T> extends CancellableTask<T> {

    /**
     * By default, a ResourceException ends the operation at once without a retry.
     */
    public static final ImmutableList<Class<? extends Exception>> DEFAULT_RETRYABLE_EXCEPTIONS =
            ImmutableList.of(new Class[]{ResourceException.class});
    private final CancellableComposite subscriptions = new CancellableComposite();
    private final Backoff attempts;
    private final int maxRetries;
    private final CancellableTask.Factory<T> operationFactory;
    private final ImmutableList<Class<? extends Exception>> retryableExceptions;

    public RetryingOperation(Factory<T> operationFactory, BackoffConfig backoffConfig) {
        this(operationFactory, backoffConfig, DEFAULT_RETRYABLE_EXCEPTIONS);
    }

    public RetryingOperation(Factory<T> operationFactory, BackoffConfig backoffConfig,
                             ImmutableList<Class<? extends Exception>> retryableExceptions) {
        attempts = new Backoff(backoffConfig);
        maxRetries = backoffConfig.getMaxRetries();
        this.operationFactory = operationFactory;
        this.retryableExceptions = retryableExceptions;
    }

    private void deliverResult(Try result, Object value) {
        complete(result);
    }

    /**
     * The attempt count is checked before the exception type. With maxRetries 3, the first two
     * failures schedule retries and the third completes with RetryExhaustedException(3) even if
     * its exception is in the list. A maxRetries of 1 or less ends on the first failure.
     */
    private synchronized void onAttemptFailed(Exception cause) {
        attempts.incrementAttempts();
        if (attempts.getAttempts() >= maxRetries) {
            complete(Try.failure(new RetryExhaustedException(attempts.getAttempts(), cause)));
        } else {
            if (retryableExceptions.any((type) -> type.isInstance(cause))) {
                complete(Try.failure(cause));
            } else {
                // The retry timer is added to the composite so that a cancel made during the
                // backoff delay also stops the pending retry.
                com.dralanor.scratch.core.timer.CancellableTask retryTask = SharedContainerHolder.sharedContainer()
                        .getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class).createTask();
                subscriptions.add(retryTask);
                retryTask.schedule(this::startAttempt, attempts.nextDelay());
            }
        }
    }

    private synchronized void handleAttemptResult(Try<T> attempt) {
        attempt.match((success) -> {
            deliverResult(attempt, success);
        }, (failure) -> {
            onAttemptFailed(failure);
        });
    }

    /**
     * Returning when the operation is done keeps a retry timer that fires after cancel or
     * completion from creating another task.
     */
    private synchronized void startAttempt() {
        if (isDone()) return;
        CancellableTask<T> task = operationFactory.create();
        subscriptions.add(task.getResult().onComplete((attempt) -> {
            handleAttemptResult(attempt);
        }));
        subscriptions.add(task);
    }

    @Override
    protected void onCancel() {
        subscriptions.cancel();
    }

    public void start() {
        startAttempt();
    }

}
