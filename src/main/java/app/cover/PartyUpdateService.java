/*
 * Completes a one-shot future with the state of the latest time sync. Starting schedules a refresh
 * after a configured delay and subscribes to sync changes, and both paths call refresh. Once the
 * manager has a latest sync, refresh cancels the subscription and the scheduled task, then
 * succeeds the future with that sync's state. Stopping cancels both sources without completing the
 * future, so it may stay pending.
 */
package app.cover;

import com.dralanor.scratch.listeners.Cancellable;

import app.async.Future;
import app.async.FutureImpl;
import app.async.Unit;
import app.configuration.OnlineConfigurationManager;
import app.di.Container;
import app.timesync.TimeSyncManager;
import app.timesync.TimeSyncStatus;
import app.timesync.TimeSyncStatus.Status;
import app.music.loader.WeakOptional;
import app.util.lifecycle.AbstractAsyncLifecycle;

public class PartyUpdateService extends AbstractAsyncLifecycle {
    private final com.dralanor.scratch.core.timer.CancellableTask scheduler;
    private Cancellable subscription;
    private final FutureImpl<Status> updates = new FutureImpl<>();
    private final WeakOptional<TimeSyncManager> parties;
    /**
     * Read once from the online configuration at construction; later configuration changes do not
     * affect a running service.
     */
    private final long poorNotificationDelayMs;

    public PartyUpdateService(Container container) {
        super();
        this.parties = WeakOptional.of(container.getInstance(TimeSyncManager.class));
        this.scheduler = container.getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class).createTask();

        this.poorNotificationDelayMs = container.getInstance(OnlineConfigurationManager.class).getConfiguration()
                .appConfiguration().syncPoorNotificationMs();
    }

    /**
     * subscription is nulled after cancelling, so repeated calls from refresh and doStop cancel it
     * only once; the scheduler is cancelled on every call.
     */
    private synchronized void cancelTasks() {
        Cancellable sub = subscription;
        if (sub != null) {
            sub.cancel();
            subscription = null;
        }
        scheduler.cancel();
    }

    private void onPartiesChanged(TimeSyncStatus status) {
        refresh();
    }

    /**
     * Reached from both the delayed task and sync changes. Both sources are cancelled only once a
     * latest sync exists, just before its state is reported, so only the first such call does work.
     */
    private synchronized void refresh() {
        if (updates.isDone()) {
            // stop refreshing, once done
            return;
        }
        // If the manager is gone or has no latest sync yet, nothing happens and the future stays
        // pending until a later refresh.
        parties.asOptional().flatMap(TimeSyncManager::getLatestSync)
                .map(TimeSyncStatus::getState)
                .forEach(state -> {
                    cancelTasks();
                    updates.succeed(state);
                });
    }

    @Override
    protected synchronized Future<Unit> doStart() {
        // report the latest state once the poor-sync delay has elapsed
        scheduler.schedule(() -> refresh(), poorNotificationDelayMs);
        for (TimeSyncManager party : parties.asOptional()) {
            // Each emitted status triggers a refresh, which reads the manager's latest sync rather
            // than the emitted status.
            subscription = party.observeSyncs()
                    .doOnNext(TimeSyncStatus::isAcceptable)
                    .subscribeWith(st -> onPartiesChanged(st));
        }
        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    protected Future<Unit> doStop() {
        cancelTasks();
        return Future.succeeded(Unit.INSTANCE);
    }

    /**
     * Completes at most once, with the first latest-sync state seen after start.
     */
    public Future<Status> getUpdates() {
        return updates;
    }
}
