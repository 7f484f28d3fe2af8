package reactive.stream.operator;

import app.shared.SharedContainerHolder;
import app.async.Observable.Observer;

/**
 * Forwards the first value, then drops all values until windowMillis has elapsed since it. The
 * timer clears pending to reopen the window.
 */
public class ThrottleFirstOperator<T> implements Operator<T, T> {
    private com.dralanor.scratch.core.timer.CancellableTask pending;
    private final long windowMillis;
    private final com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler timerFactory;

    public ThrottleFirstOperator(long windowMillis) {
        this(windowMillis, SharedContainerHolder.sharedContainer().getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class));
    }

    @Override
    public synchronized void apply(T value, Observer<T> observer) {
        if (pending == null) {
            // pending is set before onNext, so a value sent back in by the observer inside onNext
            // is dropped.
            pending = timerFactory.createTask();
            pending.schedule(new com.dralanor.scratch.core.timer.TimerCallback() {
                @Override
                public void onTimeout() {
                    synchronized (ThrottleFirstOperator.this) {
                        pending = null;
                    }
                }
            }, windowMillis);
            observer.onNext(value);
        }
    }

    public ThrottleFirstOperator(long windowMillis, com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler timerFactory) {
        this.windowMillis = windowMillis;
        this.timerFactory = timerFactory;
    }
}
