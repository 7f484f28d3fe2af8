/*
 * Counts start and stop calls on a shared SyncLifecycle. The first start starts the delegate, and
 * the matching last stop schedules a delayed stop instead of stopping at once. A start during that
 * delay cancels the scheduled stop and leaves the delegate running. Example: start, start, stop,
 * stop starts the delegate once and schedules one stop; a start before that stop fires leaves the
 * delegate untouched.
 */
package app.util.lifecycle;

import com.dralanor.scratch.core.timer.CancellableTask;

import java.util.Locale;

public class SynchronousLifecycleDebouncer implements SyncLifecycle {

    private static final String TAG = "SynchronousLifecycleSyncDebouncer";

    private final SyncLifecycle delegate;
    private final CancellableTask.TaskScheduler scheduler;

    private CancellableTask pendingStop;

    /**
     * Number of starts not yet matched by a stop; a stop at zero is ignored, so the count never
     * goes negative.
     */
    private int usageCount = 0;

    public SynchronousLifecycleDebouncer(SyncLifecycle delegate, CancellableTask.TaskScheduler scheduler) {
        this.scheduler = scheduler;
        this.delegate = delegate;
    }

    /**
     * Rechecks the count because a start may have come after scheduling; clearing pendingStop
     * afterwards makes the next start call delegate.start again.
     */
    private synchronized void onDelayedStop() {
        if (usageCount > 0) {
            return;
        }
        com.dralanor.scratch.logging.Logger.debug(TAG, "Timed out, calling stop.");
        delegate.stop();
        if (pendingStop != null) {
            pendingStop.cancel();
            pendingStop = null;
        }
    }

    @Override
    public State getState() {
        return delegate.getState();
    }

    @Override
    public synchronized void start() {
        // While a stop is pending the delegate is still running, so it is not started again.
        if (pendingStop != null) {
            com.dralanor.scratch.logging.Logger.debug(TAG, "Cancelling the delayed stop.");
            pendingStop.cancel();
            pendingStop = null;
        } else if (usageCount == 0) {
            com.dralanor.scratch.logging.Logger.debug(TAG, String.format(Locale.US, "Usage count is %d, calling start.", usageCount));
            delegate.start();
        }

        usageCount++;
        com.dralanor.scratch.logging.Logger.verbose(TAG, String.format(Locale.US, "Incrementing usage count. New value %d.", usageCount));
    }

    @Override
    public synchronized void stop() {
        if (usageCount == 0) {
            return;
        }
        usageCount--;

        com.dralanor.scratch.logging.Logger.verbose(TAG, String.format(Locale.US, "Decreasing usage count. New value %d.", usageCount));

        if (usageCount == 0) {
            com.dralanor.scratch.logging.Logger.debug(TAG, String.format(Locale.US, "Usage count is %d, scheduling to call stop.", usageCount));
            // The stop is delayed so that a start arriving in the meantime can cancel it
            pendingStop = scheduler.createTask();
            pendingStop.schedule(this::onDelayedStop, 5000L);
        }

    }

    /**
     * Restarts the delegate itself; the usage count and any pending stop stay as they are.
     */
    @Override
    public void restart() {
        delegate.restart();
    }
}
