package reactive.stream.operator;

import app.shared.ScopedValue;

/**
 * replayLatest is passed unchanged to the ScopedValue that holds values. The subscription argument
 * of the callback is ignored, and only the value is forwarded.
 */
public class ValueSubject<T> implements ObservableSource<T>, Subject<T>, com.dralanor.scratch.c.q.c_2 {
    private final com.dralanor.scratch.c.q.i_2<T> delegate;

    public ValueSubject(boolean replayLatest) {
        this.delegate = new ScopedValue<>(replayLatest);
    }

    @Override
    public com.dralanor.scratch.c.q.c_2 subscribe(Observer<T> observer) {
        com.dralanor.scratch.c.l_2.f(observer, "Subscribe callback cannot be null");
        return delegate.g(new com.dralanor.scratch.c.q.h_2.a<T>() {
            @Override
            public void b(com.dralanor.scratch.c.q.h_2.l_2 subscription, T value) {
                observer.onNext(value);
            }
        });
    }

    @Override
    public void onNext(T value) {
        delegate.w(value);
    }

    @Override
    public void cancel() {
        delegate.l();
    }
}
