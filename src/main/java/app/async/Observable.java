/*
 * Declares an abstract reactive stream API and the static factories that build it. The factories
 * turn an Iterable, an ObservableSource, a Subject or a Scratch observable into an
 * ObservableSource, wrap it in a ChainObservable, and pass that to ObservableStream, which
 * supplies the abstract operators. The subject factories return reactive.stream subject types
 * directly. Nested single-method interfaces carry the callbacks for predicates, mapping, observing
 * and debounce delays.
 */
package app.async;

import reactive.stream.operator.ChainObservable;
import reactive.stream.operator.IterableObservable;
import reactive.stream.operator.ObservableSource;
import reactive.stream.operator.Operator;
import reactive.stream.operator.PublishSubject;
import reactive.stream.operator.ReplaySubject;
import reactive.stream.operator.Subject;
import reactive.stream.operator.ValueSubject;
import app.experiments.tracking.CancellableTask;
import app.music.loader.Cancellable;
import java.util.Comparator;

@SuppressWarnings("unused")
public abstract class Observable<T> {

    // Adapts a Scratch observable to an ObservableSource.
    private static class ScratchAdapter<T> implements ObservableSource<T> {
        private final com.dralanor.scratch.listeners.Observable<T> observable;

        private ScratchAdapter(final com.dralanor.scratch.listeners.Observable<T> observable) {
            this.observable = observable;
        }

        @Override
        public com.dralanor.scratch.listeners.Cancellable subscribe(final ObservableSource.Observer<T> emitter) {

            // Forwards each Scratch value to the observer and ignores the subscription argument;
            // the Cancellable from the Scratch subscribe call goes back to the caller unchanged.
            com.dralanor.scratch.listeners.Observable.ValueEmitter<T> listener = (subscription, value) -> {
                emitter.onNext(value);
            };
            return this.observable.subscribe(listener);
        }
    }

    public static <T> Subject<T> createSubject() {
        return new ReplaySubject<>();
    }

    public static <T> Subject<T> createBehaviorSubject() {
        return new ValueSubject<>(false);
    }

    public static <T> Subject<T> createReplaySubject() {
        return new ValueSubject<>(true);
    }

    /**
     * Every factory routes through here, so each stream starts as a ChainObservable over its
     * source.
     */
    protected static <T> reactive.stream.operator.ComposableObservable<T> wrap(final ObservableSource<T> source) {
        return new ChainObservable<>(source);
    }

    @SuppressWarnings("WeakerAccess")
    public static <T> Observable<T> fromIterable(final Iterable<T> iterable) {
        return new ObservableStream<>(wrap(new IterableObservable<>(iterable)));
    }

    public static <T> Observable<T> create(final ObservableSource<T> source) {
        // The source is passed to Validate.notNull, with a message naming it, before any wrapping
        // takes place.
        com.dralanor.scratch.core.Validate.notNull(source, "Observable cannot be null");
        return new ObservableStream<>(wrap(source));
    }

    /**
     * Adapts the Scratch observable through ScratchAdapter, then follows the same path as create.
     */
    public static <T> Observable<T> fromFuture(final com.dralanor.scratch.listeners.Observable<T> observable) {
        com.dralanor.scratch.core.Validate.notNull(observable, "Scratch Observable cannot be null");
        return create(new ScratchAdapter<>(observable));
    }

    /**
     * A Subject is itself an ObservableSource, so it goes to create as it is.
     */
    public static <T> Observable<T> fromSubject(final Subject<T> subject) {
        return create(subject);
    }

    public static <T> Subject<T> createEmitter() {
        return new PublishSubject<>();
    }

    public abstract <R> Observable<R> lift(Operator<T, R> operator);

    public abstract Observable<T> debounce(Counter<T> counter);

    public Observable<T> filter(Predicate<T> predicate) {
        return doOnNext(predicate);
    }

    public Observable<T> filterNot(Predicate<T> predicate) {
        return doOnError(predicate);
    }

    public abstract Observable<T> take(long number);

    public abstract Observable<T> distinctUntilChanged();

    public abstract Observable<T> doOnNext(Predicate<T> e);

    public abstract Observable<T> doOnError(Predicate<T> e);

    public abstract <V extends T> Observable<V> ofType(Class<V> klass);

    public abstract <R> Observable<R> flatMap(Function<T, Observable<R>> flatMapper);

    public abstract void subscribe(LenientObserver<T> observer);

    public abstract Observable<T> concat(Observable<T> that);

    public abstract <R> Observable<R> map(Function<T, R> mapper);

    public abstract Observable<T> share();

    @Deprecated
    public abstract Future<T> toFuture();

    public abstract CancellableTask<T> toStream();

    public abstract Cancellable subscribeWith(StrictObserver<T> observer);

    public abstract Observable<T> skip(long number);

    public abstract ImmutableList<T> toList();

    public abstract ImmutableList<T> sorted(Comparator<T> comparator);

    /**
     * subscribe takes a LenientObserver and subscribeWith a StrictObserver; neither adds any
     * method to Observer.
     */
    public interface LenientObserver<T> extends Observer<T> {
    }

    public interface StrictObserver<T> extends Observer<T> {
    }

    public interface Predicate<T> {
        boolean test(T t);
    }

    public interface Function<T, R> {
        R apply(T value);
    }

    public interface Observer<T> {
        void onNext(T value);
    }

    /**
     * Supplies the debounce delay for each value, so the delay can differ from one value to the
     * next.
     */
    public interface Counter<T> {
        long delayFor(T value);
    }
}
