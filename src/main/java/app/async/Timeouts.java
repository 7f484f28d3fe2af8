/*
 * Races a future against a timer on one shared daemon scheduler thread, and whichever completes
 * the returned future first decides its outcome.
 */
package app.async;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Bounds the wait for a future: the returned future takes the given future's outcome, or fails
 * with TimeoutException when the time runs out first.
 */
public final class Timeouts {

    /**
     * One daemon thread serves every timeout, so pending timers never keep the JVM from exiting,
     * and timeout failures run one after another.
     */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "Timeouts");
        thread.setDaemon(true);
        return thread;
    });

    private Timeouts() {
    }

    public static class TimeoutException extends Exception {
        public TimeoutException(String message) {
            super(message);
        }
    }

    public static <T> Future<T> withTimeout(Future<T> future, long timeoutMillis) {
        return withTimeoutMessage(future, timeoutMillis, "Timed out after " + timeoutMillis + " ms");
    }

    public static <T> Future<T> withTimeoutMessage(Future<T> future, long timeoutMillis, final String message) {
        final FutureImpl<T> result = new FutureImpl<>();
        // A negative timeout is clamped to zero, so the timer fires as soon as the scheduler can
        // run it.
        final ScheduledFuture<?> timer = TIMER.schedule(
                () -> result.fail(new TimeoutException(message)), Math.max(0L, timeoutMillis), TimeUnit.MILLISECONDS);
        result.addSubscription(future.addCompletionListener(outcome -> {
            // Cancelling with false does not interrupt a timer task that has already started. In
            // that case both sides complete result, and since a future completes once, the first
            // completion stands.
            timer.cancel(false);
            result.complete(outcome);
        }));
        return result;
    }
}
