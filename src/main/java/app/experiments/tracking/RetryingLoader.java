/*
 * Loader decorator that retries failed lookups with a backoff delay between attempts. Each get
 * creates an Attempt that keeps its own Backoff counter. A failure ends in a RetryException once
 * the attempt limit is reached. Errors of a listed class are passed through unchanged. Any other
 * error waits counter.nextDelay() on a DelayedTask and loads again.
 */
package app.experiments.tracking;

import app.async.Future;
import app.async.ImmutableList;
import app.async.Unit;
import app.music.loader.Backoff;
import app.music.loader.Backoff.BackoffConfig;

import java.util.concurrent.CancellationException;

public class RetryingLoader<T, V> implements Loader<T, V> {
    private final Loader<T, V> loader;
    private final BackoffConfig retryPolicy;
    private final ImmutableList<Class<? extends Exception>> retryableErrors;

    public RetryingLoader(Loader<T, V> loader, BackoffConfig retryPolicy) {
        // By default CancellationException and ResourceException are the classes passed through
        // without a retry.
        this(loader, retryPolicy, ImmutableList.of(CancellationException.class, ResourceException.class));
    }

    public RetryingLoader(Loader<T, V> loader, BackoffConfig retryPolicy, ImmutableList<Class<? extends Exception>> retryableErrors) {
        this.loader = loader;
        this.retryPolicy = retryPolicy;
        this.retryableErrors = retryableErrors;
    }

    @Override
    public Future<V> get(T key) {
        return new Attempt(key).start();
    }

    private class Attempt {
        private final T key;
        /**
         * Counts attempts and supplies the next delay for this key only.
         */
        private Backoff counter;

        Attempt(T key) {
            this.key = key;
            counter = new Backoff(retryPolicy);
        }

        private Future<V> load() {
            // Counted before the call, so the first failure sees one attempt.
            counter.incrementAttempts();
            return loader.get(key).recoverWith((e) -> onFailure(e));
        }

        private boolean shouldGiveUp() {
            // A maxRetries of zero or less never stops on count. With a maxRetries of 3, the third
            // failure gives "Retrieve failed 3 times".
            return retryPolicy.getMaxRetries() > 0 && counter.getAttempts() >= retryPolicy.getMaxRetries();
        }

        private Future loadAgain(Unit u) {
            return load();
        }

        private Future<V> onFailure(Exception e) {
            if (shouldGiveUp()) {
                return Future.failed(new RetryException(String.format("Retrieve failed %s times", counter.getAttempts()), e));
            }

            // The limit check runs first, so a listed error at the limit still comes back as a
            // RetryException.
            if (retryableErrors.any(exceptionClass -> exceptionClass.isInstance(e))) {
                return Future.failed(e);
            }

            // Each retry chains a new load after the delay, so the returned future settles only
            // when the final attempt does.
            return DelayedTask.after(counter.nextDelay())
                    .getResult().then(u -> loadAgain(u));
        }

        private Future<V> start() {
            return load();
        }
    }

    public static class RetryException extends Exception {
        RetryException(String message, Exception inner) {
            super(message, inner);
        }
    }
}
