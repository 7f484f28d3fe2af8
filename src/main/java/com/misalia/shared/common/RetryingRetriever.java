/*
 * Wraps another Retriever so a failed retrieve is tried again until the retry limit is reached.
 * Each retrieve call builds its own RetryAttempt holding a fresh RetryPolicy, so counts never
 * carry over between calls. An attempt records itself, calls the wrapped retriever, and on failure
 * either gives up with RetryFailedException or chains the next attempt onto a Promise that a
 * callback completes.
 */
package com.misalia.shared.common;

import com.misalia.shared.ServiceLocator;
import com.misalia.shared.monads.Future;
import com.misalia.shared.monads.Promise;
import com.misalia.shared.monads.Unit;
import com.misalia.shared.utils.RetryPolicy;

public class RetryingRetriever<T, V> implements Retriever<T, V> {
    private final Retriever<T, V> retriever;
    private final RetryPolicy.RetryOptions retryOptions;

    public RetryingRetriever(Retriever<T, V> retriever, RetryPolicy.RetryOptions retryOptions) {
        this.retriever = retriever;
        this.retryOptions = retryOptions;
    }

    @Override
    public Future<V> retrieve(T t) {
        return new RetryAttempt(t).start();
    }

    private class RetryAttempt {
        private final T input;
        private RetryPolicy tracker;

        public RetryAttempt(T input) {
            this.input = input;
            this.tracker = new RetryPolicy(retryOptions);
        }

        private Future<V> start() {
            return execute();
        }

        private Future<V> execute() {
            // Recorded before the call so the count already includes this attempt when
            // handleFailure checks it.
            tracker.recordAttempt();
            return retriever.retrieve(input).recover(new Future.RecoveryHandler<V>() {
                @Override
                public Future<V> recover(Exception error) {
                    return handleFailure(error);
                }
            });
        }

        private Future<V> handleFailure(Exception error) {
            // With maxAttempts 3, and attemptCount reporting the recorded attempts, the third
            // failure gives up with "Retrieve failed 3 times" and the last error as cause.
            if (isExhausted()) {
                return Future.failed(new RetryFailedException(String.format("Retrieve failed %s times", tracker.attemptCount()), error));
            }

            com.dralanor.scratch.core.c.c scheduler = ServiceLocator.getInstance().get(com.dralanor.scratch.core.c.c.a_2.class).a();
            final Promise<Unit> promise = new Promise<>();
            scheduler.a(new com.dralanor.scratch.core.c.d() {
                @Override
                public void a() {
                    promise.complete(Unit.INSTANCE);
                }
            }, tracker.nextDelay());

            // The next execute starts only once the promise completes, and its result, including
            // any further retries, becomes this Future.
            return promise.flatMap(new Future.FlatMapper<Unit, V>() {
                @Override
                public Future<V> flatMap(Unit unit) {
                    return execute();
                }
            });
        }

        // A non-positive maximum means retrying without limit.
        private boolean isExhausted() {
            return retryOptions.getMaxAttempts() > 0 && tracker.attemptCount() >= retryOptions.getMaxAttempts();
        }
    }

    public static class RetryFailedException extends Exception {
        public RetryFailedException(String message, Exception cause) {
            super(message, cause);
        }
    }
}
