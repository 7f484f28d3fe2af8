/*
 * Concrete bus over Object that uses TopicRegistry's default constructor, so its backend comes
 * from Observable.createBehaviorSubject.
 */
package app.messaging;

public class TopicBusImpl extends TopicRegistry<Object> implements TopicBus {
}
