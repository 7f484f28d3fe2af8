/*
 * Reactive operator that passes items through singly until they start arriving within 4 seconds of
 * each other. From then on it collects them into a batch that is delivered after a backoff delay.
 * apply chooses for each item: add it to the pending batch, emit it alone and reset the backoff,
 * or start a new batch and schedule its delivery. The timer callback emits a copy of the batch and
 * clears pendingTask, so the next item is judged afresh.
 */
package app.social.party;

import com.dralanor.scratch.core.timer.CancellableTask;
import com.dralanor.scratch.core.timer.TimerCallback;

import app.shared.SharedContainerHolder;
import app.async.ImmutableList;
import app.async.Observable;
import reactive.stream.operator.Operator;
import app.timesync.SwitchingClock;
import app.music.loader.Backoff;
import app.music.loader.WeakOptional;
import app.di.Container;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class ThrottledBatcher<T> implements Operator<T, ImmutableList<T>> {
    private final CancellableTask.TaskScheduler taskScheduler;
    private final Backoff limiter;
    private final WeakOptional<SwitchingClock> clockRef;
    /**
     * Clock time of the last rate check. It starts at 0, so the first check compares against 0.
     */
    private final AtomicLong lastEmitTime = new AtomicLong(0);
    /**
     * scheduleDelivery replaces it with a new list; it is used only while pendingTask is set.
     */
    private List<T> items;
    private CancellableTask pendingTask;

    public ThrottledBatcher(int initialRetryDelay, int maxRetryDelay) {
        this(initialRetryDelay, maxRetryDelay, SharedContainerHolder.sharedContainer());
    }

    /**
     * Synchronized with apply, so no item is added while the batch is copied.
     */
    private synchronized void deliver(Observable.Observer<ImmutableList<T>> observer) {
        observer.onNext(ImmutableList.copyOf(this.items));
        this.pendingTask = null;
    }

    private void scheduleDelivery(final Observable.Observer<ImmutableList<T>> observer) {
        this.items = new ArrayList();
        this.pendingTask = this.taskScheduler.createTask();
        this.pendingTask.schedule(new TimerCallback() {
            @Override
            public void onTimeout() {
                ThrottledBatcher.this.deliver(observer);
            }
        }, this.limiter.nextDelay());
    }

    // True when the previous item arrived less than 4 seconds ago.
    private boolean isRateLimited() {
        Iterator<SwitchingClock> clocks = this.clockRef.asOptional().iterator();

        if (clocks.hasNext()) {
            long currentTime = clocks.next().currentTime();
            long last = this.lastEmitTime.get();
            // Updated on every check, so items arriving steadily 3 seconds apart stay rate
            // limited.
            this.lastEmitTime.set(currentTime);
            return currentTime - last < 4000;
        } else {
            return false;
        }
    }

    @Override
    public synchronized void apply(T arg, Observable.Observer<ImmutableList<T>> observer) {
        // While a batch is pending, items join it without a rate check, so lastEmitTime is not
        // updated.
        if (this.pendingTask != null) {
            this.items.add(arg);
        } else if (!this.isRateLimited()) {
            // Emitting alone resets the backoff, so the next batch starts again from the initial
            // delay.
            this.limiter.resetAttempts();
            observer.onNext(ImmutableList.singleton(arg));
        } else {
            // scheduleDelivery creates the list, so the item is added after it.
            this.scheduleDelivery(observer);
            this.limiter.incrementAttempts();
            this.items.add(arg);
        }
    }

    ThrottledBatcher(int initialRetryDelay, int maxRetryDelay, Container container) {
        this.taskScheduler = (CancellableTask.TaskScheduler) container.getInstance(CancellableTask.TaskScheduler.class);
        // The clock always comes from the shared container, even when a different container is
        // passed in.
        this.clockRef = WeakOptional.of(SharedContainerHolder.sharedContainer().getInstance(SwitchingClock.class));
        this.limiter = new Backoff(initialRetryDelay, maxRetryDelay, 4000);
    }
}
