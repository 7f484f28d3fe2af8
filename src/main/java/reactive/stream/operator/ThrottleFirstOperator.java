/*
 * One instance serves every sink of a chain, with state kept per sink in a weak map. apply and the
 * timer callback share the operator's lock, and a sink's window is closed exactly while its entry
 * is present.
 */
package reactive.stream.operator;

import app.shared.SharedContainerHolder;
import app.async.Observable.Observer;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Forwards the first value, then drops all values until windowMillis has elapsed since it, for each
 * subscriber's sink. The timer clears that sink's pending task to reopen its window.
 */
public class ThrottleFirstOperator<T> implements Operator<T, T> {
    private final Map<Observer<T>, com.dralanor.scratch.core.timer.CancellableTask> pending = new WeakHashMap<>();
    private final long windowMillis;
    private final com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler timerFactory;

    public ThrottleFirstOperator(long windowMillis) {
        this(windowMillis, SharedContainerHolder.sharedContainer().getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class));
    }

    @Override
    public synchronized void apply(T value, Observer<T> observer) {
        // Example with a 100 ms window: of values at 0, 40 and 130 ms, 0 and 130 are forwarded.
        // The value at 40 ms arrives while the entry from 0 ms is still present and is dropped.
        if (!pending.containsKey(observer)) {
            pending.put(observer, timerFactory.createTask());
            pending.get(observer).schedule(new com.dralanor.scratch.core.timer.TimerCallback() {
                @Override
                public void onTimeout() {
                    synchronized (ThrottleFirstOperator.this) {
                        pending.remove(observer);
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
