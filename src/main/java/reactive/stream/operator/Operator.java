/*
 * Transforms one value and emits zero or more results to the given downstream observer.
 */
package reactive.stream.operator;

import app.async.Observable.Observer;

public interface Operator<T, R> {
    void apply(T value, Observer<R> observer);
}
