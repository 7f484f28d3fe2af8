/*
 * Asynchronous lookup from a key to a future value.
 */
package app.experiments.tracking;

import app.async.Future;

public interface Loader<T,V> {
    Future<V> get(T item);
}
