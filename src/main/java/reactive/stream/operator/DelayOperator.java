package reactive.stream.operator;

import app.shared.SharedContainerHolder;
import app.async.Observable.Counter;
import app.async.Observable.Observer;
import app.async.Option;

/**
 * Delays each value by a per-value amount. A new value cancels the still-pending one, so a burst
 * emits only its last value.
 */
public class DelayOperator<T> implements Operator<T, T> {
    private Option<com.dralanor.scratch.core.timer.CancellableTask> pending = Option.none();
    private final Counter<T> delayFunction;
    private final com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler scheduler;

    public DelayOperator(Counter<T> delayFunction) {
        this(SharedContainerHolder.sharedContainer().getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class), delayFunction);
    }

    private void cancelPending() {
        if (pending.isPresent()) {
            pending.get().cancel();
            pending = Option.none();
        }
    }

    /**
     * Synchronized with apply, so a firing timer cannot interleave with a cancel and reschedule.
     */
    private synchronized void emitNow(T o, Observer<T> observer) {
        observer.onNext(o);
        pending = Option.none();
    }

    @SuppressWarnings("unchecked")
    private void emitBridge(Object o, Observer observer) {
        emitNow((T)o, observer);
    }

    private void scheduleEmit(T o, Observer<T> observer) {
        final long delayMillis = delayFunction.delayFor(o);
        // Zero or negative delay emits synchronously on the caller's thread without a timer.
        if (delayMillis <= 0) {
            emitNow(o, observer);
            return;
        }

        var task = scheduler.createTask();
        task.schedule(() -> {
            synchronized (DelayOperator.this) {
                if (pending.isPresent() && pending.get() == task) {
                    emitBridge(o, observer);
                }
            }
        }, delayMillis);
        this.pending = Option.some(task);
    }

    @Override
    public synchronized void apply(T o, Observer<T> observer) {
        cancelPending();
        scheduleEmit(o, observer);
    }

    public DelayOperator(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler scheduler, Counter<T> delayFunction) {
        this.delayFunction = delayFunction;
        this.scheduler = scheduler;
    }
}
