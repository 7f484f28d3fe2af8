/*
 * Builds futures from known outcomes, from a dispatch Operation's results, from an observable or
 * from a list of other futures, and declares how callers read, chain, recover and listen to them.
 * Each factory makes a FutureImpl and completes it from listeners or subscriptions on its sources.
 * It hands each of those subscriptions to the new future through addSubscription. The nested
 * interfaces are the callback and function types that the abstract members take.
 */
package app.async;

import app.entitlements.EntitlementsService;
import app.experiments.tracking.CompositeException;
import app.music.loader.Cancellable;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * A result that arrives later: it completes once, with a value or an exception, and hands that
 * outcome to every listener, also to those added after completion. FutureImpl is the one that
 * callers complete.
 */
public abstract class Future<T> {

    /**
     * apply may throw any Exception, so a mapping step can report its failure by throwing.
     */
    public interface Mapper<T, M> {
        M apply(T t) throws Exception;
    }

    public interface FlatMapper<T, M> {
        Future<M> apply(T t);
    }

    public interface Listener<T> {
        void onSuccess(T value);

        void onFailure(Exception e);
    }

    public interface CompletionListener<T> {
        void onComplete(Try<T> result);
    }

    public interface SuccessListener<T> {
        void onSuccess(T value);
    }

    public interface FailureListener<T> {
        void onFailure(Exception e);
    }

    public interface Consumer<T> {
        void apply(T value);
    }

    /**
     * Only NoLocalEntitlementsException may escape recover as a checked exception.
     */
    public interface Recoverer<T> {
        T recover(Exception e) throws EntitlementsService.NoLocalEntitlementsException;
    }

    public interface ErrorHandler<T> {
        Future<T> handle(Exception e);
    }

    public interface Transformer<T, M> {
        Try<M> transform(Try<T> result);
    }

    /**
     * The future is completed before it is returned, so nothing about it is pending.
     */
    public static <T> Future<T> succeeded(T value) {
        FutureImpl<T> future = new FutureImpl<>();
        future.succeed(value);
        return future;
    }

    public static <T> Future<T> failed(Exception e) {
        FutureImpl<T> future = new FutureImpl<>();
        future.fail(e);
        return future;
    }

    /**
     * Completes with the first finished result of the operation: its value, or a
     * CompositeException holding its errors. The operation is not started here.
     */
    public static <T> Future<T> fromFuture(Operation<T> operation) {
        final FutureImpl<T> future = new FutureImpl<>();
        future.addSubscription(operation.getResults().subscribe((subscription, result) -> {
            // A null result carries nothing to report, so the future stays pending until a
            // non-null one arrives.
            if (result == null) {
                return;
            }
            // Errors are checked before cancellation, so a cancelled result that also has errors
            // fails with the CompositeException, not with a CancellationException.
            if (result.hasErrors()) {
                future.fail(new CompositeException(result.getErrors()));
            } else if (result.isCancelled()) {
                future.fail(new CancellationException("Operation cancelled"));
            } else {
                future.succeed(result.getValue());
            }
        }));
        return future;
    }

    /**
     * Succeeds with the first value that the observable emits.
     */
    public static <T> Future<T> fromCallback(com.dralanor.scratch.listeners.Observable<T> observable) {
        final FutureImpl<T> future = new FutureImpl<>();
        future.addSubscription(observable.single().subscribe((subscription, value) -> future.succeed(value)));
        return future;
    }

    /**
     * Succeeds with every value, in the order given, once all succeed; fails with the first
     * failure.
     */
    public static <T> Future<List<T>> allOf(final List<Future<T>> futures) {
        final FutureImpl<List<T>> future = new FutureImpl<>();
        // Copying the list means that later changes to the caller's list neither add nor drop
        // futures from the wait or from the result order.
        final List<Future<T>> pending = new ArrayList<>(futures);
        // With no futures there is nothing to wait for, so the result is an empty list at once.
        if (pending.isEmpty()) {
            future.succeed(Collections.<T>emptyList());
            return future;
        }
        final Object lock = new Object();
        // A one-element array lets the lambdas change the count, which a captured local could not
        // do. The lock guards the count because the futures may complete on different threads.
        final int[] remaining = {pending.size()};
        for (Future<T> each : pending) {
            future.addSubscription(each.addCompletionListener(result -> {
                // A failure fails the combined future without counting down, so remaining never
                // reaches zero afterwards and the success branch cannot run.
                if (result.isFailure()) {
                    future.fail(result.getException().get());
                    return;
                }
                synchronized (lock) {
                    // Only the completion that brings the count to zero goes on. With three
                    // futures the count goes 3, 2, 1, 0, and the third success builds the list.
                    if (--remaining[0] > 0) {
                        return;
                    }
                }
                List<T> values = new ArrayList<>();
                // Every future has succeeded by now, so values are read back from pending in the
                // caller's order, not in the order they completed.
                for (Future<T> f : pending) {
                    values.add(f.getOptional().orNull());
                }
                future.succeed(values);
            }));
        }
        return future;
    }

    @SafeVarargs
    public static Future<Unit> all(Future<Unit>... futures) {
        List<Future<Unit>> list = new ArrayList<>();
        Collections.addAll(list, futures);
        // Only whether all of them succeeded matters, so the list of Unit values is mapped to a
        // single Unit.
        return allOf(list).map(values -> Unit.INSTANCE);
    }

    public abstract Option<Exception> getFailure();

    public abstract Option<Try<T>> getResult();

    public abstract Option<T> getOptional();

    public abstract boolean isDone();

    public abstract <M> Future<M> map(Mapper<T, M> f);

    public abstract <M> Future<M> then(FlatMapper<T, M> f);

    public abstract Cancellable subscribe(Consumer<T> callback);

    public abstract Cancellable addListener(Listener<T> listener);

    public abstract Cancellable addCompletionListener(CompletionListener<T> listener);

    public abstract Cancellable addFailureListener(FailureListener<T> listener);

    public abstract Cancellable addSuccessListener(SuccessListener<T> listener);

    /**
     * onComplete and onSuccess are aliases that return the same Cancellable as
     * addCompletionListener and addSuccessListener.
     */
    public Cancellable onComplete(CompletionListener<T> listener) {
        return this.addCompletionListener(listener);
    }

    public Cancellable onSuccess(SuccessListener<T> listener) {
        return this.addSuccessListener(listener);
    }

    public abstract Future<T> recover(Recoverer<T> errorHandler);

    public abstract Future<T> recoverWith(ErrorHandler<T> errorHandler);

    public abstract <M> Future<M> transform(Transformer<T, M> transformer);

    public abstract <A> Future<Pairs.Pair2<T, A>> zip(Future<A> other);
}
