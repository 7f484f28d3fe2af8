/*
 * Pairs a source with an immutable operator chain. compose appends an operator and returns a new
 * instance sharing the same source. subscribe builds a fresh chain of sinks for each subscriber
 * and attaches it to the source through an adapter. Coldness is read from the source itself or,
 * for a connectable source, from its underlying subject.
 */
package reactive.stream.operator;

import app.async.Observable;

public class ChainObservable<T> implements ComposableObservable<T> {
    private final ObservableSource<?> source;
    private final OperatorChain<?, T> chain;

    public ChainObservable(ObservableSource<T> source) {
        this(source, OperatorChain.identity());
    }

    private boolean hasColdChain() {
        if (source instanceof ConnectableSource connectable) {
            return connectable.subject() instanceof ColdObservable;
        }
        return false;
    }

    /**
     * Starts with the last-appended operator wrapped around the subscriber, then walks up through
     * each parent, wrapping the previous sink each time, so the outermost sink holds the first
     * operator. After compose(map) then compose(filter), values run source, map, filter,
     * subscriber.
     */
    private Observable.Observer<?> buildChain(Observable.Observer<T> observer) {
        OperatorChain chain = this.chain;
        OperatorSink sink = new OperatorSink(chain.getOperator(), observer);
        while (chain.getParent().isPresent()) {
            chain = (OperatorChain) chain.getParent().get();
            sink = new OperatorSink(chain.getOperator(), sink);
        }
        return sink;
    }

    private boolean isColdSource() {
        return source instanceof ColdObservable;
    }

    @Override
    public <C extends Observable.Observer<T>> com.dralanor.scratch.listeners.Cancellable subscribe(C observer) {
        com.dralanor.scratch.core.Validate.notNull(observer, "Sink cannot be null");
        // A fresh sink chain is built per subscriber. Operator instances are shared, so stateful
        // operators (delay, distinct, throttle) keep their state per sink.
        Observable.Observer<?> sink = buildChain(observer);
        // The adapter bridges the source's Observer type to the app's Observer type that the sinks
        // implement.
        return source.subscribe(new SubscriberAdapter(sink));
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isCold() {
        // True for a ColdObservable source such as IterableObservable or ReplaySubject, or for a
        // connectable source whose subject is a ColdObservable.
        return isColdSource() || hasColdChain();
    }

    @Override
    public <V, U extends Operator<T, V>> ComposableObservable<V> compose(U operator) {
        com.dralanor.scratch.core.Validate.notNull(operator, "Operation cannot be null");
        @SuppressWarnings("unchecked")
        final OperatorChain<T, V> newChain = chain.append(operator);
        // The source is shared, not copied, so every stream composed from one ChainObservable
        // subscribes to the same source.
        return new ChainObservable<>(source, newChain);
    }

    private ChainObservable(ObservableSource<?> source, OperatorChain<?, T> chain) {
        com.dralanor.scratch.core.Validate.notNull(source, "Observable cannot be null");
        this.source = source;
        this.chain = chain;
    }

    private static class SubscriberAdapter<V> implements ObservableSource.Observer<V> {
        private final Observable.Observer<V> observer;

        @Override
        public void onNext(V value) {
            observer.onNext(value);
        }

        private SubscriberAdapter(Observable.Observer<V> observer) {
            this.observer = observer;
        }
    }

    /**
     * One link of a per-subscriber chain: it hands each value to its operator together with the
     * next sink downstream.
     */
    private static class OperatorSink<T, R> implements Observable.Observer<T> {
        private final Operator<T, R> operator;
        private final Observable.Observer<R> observer;

        <V extends Observable.Observer<R>> OperatorSink(Operator<T, R> operator, V observer) {
            this.operator = operator;
            this.observer = observer;
        }

        @Override
        public void onNext(T value) {
            operator.apply(value, observer);
        }

        @SuppressWarnings("unchecked")
        OperatorSink(Operator<T, R> operator, OperatorSink<?, ?> observer) {
            this.operator = operator;
            this.observer = (Observable.Observer<R>) observer;
        }
    }
}
