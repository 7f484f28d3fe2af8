package reactive.stream.operator;

import app.async.Observable.Observer;
import app.music.loader.Equality;

/**
 * Forwards a value only when it differs from the last forwarded one. This state belongs to the
 * operator instance and is shared by subscribers.
 */
public class DistinctOperator<T> implements Operator<T, T> {
    private T last;

    @Override
    public synchronized void apply(T value, Observer<T> observer) {
        if (!Equality.equalsNullSafe(value, last)) {
            last = value;
            observer.onNext(value);
        }
    }
}
