/*
 * Routes every published message into one shared subject and hands out per-type views of it.
 * publish pushes into the backend, while get filters the backend stream by class with ofType and
 * shares the result. One view is cached per class in a map, so repeated get calls for the same
 * class return the same Observable.
 */
package app.messaging;

import com.dralanor.scratch.core.Validate;

import reactive.stream.operator.Subject;

import app.async.Observable;

import java.util.HashMap;
import java.util.Map;

public class TopicRegistry<T> implements TopicProvider<T>, TopicPublisher<T> {
    private final Subject<T> backend;
    private final Observable<T> defaultTopic;
    private final Map<Class<? extends T>, Observable<? extends T>> topics = new HashMap<>();

    public TopicRegistry() {
        this(Observable.<T>createBehaviorSubject());
    }

    public TopicRegistry(Subject<T> backend) {
        this.backend = backend;
        this.defaultTopic = Observable.fromSubject(backend);
    }

    @SuppressWarnings("unchecked")
    private synchronized <V extends T> Observable<V> getOrCreateTopic(Class<V> type) {
        Observable<V> topic = (Observable<V>) topics.get(type);
        if (topic == null) {
            topic = defaultTopic.ofType(type).share();
            topics.put(type, topic);
        }
        return topic;
    }

    @Override
    public void publish(T message) {
        backend.onNext(message);
    }

    @Override
    public <V extends T> Observable<V> get(Class<V> type) {
        Validate.notNull(type, "Topic type cannot be null");
        return getOrCreateTopic(type);
    }
}
