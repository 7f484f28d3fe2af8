/*
 * Keeps one pending task per sink in a weak map, so a single instance composed into a chain serves
 * each subscriber separately. apply and the timer callback both hold the operator's lock. An entry
 * exists only while its task is waiting.
 */
package reactive.stream.operator;

import app.shared.SharedContainerHolder;
import app.async.Observable.Counter;
import app.async.Observable.Observer;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Delays each value by a per-value amount. A new value cancels the one still pending for the same
 * subscriber's sink, so a burst emits only its last value.
 */
public class DelayOperator<T> implements Operator<T, T> {
    private final Map<Observer<T>, com.dralanor.scratch.core.timer.CancellableTask> pending = new WeakHashMap<>();
    private final Counter<T> delayFunction;
    private final com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler scheduler;

    public DelayOperator(Counter<T> delayFunction) {
        this(SharedContainerHolder.sharedContainer().getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class), delayFunction);
    }

    private void cancelPending(Observer<T> observer) {
        // Nothing is left pending after an emit, because emitNow removes the entry once the value
        // is out.
        if (pending.containsKey(observer)) {
            pending.remove(observer).cancel();
        }
    }

    private synchronized void emitNow(T o, Observer<T> observer) {
        observer.onNext(o);
        pending.remove(observer);
    }

    @SuppressWarnings("unchecked")
    private void emitBridge(Object o, Observer observer) {
        emitNow((T)o, observer);
    }

    private void scheduleEmit(T o, Observer<T> observer) {
        final long delayMillis = delayFunction.delayFor(o);
        // A zero or negative delay emits synchronously inside apply and leaves no entry.
        if (delayMillis <= 0) {
            emitNow(o, observer);
            return;
        }

        var task = scheduler.createTask();
        task.schedule(() -> {
            synchronized (DelayOperator.this) {
                // A task replaced by a newer value may still fire if its cancel came too late, and
                // this identity check drops it. The lock also stops the callback from reading the
                // map before apply has stored the task, when the callback runs on another thread.
                if (pending.get(observer) == task) {
                    emitBridge(o, observer);
                }
            }
        }, delayMillis);
        this.pending.put(observer, task);
    }

    @Override
    public synchronized void apply(T o, Observer<T> observer) {
        // Example with a 100 ms delay: a arrives at 0 ms and b at 50 ms, so a's task is cancelled
        // and only b is emitted, at 150 ms.
        cancelPending(observer);
        scheduleEmit(o, observer);
    }

    public DelayOperator(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler scheduler, Counter<T> delayFunction) {
        this.delayFunction = delayFunction;
        this.scheduler = scheduler;
    }
}
