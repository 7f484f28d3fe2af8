/*
 * Runs an operation built by a factory, retrying through a RetryPolicy until it yields a value or
 * attempts run out, and publishes the outcome on one promise. Starting the Lifecycle schedules the
 * first run; each run records an attempt, creates a new operation, subscribes to it and then
 * invokes j_() on it. The subscriber either completes the promise and stops, schedules another run
 * after the policy delay, or fails the promise. Stopping calls a() on any held timer and operation
 * and forgets them.
 */
package com.misalia.shared.utils;

import com.misalia.shared.ServiceLocator;
import com.misalia.shared.monads.Future;
import com.misalia.shared.monads.Maybe;
import com.misalia.shared.monads.Promise;
import com.misalia.shared.monads.Unit;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

public class OperationRetryManager<T> extends Lifecycle {

    private final OperationFactory<T> operationFactory;
    private final RetryPolicy retryPolicy;
    /**
     * Looked up once from the ServiceLocator at construction and reused for every delayed run.
     */
    private final com.dralanor.scratch.core.c.c.a_2 timerFactory;

    /**
     * Upper bound compared with retryPolicy.getAttempts() before another run is scheduled.
     */
    private final int maxAttempts;

    private Maybe<com.dralanor.scratch.core.c.c> pendingCancellable = Maybe.empty();
    private Maybe<com.dralanor.scratch.core.operation.k<T>> runningOperation = Maybe.empty();
    /**
     * Created once and never replaced, so getResults returns the same future across every start
     * and stop.
     */
    private Promise<T> results = new Promise<>();


    public OperationRetryManager(OperationFactory<T> operationFactory, RetryPolicy retryPolicy, int maxAttempts) {
        this.operationFactory = operationFactory;
        this.retryPolicy = retryPolicy;
        this.timerFactory = ServiceLocator.getInstance().get(com.dralanor.scratch.core.c.c.a_2.class);
        this.maxAttempts = maxAttempts;
    }

    public Future<T> getResults() {
        return results;
    }

    @Override
    protected Future<Unit> doStart() {
        scheduleRetry();
        return Future.of(Unit.INSTANCE);
    }

    @Override
    protected Future<Unit> doStop() {
        pendingCancellable.ifPresent(new Maybe.Consumer<com.dralanor.scratch.core.c.c>() {
            @Override
            public void accept(com.dralanor.scratch.core.c.c object) {
                object.a();
            }
        });

        pendingCancellable = Maybe.empty();

        runningOperation.ifPresent(new Maybe.Consumer<com.dralanor.scratch.core.operation.k<T>>() {
            @Override
            public void accept(com.dralanor.scratch.core.operation.k<T> object) {
                object.a();
            }
        });
        runningOperation = Maybe.empty();

        return Future.of(Unit.INSTANCE);
    }

    private synchronized void scheduleRetry() {
        // With no attempts recorded the operation runs at once; otherwise it goes through a timer
        // with retryPolicy.getDelay().
        if (retryPolicy.getAttempts() == 0) {
            runOperation();
        } else {
            final com.dralanor.scratch.core.c.c timer = timerFactory.a();
            // Kept so doStop can call a() on it.
            pendingCancellable = Maybe.of(timer);
            timer.a(new com.dralanor.scratch.core.c.d() {
                @Override
                public void a() {
                    runOperation();
                }
            }, retryPolicy.getDelay());
        }
    }

    private synchronized void runOperation() {
        retryPolicy.recordAttempt();

        final com.dralanor.scratch.core.operation.k<T> operation = operationFactory.create();
        runningOperation = Maybe.of(operation);

        final OperationRetryManager<T> self = this;

        operation.d().a(new SCRATCHObservable.a_2<com.dralanor.scratch.core.operation.n<T>>() {
            @Override
            public void a(SCRATCHObservable.d subscription, com.dralanor.scratch.core.operation.n<T> value) {
                if (self != null) {
                    // Branches are checked in order. a() completes the promise with d() and stops.
                    // b() schedules another run while getAttempts() is below maxAttempts. e()
                    // fails the promise with OperationCancelledException only while still STARTED.
                    // Anything else, including b() once attempts reach maxAttempts, fails it with
                    // the errors from c().
                    if (value.a()) {
                        results.complete(value.d());
                        stop();
                    } else if (value.b() && retryPolicy.getAttempts() < maxAttempts) {
                        com.dralanor.scratch.core.logging.SCRATCHLogger.i("OperationRetryManager", "Got an error doing operation, retrying.... attempt = " + retryPolicy.getAttempts());
                        scheduleRetry();
                    } else if (value.e() && getState() == State.STARTED) {
                        results.fail(new OperationCancelledException());
                    } else {
                        results.fail(new OperationErrorException(value.c()));
                    }
                }
            }
        });

        operation.j_();
    }

    public static class OperationCancelledException extends Exception {

        public OperationCancelledException() {
            super("Operation has been cancelled");
        }
    }

    public static class OperationErrorException extends Exception {

        private final List<SCRATCHOperationError> errors;

        OperationErrorException(List<SCRATCHOperationError> errors) {
            super(messageOf(errors));
            this.errors = errors;
        }

        /**
         * Uses the first error's message, or "No errors" when the list has none.
         */
        private static String messageOf(List<SCRATCHOperationError> errors) {
            return Maybe.first(errors)
                    .map(new Maybe.Mapper<SCRATCHOperationError, String>() {
                        @Override
                        public String map(SCRATCHOperationError error) {
                            return error.getMessage();
                        }
                    }).orElse("No errors");
        }
    }

    public interface OperationFactory<T> {
        com.dralanor.scratch.core.operation.k<T> create();
    }
}
