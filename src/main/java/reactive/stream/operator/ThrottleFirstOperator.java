package reactive.stream.operator;

import app.shared.SharedContainerHolder;
import app.core.shared.async.Observable.Observer;

/**
 * Forwards the first value, then drops all values until windowMillis has elapsed since it. The
 * timer clears pending to reopen the window.
 */
public class ThrottleFirstOperator<T> implements Operator<T, T> {
    private com.dralanor.scratch.c.z.c_2 pending;
    private final long windowMillis;
    private final com.dralanor.scratch.c.z.c_2.a timerFactory;

    public ThrottleFirstOperator(long windowMillis) {
        this(windowMillis, SharedContainerHolder.sharedContainer().resolve(com.dralanor.scratch.c.z.c_2.a.class));
    }

    @Override
    public synchronized void apply(T value, Observer<T> observer) {
        if (pending == null) {
            // pending is set before onNext, so a value sent back in by the observer inside onNext
            // is dropped.
            pending = timerFactory.a();
            pending.x(new com.dralanor.scratch.c.z.d_2() {
                @Override
                public void a() {
                    pending = null;
                }
            }, windowMillis);
            observer.onNext(value);
        }
    }

    public ThrottleFirstOperator(long windowMillis, com.dralanor.scratch.c.z.c_2.a timerFactory) {
        this.windowMillis = windowMillis;
        this.timerFactory = timerFactory;
    }
}
