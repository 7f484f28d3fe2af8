/*
 * Adapts a composable observable to the app's Observable API. Each operator method wraps its logic
 * in an Operator, and lift composes it onto the source, returning a new stream while this one
 * stays unchanged. toList and sorted subscribe and keep only what arrives synchronously, while
 * toStream and toFuture complete a task with the first value. share and concat route values
 * through a StreamBranch, which picks a subject and decides whether this stream is subscribed now
 * or only while the result has subscribers.
 */
package app.async;

import app.shared.DisposableBag;
import reactive.stream.operator.ComposableObservable;
import reactive.stream.operator.DelayOperator;
import reactive.stream.operator.DistinctOperator;
import reactive.stream.operator.Operator;
import reactive.stream.operator.RefCountObservable;
import reactive.stream.operator.Subject;
import reactive.stream.operator.ThrottleFirstOperator;
import app.experiments.tracking.CancellableTask;
import app.music.loader.Cancellable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ObservableStream<T> extends Observable<T> {
    private final ComposableObservable<T> source;

    public ObservableStream(ComposableObservable<T> source) {
        this.source = source;
    }

    /**
     * Collects only the values delivered while subscribe runs, because the subscription is
     * cancelled right after it returns. For an IterableObservable source that is every item; for a
     * PublishSubject source it is none.
     */
    private List<T> snapshotList() {
        var array = new ArrayList<T>();
        subscribeSink(array::add).cancel();
        return array;
    }

    private Cancellable subscribeSink(Observer<T> observer) {
        return Cancellable.of(source.subscribe(observer));
    }

    @Override
    public <R> Observable<R> lift(Operator<T, R> operator) {
        // compose returns a new chain rather than changing source, so other streams derived from
        // this one keep their own operator lists.
        var observable = source.compose(operator);
        return new ObservableStream<>(observable);
    }

    public Observable<T> fromSubject2(Subject<T> subject) {
        com.dralanor.scratch.core.Validate.notNull(subject, "Source cannot be null");
        // This branch is always reference-counted: the result subscribes to this stream on its
        // first subscriber and unsubscribes when the last one cancels.
        return new StreamBranch(subject).build();
    }

    @Override
    public Observable<T> debounce(Counter<T> counter) {
        // Each value waits for the delay the counter returns for it. A newer value for the same
        // subscriber replaces one still waiting, and a delay of zero or less emits at once.
        return lift(new DelayOperator<>(counter));
    }

    @Override
    public Observable<T> take(long millis) {
        return lift(new DelayOperator<>(new TimeValue(millis)));
    }

    @Override
    public Observable<T> distinctUntilChanged() {
        // Compares against the last value forwarded to the same subscriber, so A, A, B, A emits A,
        // B, A.
        return lift(new DistinctOperator<>());
    }

    @Override
    public Observable<T> doOnNext(Predicate<T> predicate) {
        com.dralanor.scratch.core.Validate.notNull(predicate, "Filter callback cannot be null");
        final Operator<T, T> operator = new Operator<>() {
            @Override
            public void apply(T o, Observer<T> observer) {
                if (predicate.test(o)) {
                    observer.onNext(o);
                }
            }
        };
        return lift(operator);
    }

    @Override
    public Observable<T> doOnError(Predicate<T> predicate) {
        com.dralanor.scratch.core.Validate.notNull(predicate, "Filter callback cannot be null");
        final Operator<T, T> operator = new Operator<>() {
            @Override
            public void apply(T o, Observer<T> observer) {
                // Values the predicate accepts are dropped, and only the rest are forwarded.
                if (!predicate.test(o)) {
                    observer.onNext(o);
                }
            }
        };
        return lift(operator);
    }

    @Override
    public <V extends T> Observable<V> ofType(Class<V> type) {
        com.dralanor.scratch.core.Validate.notNull(type, "Type cannot be null");
        final Predicate<T> predicate = new Predicate<>() {
            @Override
            public boolean test(T o) {
                // isInstance is false for null, so null values never pass.
                return type.isInstance(o);
            }
        };
        // The unchecked cast holds because only instances of type get past the predicate.
        return (Observable<V>) doOnNext(predicate);
    }

    @Override
    public <R> Observable<R> flatMap(Function<T, Observable<R>> function) {
        com.dralanor.scratch.core.Validate.notNull(function, "Flatmap callback cannot be null");
        final Operator<T, R> operator = new Operator<>() {
            @Override
            public void apply(T o, Observer<R> observer) {
                // Each upstream value subscribes to a new inner observable, and all of that
                // observable's values are forwarded. subscribe returns nothing, so no handle to
                // the inner subscription is kept.
                function.apply(o).subscribe(new LenientObserver<>() {
                    @Override
                    public void onNext(R o) {
                        observer.onNext(o);
                    }
                });
            }
        };
        return lift(operator);
    }

    @Override
    public void subscribe(LenientObserver<T> observer) {
        com.dralanor.scratch.core.Validate.notNull(observer, "For each callback cannot be null");
        subscribeSink(observer);
    }

    @Override
    public Observable<T> concat(Observable<T> other) {
        com.dralanor.scratch.core.Validate.notNull(other, "Other stream cannot be null");
        var branch = new StreamBranch();
        var result = branch.build();
        // other is subscribed after build(), so this stream is connected before anything other
        // emits during subscribe reaches the branch subject.
        other.subscribe(new LenientObserver<>() {
            @Override
            public void onNext(T o) {
                // Values from other go into the same subject that carries this stream's values, so
                // a subscriber of the result sees both in arrival order.
                branch.source.onNext(o);
            }
        });
        return result;
    }

    @Override
    public <R> Observable<R> map(Function<T, R> function) {
        com.dralanor.scratch.core.Validate.notNull(function, "Map callback cannot be null");
        final Operator<T, R> operator = new Operator<>() {
            @Override
            public void apply(T o, Observer<R> observer) {
                observer.onNext(function.apply(o));
            }
        };
        return lift(operator);
    }

    @Override
    public Observable<T> share() {
        // The reference count puts a behaviour subject in front of one upstream subscription,
        // which every subscriber of the result shares.
        return fromSubject2(Observable.createBehaviorSubject());
    }

    @Override
    public Future<T> toFuture() {
        return toStream().getResult();
    }

    @Override
    public CancellableTask<T> toStream() {
        var stream = new StreamSubject<T>();
        // The subscription is handed over only after source.subscribe returns. If the source
        // emitted synchronously, the task is already done and addSubscription cancels the
        // subscription at once.
        stream.addSubscription(source.subscribe(stream::emit));
        return stream;
    }

    @Override
    public Cancellable subscribeWith(StrictObserver<T> observer) {
        com.dralanor.scratch.core.Validate.notNull(observer, "Subscribe callback cannot be null");
        return subscribeSink(observer);
    }

    @Override
    public Observable<T> skip(long millis) {
        // Throttle-first: the first value opens a window of millis for that subscriber, and later
        // values inside the window are dropped.
        return lift(new ThrottleFirstOperator<>(millis));
    }

    @Override
    public ImmutableList<T> toList() {
        return ImmutableList.copyOf(snapshotList());
    }

    @Override
    public ImmutableList<T> sorted(Comparator<T> comparator) {
        com.dralanor.scratch.core.Validate.notNull(comparator, "Comparator cannot be null");
        var list = snapshotList();
        list.sort(comparator);
        return ImmutableList.copyOf(list);
    }

    private static class StreamSubject<T> extends CancellableTask<T> {
        private final DisposableBag subscriptions = new DisposableBag();

        private void addSubscription(com.dralanor.scratch.listeners.Cancellable subscription) {
            // If the task completed during the subscribe call, no later cancel would reach this
            // subscription, so it is cancelled now.
            if (isDone()) {
                subscription.cancel();
            } else {
                subscriptions.add(subscription);
            }
        }

        @Override
        protected void beforeComplete(Try<T> result) {
            super.beforeComplete(result);
            subscriptions.cancel();
        }

        void emit(T data) {
            complete(Try.success(data));
        }

        @Override
        protected void onCancel() {
            super.onCancel();
            subscriptions.cancel();
        }
    }

    private class StreamBranch {
        private final Subject<T> source;
        private final boolean isHot;

        private Observable<T> build() {
            if (isHot) {
                return buildRefCounted();
            } else {
                return buildEager();
            }
        }

        private Observable<T> buildRefCounted() {
            RefCountObservable<T> refCount = new RefCountObservable<>(ObservableStream.this, source);
            return new ObservableStream<>(Observable.wrap(refCount));
        }

        private Observable<T> buildEager() {
            // Subscribes this stream immediately, so a cold source may emit everything during this
            // call, before anyone has subscribed to the returned stream.
            ObservableStream.this.subscribe(source::onNext);
            return new ObservableStream<>(Observable.wrap(source));
        }

        private StreamBranch() {
            // Cold sources get a plain subject fed eagerly; all other sources get an emitter
            // connected through a reference count.
            if (ObservableStream.this.source.isCold()) {
                source = Observable.createSubject();
                isHot = false;
            } else {
                source = Observable.createEmitter();
                isHot = true;
            }
        }

        StreamBranch(Subject<T> subject) {
            source = subject;
            isHot = true;
        }
    }
}
