/*
 * Adapts a ScopedValue to this package's Subject and ObservableSource. subscribe wraps the
 * observer in a value emitter, onNext forwards values into the delegate, and cancel clears the
 * delegate. replayLatest is passed straight to the delegate.
 */
package reactive.stream.operator;

import app.shared.ScopedValue;

public class ValueSubject<T> implements ObservableSource<T>, Subject<T>, com.dralanor.scratch.listeners.Cancellable {
    private final com.dralanor.scratch.listeners.ValueSubject<T> delegate;

    public ValueSubject(boolean replayLatest) {
        this.delegate = new ScopedValue<>(replayLatest);
    }

    @Override
    public com.dralanor.scratch.listeners.Cancellable subscribe(Observer<T> observer) {
        com.dralanor.scratch.core.Validate.notNull(observer, "Subscribe callback cannot be null");
        return delegate.subscribe(new com.dralanor.scratch.listeners.Observable.ValueEmitter<T>() {
            @Override
            public void onNext(com.dralanor.scratch.listeners.Observable.Subscription subscription, T value) {
                // The per-subscription handle from the delegate is ignored; only the value is
                // forwarded.
                observer.onNext(value);
            }
        });
    }

    @Override
    public void onNext(T value) {
        delegate.onNext(value);
    }

    @Override
    public void cancel() {
        // This clears the delegate as a whole, not any single subscription.
        delegate.clear();
    }
}
