package reactive.stream.operator;

import java.util.LinkedList;
import java.util.List;

/**
 * Buffers every value without bound. A subscriber receives only the values buffered when it
 * subscribes; later values are not pushed to it.
 */
public class ReplaySubject<T> implements ColdObservable<T>, Subject<T> {
    private final List<T> values = new LinkedList<>();

    @Override
    public synchronized com.dralanor.scratch.listeners.Cancellable subscribe(Observer<T> observer) {
        com.dralanor.scratch.core.Validate.notNull(observer, "Subscribe callback cannot be null");
        for (T value : values) {
            observer.onNext(value);
        }

        return IterableObservable.EmptySubscription.INSTANCE;
    }

    @Override
    public synchronized void onNext(T value) {
        values.add(value);
    }
}
