/*
 * Cold source that pushes every item of the iterable synchronously to each subscriber, starting
 * over for every subscribe.
 */
package reactive.stream.operator;

public class IterableObservable<T> implements ColdObservable<T> {
    private final Iterable<T> items;

    public IterableObservable(Iterable<T> items) {
        com.dralanor.scratch.core.Validate.notNull(items, "Iterable cannot be null");
        this.items = items;
    }

    @Override
    public com.dralanor.scratch.listeners.Cancellable subscribe(Observer<T> observer) {
        com.dralanor.scratch.core.Validate.notNull(observer, "Subscribe callback cannot be null");
        for (var data : items) {
            observer.onNext(data);
        }

        // All items have been sent before this returns, so the shared subscription has nothing to
        // cancel.
        return EmptySubscription.INSTANCE;
    }

    static class EmptySubscription implements com.dralanor.scratch.listeners.Cancellable {
        static final EmptySubscription INSTANCE = new EmptySubscription();

        private EmptySubscription() {}

        @Override
        public void cancel() {}
    }
}
