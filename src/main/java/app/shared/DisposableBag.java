/*
 * Keeps a set of cancellables, mostly subscriptions, and cancels them together when cancel() runs
 * or when the bag is finalized. Static helpers subscribe a callback that reaches its target only
 * through a weak reference, so a subscription never keeps that target alive. The instance methods
 * wrap those helpers and add the returned handle to the pending queue. Several variants take a
 * handle back out through unregister when a value arrives, so a later cancel() no longer reaches
 * it. The queue is concurrent, so add, unregister and the cancel drain may run on different
 * threads.
 */
package app.shared;

import app.async.Observable;
import app.music.loader.WeakOptional;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.dispatch.Result;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Collects cancellables; cancel() cancels every one that is still registered.
 */
public class DisposableBag extends com.dralanor.scratch.listeners.CancellableComposite {
    /**
     * Everything cancel() will cancel. Entries leave it only by being polled in cancelAll or
     * through unregister.
     */
    private final Queue<Cancellable> pending = new ConcurrentLinkedQueue<>();

    /**
     * Wraps target in a WeakOptional and forwards each value to consumer, target first, once for
     * each element asOptional yields, so a collected target simply receives nothing. The returned
     * Cancellable is not stored here; subscribeValue is the variant that adds it to a bag.
     */
    public static <T, U> Cancellable subscribeWithValue(
            Observable<T> observable,
            U target,
            PairConsumer<T, U> consumer
    ) {
        final WeakOptional<U> self = WeakOptional.of(target);
        return observable.subscribeWith(
                new Observable.StrictObserver<T>() {
                    @Override
                    public void onNext(T val) {
                        for (U val1 : self.asOptional()) {
                            consumer.accept(val1, val);
                        }
                    }
                }
        );
    }

    /**
     * Holds target only through a WeakReference, so the subscription never keeps it alive. Each
     * value is forwarded together with the live subscription, which lets the consumer cancel it.
     */
    public static <T, U> com.dralanor.scratch.listeners.Observable.Subscription subscribeWeak(
            com.dralanor.scratch.listeners.Observable<T> observable,
            U target,
            SubscriptionConsumer<T, U> consumer
    ) {
        final WeakReference<U> self = new WeakReference<>(target);
        return observable.subscribe(
                new com.dralanor.scratch.listeners.Observable.ValueEmitter<T>() {
                    @Override
                    public void onNext(
                            com.dralanor.scratch.listeners.Observable.Subscription subscription,
                            T val
                    ) {
                        // The strong reference is taken once into self1, so the target cannot be
                        // collected between the null check and the call. Values that arrive after
                        // collection, or when consumer is null, are dropped.
                        final Object self1 = self.get();
                        if (self1 != null && consumer != null) {
                            consumer.accept(subscription, val, (U) self1);
                        }
                    }
                }
        );
    }

    public static <T, U> com.dralanor.scratch.listeners.Observable.Subscription subscribeWeakDistinct(
            com.dralanor.scratch.listeners.Observable<T> observable,
            U target,
            SubscriptionConsumer<T, U> consumer
    ) {
        final WeakReference<U> self = new WeakReference<>(target);
        // Same as subscribeWeak, except that values pass through the observable's
        // distinctUntilChanged first, so a value it treats as unchanged never reaches consumer.
        return observable.distinctUntilChanged().subscribe(
                new com.dralanor.scratch.listeners.Observable.ValueEmitter<T>() {

                    @Override
                    public void onNext(
                            com.dralanor.scratch.listeners.Observable.Subscription subscription,
                            T val
                    ) {
                        final Object self1 = self.get();
                        if (self1 != null && consumer != null) {
                            consumer.accept(subscription, val, (U) self1);
                        }
                    }
                }
        );
    }

    private void cancelAll() {
        // Polls until the queue is empty, so each entry is removed before it is cancelled and a
        // second cancel() finds nothing left. Entries added while the loop runs are drained too,
        // provided they arrive before poll returns null.
        Cancellable Result;
        while ((Result = pending.poll()) != null) {
            Result.cancel();
        }
    }

    /**
     * Subscribes the listener and keeps the subscription, so that cancel() ends it.
     *
     * @param observable the observable to subscribe to
     * @param observer   the subscriber
     * @param <T>        the value type that will be emitted
     */
    @Override
    public <T> void attachOperation(
            com.dralanor.scratch.listeners.Observable<T> observable,
            com.dralanor.scratch.listeners.Observable.ValueEmitter<T> observer
    ) {
        add(observable.subscribe(observer));
    }

    @Override
    public <T extends Cancellable> T add(T pending) {
        // A null argument is ignored but still returned, so callers can pass a subscribe result
        // straight through. The same object added twice sits in the queue twice and is cancelled
        // twice.
        if (pending != null) {
            this.pending.add(pending);
        }
        return pending;
    }

    @Override
    public void cancel() {
        cancelAll();
    }

