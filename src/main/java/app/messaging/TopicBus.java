/*
 * Combines publishing and typed subscription for untyped Object messages in one interface.
 */
package app.messaging;

public interface TopicBus extends
        TopicPublisher<Object>,
        TopicProvider<Object> {
}
