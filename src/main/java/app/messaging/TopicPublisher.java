/*
 * Write side of a topic bus: pushes one message of type T to subscribers.
 */
package app.messaging;

public interface TopicPublisher<T> {
    void publish(T message);
}
