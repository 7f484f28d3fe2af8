/*
 * A subscribable, cancellable stream that reports whether it is cold and returns a new stream when
 * an operator is composed onto it.
 */
package reactive.stream.operator;

import app.async.Observable;

public interface ComposableObservable<T> extends com.dralanor.scratch.listeners.Cancellable {
    <C extends Observable.Observer<T>> com.dralanor.scratch.listeners.Cancellable subscribe(C observer);

    boolean isCold();

    <V, U extends Operator<T, V>> ComposableObservable<V> compose(U operation);
}
