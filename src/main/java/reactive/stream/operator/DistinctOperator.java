package reactive.stream.operator;

import app.async.Observable.Observer;
import app.music.loader.Equality;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Forwards a value only when it differs from the last one forwarded to the same subscriber's sink.
 */
public class DistinctOperator<T> implements Operator<T, T> {
    private final Map<Observer<T>, T> last = new WeakHashMap<>();

    @Override
    public synchronized void apply(T value, Observer<T> observer) {
        if (!Equality.equalsNullSafe(value, last.get(observer))) {
            last.put(observer, value);
            observer.onNext(value);
        }
    }
}
