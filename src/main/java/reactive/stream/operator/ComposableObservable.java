package reactive.stream.operator;

import app.core.shared.async.Observable;

/**
 * A source extended with operators without subscribing. isCold says whether subscribers get
 * independent emissions.
 */
public interface ComposableObservable<T> extends com.dralanor.scratch.c.q.c_2 {
    <C extends Observable.Observer<T>> com.dralanor.scratch.c.q.c_2 subscribe(C observer);

    boolean isCold();

    <V, U extends Operator<T, V>> ComposableObservable<V> compose(U operation);
}
