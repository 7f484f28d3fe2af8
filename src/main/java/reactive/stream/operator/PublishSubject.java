/*
 * Broadcasts each pushed value to the observers subscribed at that moment, with no replay.
 * Cancelling a subscription removes its observer.
 */
package reactive.stream.operator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PublishSubject<T> implements ObservableSource<T>, Subject<T> {
    /**
     * Copy-on-write lets observers subscribe or cancel during onNext; a loop already in progress
     * keeps the list it started with.
     */
    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

    @Override
    public com.dralanor.scratch.listeners.Cancellable subscribe(Observer<T> observer) {
        com.dralanor.scratch.core.Validate.notNull(observer, "Subscribe callback cannot be null");
        this.observers.add(observer);
        return new PublishSubscription<>(observer);
    }

    @Override
    public void onNext(T value) {
        for (var o : observers) {
            o.onNext(value);
        }
    }

    private class PublishSubscription<V> implements com.dralanor.scratch.listeners.Cancellable {
        private final Observer<V> observer;

        @Override
        public void cancel() {
            // Removes one occurrence, so an observer subscribed twice needs two cancels.
            observers.remove(observer);
        }

        private PublishSubscription(Observer<V> observer) {
            this.observer = observer;
        }
    }
}
