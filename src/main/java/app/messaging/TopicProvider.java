/*
 * Read side of a topic bus: returns a stream of the messages of one given type.
 */
package app.messaging;

import app.async.Observable;

public interface TopicProvider<T> {
    <V extends T> Observable<V> get(Class<V> type);
}
