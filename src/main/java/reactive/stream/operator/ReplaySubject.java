package reactive.stream.operator;

import java.util.LinkedList;
import java.util.List;

/**
 * Buffers every value without bound. A subscriber receives the values buffered when it
 * subscribes, then each later value until it cancels.
 */
public class ReplaySubject<T> implements ColdObservable<T>, Subject<T> {
    private final List<T> values = new LinkedList<>();
    private final List<Observer<T>> observers = new LinkedList<>();

    @Override
    public synchronized com.dralanor.scratch.listeners.Cancellable subscribe(Observer<T> observer) {
        com.dralanor.scratch.core.Validate.notNull(observer, "Subscribe callback cannot be null");
        for (T value : values) {
            observer.onNext(value);
        }
        observers.add(observer);
        return () -> {
            synchronized (this) {
                observers.remove(observer);
            }
        };
    }

    @Override
    public synchronized void onNext(T value) {
        values.add(value);
        for (Observer<T> observer : new java.util.ArrayList<>(observers)) {
            observer.onNext(value);
        }
    }
}
