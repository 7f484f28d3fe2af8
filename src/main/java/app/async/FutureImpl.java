/*
 * Implements a single-assignment asynchronous result whose outcome is a Try, holding either a
 * value or an exception, kept in a ValueSubject that listeners subscribe to. The completion
 * methods store only the first outcome. Every listener-adding method wraps its callback in a
 * CompletionListener and subscribes it through addCompletionListener. The chaining methods (map,
 * then, recover, recoverWith, transform) each create a new FutureImpl, subscribe a handler on this
 * one that completes the new future, and record that subscription in the new future's pending
 * list. When a downstream future is finalized, it cancels the upstream subscriptions it recorded.
 */
package app.async;

import app.shared.ScopedValue;
import app.music.loader.Cancellable;
import app.music.loader.WeakOptional;
import app.entitlements.EntitlementsService;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FutureImpl<T> extends Future<T> {

    /**
     * Holds the outcome; a null value means not yet completed, and isDone, getOptional and
     * getFailure all rely on that.
     */
    private final com.dralanor.scratch.listeners.ValueSubject<Try<T>> result = new ScopedValue<>(true);

    /**
     * Weak handles to the upstream subscriptions that feed this future; synchronized because
     * handler callbacks add entries while other calls may be running.
     */
    private final List<WeakOptional<com.dralanor.scratch.listeners.Cancellable>> pending = Collections.synchronizedList(new ArrayList<>());

    private void cancelPending() {
        // Snapshots and clears the list under its lock, then cancels outside the lock, so cancel
        // callbacks run without this method holding the list monitor.
        List<WeakOptional<com.dralanor.scratch.listeners.Cancellable>> copy = new ArrayList<>();
        synchronized (this.pending) {
            copy.addAll(this.pending);
            this.pending.clear();
        }
        for (WeakOptional<com.dralanor.scratch.listeners.Cancellable> weak : copy) {
            // Only a task that the weak handle still yields is cancelled.
            for (com.dralanor.scratch.listeners.Cancellable task : weak.asOptional()) {
                task.cancel();
            }
        }
    }

    /**
     * The isDone check and the publish share one monitor, so two racing completions cannot both
     * publish; the first Try wins, and later calls, including fail after succeed, are ignored.
     */
    public synchronized void complete(Try<T> t) {
        if (!this.isDone()) {
            this.result.onNext(t);
        }
    }

    public void fail(Exception e) {
        this.complete(Try.failure(e));
    }

    public void succeed(T v) {
        this.complete(Try.success(v));
    }

    /**
     * The returned future completes with whatever the future produced by f completes with; a
     * failure of this future, or an exception thrown by f, fails it directly.
     */
    @Override
    public <M> Future<M> then(final FlatMapper<T, M> f) {
        FutureImpl<M> next = new FutureImpl<>();
        Cancellable task = this.addCompletionListener(new FlatMapHandler<>(f, next));
        // Recording the upstream subscription in next lets next cancel it when next itself is
        // finalized.
        next.pending.add(WeakOptional.of(task));
        return next;
    }

    @Override
    public Cancellable subscribe(final Future.Consumer<T> callback) {
        return this.addCompletionListener(new ConsumerHandler<>(callback));
    }

    /**
     * Cancels the upstream subscriptions this future recorded when the garbage collector finalizes
     * it.
     */
    @Override
    protected void finalize() throws Throwable {
        this.cancelPending();
        super.finalize();
    }

    /**
     * Empty until completion and empty after a success; after a failure it holds the stored
     * exception.
     */
    @Override
    public Option<Exception> getFailure() {
        final Try<T> r = this.result.getValue();
        if (r != null) {
            return r.getException().toOptional();
        }
        return Option.none();
    }

    /**
     * Before completion the stored value is null, which Option.some turns into Option.none.
     */
    @Override
    public Option<Try<T>> getResult() {
        return Option.some(this.result.getValue());
    }

    @Override
    public Option<T> getOptional() {
        final Try<T> r = this.result.getValue();
        if (r != null) {
            return r.toOptional();
        }
        return Option.none();
    }

    @Override
    public boolean isDone() {
        return this.result.getValue() != null;
    }

    /**
     * Same shape as then, except that the function returns a plain value instead of a future.
     */
    @Override
    public <M> Future<M> map(final Mapper<T, M> f) {
        FutureImpl<M> next = new FutureImpl<>();
        Cancellable task = this.addCompletionListener(new MapHandler<T, M>(f, next));
        next.pending.add(WeakOptional.of(task));
        return next;
    }

    /**
     * Runs under the same monitor as complete, so registration and completion of this future do
     * not run at the same time.
     */
    @Override
    public synchronized Cancellable addListener(final Future.Listener<T> listener) {
        return this.addCompletionListener(new ListenerHandler<>(listener));
    }

    /**
     * Every other listener method funnels through here; SubscriberAdapter passes each Try the
     * distinctUntilChanged view emits on to the listener.
     */
    @Override
    public Cancellable addCompletionListener(final CompletionListener<T> listener) {
        return Cancellable.of(this.result.distinctUntilChanged().subscribe(new SubscriberAdapter<T>(listener)));
    }

    @Override
    public Cancellable addFailureListener(Future.FailureListener<T> listener) {
        return this.addCompletionListener(new FailureCallbackHandler<>(listener));
    }

    @Override
    public Cancellable addSuccessListener(Future.SuccessListener<T> listener) {
        return this.addCompletionListener(new SuccessCallbackHandler<>(listener));
    }

    /**
     * The returned future succeeds with this future's value, or after a failure with the value the
     * recoverer derives from the exception; if the recoverer throws, it fails with that exception.
     */
    @Override
    public Future<T> recover(Future.Recoverer<T> errorHandler) {
        FutureImpl<T> next = new FutureImpl<>();
        Cancellable task = this.addCompletionListener(new RecoverHandler<>(errorHandler, next));
        next.addSubscription(task);
        return next;
    }

    /**
     * Like recover, except that the error handler returns another future whose outcome becomes the
     * returned future's outcome.
     */
    @Override
    public Future<T> recoverWith(Future.ErrorHandler<T> errorHandler) {
        FutureImpl<T> next = new FutureImpl<>();
        Cancellable task = this.addCompletionListener(new FlatRecoverHandler<>(errorHandler, next));
        next.addSubscription(task);
        return next;
    }

    @Override
    public String toString() {
        Option<T> result = this.getOptional();
        if (result.isPresent()) {
            return String.format("FutureImpl(Succeeded:[%s])", result.get());
        }
        Option<Exception> exception = this.getFailure();
        if (exception.isPresent()) {
            return String.format("FutureImpl(Failed:[%s])", exception.get());
        }
        return "FutureImpl(Not Completed)";
    }

    /**
     * The transformer sees the whole Try, so it can turn a failure into a success or a success
     * into a failure.
     */
    @Override
    public <M> Future<M> transform(Future.Transformer<T, M> transformer) {
        FutureImpl<M> next = new FutureImpl<>();
        Cancellable task = this.addCompletionListener(new FlatMapFutureHandler<T, M>(transformer, next));
        next.addSubscription(task);
        return next;
    }

    /**
     * Pairs both values once both succeed, e.g. 2 and "x" give Pair2(2, "x"); if this future
     * fails, the result fails without other.map being called, and a failure of other passes
     * through the mapped future.
     */
    @Override
    public <A> Future<Pairs.Pair2<T, A>> zip(Future<A> other) {
        return this.then(mine -> other.map(theirs -> Pairs.of(mine, theirs)));
    }

    /**
     * Bridges the subject's emitter callback to a CompletionListener and drops the subscription
     * argument.
     */
    private static class SubscriberAdapter<T> implements com.dralanor.scratch.listeners.Observable.ValueEmitter<Try<T>> {
        private final CompletionListener<T> listener;

        private SubscriberAdapter(CompletionListener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onNext(com.dralanor.scratch.listeners.Observable.Subscription subscription, Try<T> value) {
            this.listener.onComplete(value);
        }
    }

    /**
     * Dispatches each outcome to the Listener's onSuccess or onFailure through Try.listen.
     */
    private static class ListenerHandler<T> implements Future.CompletionListener<T> {
        final Future.Listener<T> listener;

        private ListenerHandler(Future.Listener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(Try<T> r) {
            r.listen(new Try.Callback<T>() {
                @Override
                public void onFailure(Exception e) {
                    ListenerHandler.this.listener.onFailure(e);
                }

                @Override
                public void onSuccess(T value) {
                    ListenerHandler.this.listener.onSuccess(value);
                }
            });
        }
    }

    private static class SuccessCallbackHandler<T> implements Future.CompletionListener<T> {
        final SuccessListener<T> listener;

        private SuccessCallbackHandler(Future.SuccessListener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(Try<T> result) {
            result.onSuccess(this.listener::onSuccess);
        }
    }

    private static class FailureCallbackHandler<T> implements Future.CompletionListener<T> {
        final Future.FailureListener<T> listener;

        private FailureCallbackHandler(Future.FailureListener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(Try<T> result) {
            result.onFailure(this.listener::onFailure);
        }
    }

    /**
     * Adapts a Consumer into a SuccessListener by method reference, so subscribe shares the
     * success-handler path.
     */
    private static class ConsumerHandler<T> extends SuccessCallbackHandler<T> {
        private ConsumerHandler(final Future.Consumer<T> callback) {
            super(callback::apply);
        }
    }

    /**
     * Base class for the chaining handlers: subclasses decide how an outcome completes next, and
     * any exception they throw fails next instead of escaping into the subject's emission.
     */
    private abstract static class AbstractHandler<T, V> implements Future.CompletionListener<T> {

        private final FutureImpl<V> next;

        AbstractHandler(FutureImpl<V> next) {
            this.next = next;
        }

        @Override
        public void onComplete(final Try<T> r) {
            try {
                this.handleOutcome(r, this.next);
            } catch (Exception e) {
                // If handleOutcome had already completed next before throwing, complete ignores
                // this failure.
                this.next.fail(e);
            }
        }

        protected abstract void handleOutcome(final Try<T> r, final FutureImpl<V> next) throws Exception;
    }

    private static class MapHandler<T, M> extends AbstractHandler<T, M> {

        final Mapper<T, M> mapper;

        private MapHandler(final Mapper<T, M> mapper, FutureImpl<M> next) {
            super(next);
            this.mapper = mapper;
        }

        /**
         * A failed input passes its exception through unchanged; e.g. map(x -> x * 2) on a success
         * of 3 succeeds with 6.
         */
        @Override
        protected void handleOutcome(final Try<T> result, FutureImpl<M> next) throws Exception {
            if (result.isSuccess()) {
                T t = result.get();
                M v = this.mapper.apply(t);
                next.succeed(v);
            } else {
                next.fail(result.getException().get());
            }
        }
    }

    private static class FlatMapHandler<T, M> extends AbstractHandler<T, M> {

        final FlatMapper<T, M> mapper;

        private FlatMapHandler(final FlatMapper<T, M> mapper, FutureImpl<M> next) {
            super(next);
            this.mapper = mapper;
        }

        @Override
        protected void handleOutcome(final Try<T> result, FutureImpl<M> next) {
            if (result.isSuccess()) {
                T t = result.get();
                Future<M> mappedFuture = this.mapper.apply(t);
                // Forwards the inner future's outcome straight into next and records that
                // subscription so next can cancel it.
                Cancellable task = mappedFuture.addCompletionListener(next::complete);
                next.pending.add(WeakOptional.of(task));
            } else {
                next.fail(result.getException().get());
            }
        }
    }

    private static class RecoverHandler<T> extends AbstractHandler<T, T> {
        private final Future.Recoverer<T> recoverer;

        private RecoverHandler(Future.Recoverer<T> recoverer, FutureImpl<T> next) {
            super(next);
            this.recoverer = recoverer;
        }

        /**
         * The recoverer may throw the declared checked exception, which onComplete turns into a
         * failure of next.
         */
        @Override
        protected void handleOutcome(final Try<T> result, FutureImpl<T> next) throws EntitlementsService.NoLocalEntitlementsException {
            if (result.isSuccess()) {
                next.complete(result);
            } else {
                T recovered = this.recoverer.recover(result.getException().get());
                next.succeed(recovered);
            }
        }
    }

    private static class FlatRecoverHandler<T> extends AbstractHandler<T, T> {
        private final Future.ErrorHandler<T> errorHandler;

        private FlatRecoverHandler(Future.ErrorHandler<T> errorHandler, FutureImpl<T> next) {
            super(next);
            this.errorHandler = errorHandler;
        }

        @Override
        protected void handleOutcome(final Try<T> result, FutureImpl<T> next) {
            if (result.isSuccess()) {
                T val = result.get();
                next.succeed(val);
            } else {
                // The replacement future's outcome, success or failure, becomes next's outcome,
                // and the subscription is kept in next's pending list.
                Cancellable task = this.errorHandler.handle(result.getException().get()).addCompletionListener(next::complete);
                next.pending.add(WeakOptional.of(task));
            }
        }
    }

    private static class FlatMapFutureHandler<T, M> extends AbstractHandler<T, M> {

        final Transformer<T, M> transformer;

        private FlatMapFutureHandler(final Transformer<T, M> transformer, FutureImpl<M> next) {
            super(next);
            this.transformer = transformer;
        }

        @Override
        protected void handleOutcome(final Try<T> result, FutureImpl<M> next) {
            // The transformer runs on successes and failures alike; the Try it returns decides how
            // next completes.
            Try<M> mapped = this.transformer.transform(result);
            mapped.listen(new Try.Callback<M>() {
                @Override
                public void onFailure(Exception e) {
                    next.fail(e);
                }

                @Override
                public void onSuccess(M value) {
                    next.succeed(value);
                }
            });
        }
    }

    /**
     * Package-private helper that recover, recoverWith and transform use to record an upstream
     * subscription as a weak handle.
     */
    void addSubscription(com.dralanor.scratch.listeners.Cancellable task) {
        this.pending.add(WeakOptional.of(task));
    }
}
