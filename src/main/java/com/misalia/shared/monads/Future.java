/*
 * Defines the asynchronous result type used across these files, with static factories that produce
 * completed Promises or Promises fed by outside sources. of and failed complete at once.
 * fromObservable and fromOperation complete from listeners and keep what the source returns via
 * setDisposable. all completes one Promise from several inputs. The abstract methods give the
 * chaining and listening operations that RetryingRetriever and CacheImpl build on.
 */
package com.misalia.shared.monads;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.k;
import com.dralanor.scratch.core.operation.n;

import java.util.List;

public abstract class Future<T> {
    public static class OperationErrorException extends Exception {
        private final List<SCRATCHOperationError> errors;

        OperationErrorException(List<SCRATCHOperationError> errors) {
            super(messageOf(errors));
            this.errors = errors;
        }

        /**
         * The text comes from the errors' getMessage through Maybe, with "No errors" as the
         * fallback.
         */
        private static String messageOf(List<SCRATCHOperationError> errors) {
            return Maybe.of(errors).map(new Maybe.Mapper<SCRATCHOperationError, String>() {
                @Override
                public String map(SCRATCHOperationError error) {
                    return error.getMessage();
                }
            }).getOrElse("No errors");
        }
    }

    public static interface SuccessListener<T> {
        void onSuccess(T value);
    }

    public static interface ErrorListener<T> {
        void onError(Exception error);
    }

    public static interface FlatMapper<T, R> {
        Future<R> flatMap(T input);
    }

    public static interface Mapper<T, R> {
        R map(T input);
    }

    public static interface ResultObserver<T> {
        void onError(Exception error);

        void onSuccess(T value);
    }

    public static interface TryListener<T> {
        void onComplete(Try<T> ttry);
    }

    public static interface RecoveryHandler<R> {
        Future<R> recover(Exception error);
    }

    public static interface ValueListener<T> {
        void onValue(T input);
    }

    /**
     * Both factories hand back a Promise that is already completed, with the value here and with
     * the error in failed.
     */
    public static <A> Future<A> of(A a) {
        Promise<A> p = new Promise<>();
        p.complete(a);
        return p;
    }

    public static <A> Future<A> failed(Exception error) {
        Promise<A> p = new Promise<>();
        p.complete(error);
        return p;
    }

    public static <A> Future<A> fromObservable(SCRATCHObservable<A> o) {
        final Promise<A> p = new Promise<>();
        // The listener completes the promise with each value it receives; the object returned from
        // o.a is kept through setDisposable.
        p.setDisposable(o.a(new SCRATCHObservable.a_2<A>() {
            @Override
            public void a(SCRATCHObservable.d subscription, A value) {
                p.complete(value);
            }
        }));

        return p;
    }

    public static <A> Future<A> fromOperation(k<A> o) {
        final Promise<A> p = new Promise<>();
        p.setDisposable(o.d().a(new SCRATCHObservable.a_2<n<A>>() {
            @Override
            public void a(SCRATCHObservable.d subscription, n<A> result) {
                // These are checked in order a, e, b on the result. The first gives success with
                // d, the second a plain "Cancelled" exception and the third an
                // OperationErrorException over c. When none holds, the promise is left untouched.
                if (result.a()) {
                    p.complete(result.d());
                } else if (result.e()) {
                    p.complete(new Exception("Cancelled"));
                } else if (result.b()) {
                    Exception e = new OperationErrorException(result.c());
                    p.complete(e);
                }
            }
        }));

        return p;
    }

    // Completes with the result of whichever future finishes first.
    @SafeVarargs
    public static <T> Future<T> all(Future<T>... futures) {
        final Promise<T> p = new Promise<>();
        // One shared listener feeds every input into completeWith; called with no futures, p is
        // never completed.
        TryListener<T> listener = new TryListener<T>() {
            @Override
            public void onComplete(Try<T> ttry) {
                p.completeWith(ttry);
            }
        };

        for (Future<T> f : futures) {
            f.onComplete(listener);
        }

        return p;
    }

    public abstract <A> Future<A> flatMap(FlatMapper<T, A> mapper);

    public abstract <A> Future<A> map(Mapper<T, A> mapper);

    /**
     * RetryingRetriever relies on this to turn a failure into a new Future for the next attempt.
     */
    public abstract Future<T> recover(RecoveryHandler<T> handler);

    public abstract <A> Future<Tuples.Pair<T, A>> zip(Future<A> other);

    public abstract com.dralanor.scratch.core.event.a_2 onValue(ValueListener<T> listener);

    public abstract com.dralanor.scratch.core.event.a_2 onResult(ResultObserver<T> observer);

    public abstract com.dralanor.scratch.core.event.a_2 onError(ErrorListener<T> listener);

    public abstract com.dralanor.scratch.core.event.a_2 onSuccess(SuccessListener<T> listener);

    public abstract com.dralanor.scratch.core.event.a_2 onComplete(TryListener<T> listener);

    public abstract boolean isDone();

    public abstract Maybe<T> getValueMaybe();

    public abstract Maybe<Exception> getErrorMaybe();
}