    @Override
    protected void finalize() throws Throwable {
        // Cancels whatever is still registered when the bag is garbage collected. super.finalize
        // runs even if a cancel throws.
        try {
            this.cancel();
        } finally {
            super.finalize();
        }
    }

    public synchronized <T extends Cancellable> void unregister(T operation) {
        // Removes one occurrence, matched by equals, and does not cancel it; whether the operation
        // keeps running is left to the caller.
        this.pending.remove(operation);
    }

    /**
     * Subscribes through the observable's d() and drops the subscription from this bag whenever it emits.
     */
    public <T> void subscribeOnce(
            com.dralanor.scratch.listeners.Observable<T> observable,
            com.dralanor.scratch.listeners.Observable.ValueEmitter<T> consumer
    ) {
        // The callback holds the bag only weakly, so a live subscription does not stop the bag
        // from being collected and finalized.
        final WeakReference<DisposableBag> self = new WeakReference<>(this);
        add(
                observable.distinctUntilChanged().subscribe(
                        new com.dralanor.scratch.listeners.Observable.ValueEmitter<T>() {
                            @Override
                            public void onNext(
                                    com.dralanor.scratch.listeners.Observable.Subscription subscription,
                                    T value
                            ) {
                                DisposableBag disposableBag = self.get();
                                if (disposableBag != null) {
                                    // This only removes the subscription from the bag; nothing
                                    // here cancels it, so whether more values arrive is up to the
                                    // observable. Unregistering happens before consumer runs, so a
                                    // cancel() called from inside consumer no longer reaches this
                                    // subscription.
                                    disposableBag.unregister(subscription);
                                }
                                consumer.onNext(subscription, value);
                            }
                        }
                )
        );
    }


    /**
     * Like subscribeOnce, applied on top of subscribeWeakDistinct, but the subscription is also
     * cancelled when it leaves the bag, so it delivers one value.
     */
    public <T, U> void subscribeWeakWith(
            com.dralanor.scratch.listeners.Observable<T> observable,
            U self,
            SubscriptionConsumer<T, U> consumer
    ) {
        final WeakReference<DisposableBag> disposables = new WeakReference<>(this);
        add(
                subscribeWeakDistinct(
                        observable,
                        self,
                        (subscription, val, target) -> {
                            final DisposableBag disposable = disposables.get();
                            if (disposable != null) {
                                disposable.unregister(subscription);
                            }
                            // Unregister and cancel both come before consumer, so a consumer that
                            // throws still leaves the subscription cancelled and out of the bag.
                            // If the target has already been collected, this lambda never runs and
                            // the subscription stays registered.
                            subscription.cancel();
                            consumer.accept(subscription, val, target);
                        }
                )
        );
    }

    /**
     * Registers op so that cancel() cancels it while it is pending. When a result arrives, op is
     * unregistered so a later cancel() leaves the finished op alone, and observer then receives
     * the result. Op and bag are both reached through weak references; if either has been
     * collected, the unregister is skipped but observer is still called.
     */
    public <T> void bindWeakly(
            com.dralanor.scratch.dispatch.Operation<T> op, com.dralanor.scratch.listeners.Observable.ValueEmitter<Result<T>> observer
    ) {
        WeakReference<com.dralanor.scratch.dispatch.Operation<T>> opPtr = new WeakReference<>(op);
        WeakReference<DisposableBag> datPtr = new WeakReference<>(this);

        add(op);
        // subscribeOnce also adds the results subscription to this bag and takes it back out on
        // its first emission.
        subscribeOnce(
                op.getResults(),
                (sub, result) -> {
                    final DisposableBag dis = datPtr.get();
                    final com.dralanor.scratch.dispatch.Operation<T> o = opPtr.get();
                    if (o != null) {
                        if (dis != null) {
                            dis.unregister(o);
                        }
                    }
                    observer.onNext(sub, result);
                }
        );
    }

    public <T, U> void subscribeValue(
            Observable<T> observable,
            U target,
            PairConsumer<T, U> consumer
    ) {
        // The returned handle goes into the bag, so cancel() ends the subscription even while the
        // target is still alive.
        add(subscribeWithValue(observable, target, consumer));
    }

    public <T, U> void subscribeWeakConsumer(
            com.dralanor.scratch.listeners.Observable<T> observable,
            U target,
            SubscriptionConsumer<T, U> consumer
    ) {
        // As with subscribeValue, the handle is added so cancel() ends it; the target itself is
        // held only weakly by subscribeWeak.
        add(subscribeWeak(observable, target, consumer));
    }

    /**
     * Callback for the weak helpers. It receives the live subscription, the value and a strong
     * reference to the target, and it may cancel the subscription itself.
     */
    public interface SubscriptionConsumer<T, U> {
        void accept(com.dralanor.scratch.listeners.Observable.Subscription subscription, T val, U target);
    }

    /**
     * The argument order is target first and value second, the reverse of the type parameters.
     */
    public interface PairConsumer<T, U> {
        void accept(U target, T val);
    }
}
