/*
 * Minimal push source: subscribe an observer and get back a cancellable subscription.
 */
package reactive.stream.operator;

public interface ObservableSource<T> {
    com.dralanor.scratch.listeners.Cancellable subscribe(Observer<T> observer);

    interface Observer<T> {
        void onNext(T value);
    }
}
