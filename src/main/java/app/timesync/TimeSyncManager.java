/*
 * Fronts two sync controllers, core and native player, and runs at most one at a time. setStrategy
 * stops the old controller, subscribes to the new one's progress and starts it; those statuses are
 * forwarded into a subject owned here, so observers of observeSyncs keep receiving across
 * switches. The queries and party calls go to whichever controller is active and fail or return
 * none until setStrategy has been called once.
 */
package app.timesync;

import app.async.Future;
import app.async.ImmutableList;
import app.async.Observable;
import app.async.Option;
import app.async.Unit;
import reactive.stream.operator.Subject;
import app.util.lifecycle.AbstractAsyncLifecycle;
import com.misalia.shared.model.DiscoveredParty;
import com.dralanor.scratch.listeners.Cancellable;

public class TimeSyncManager extends AbstractAsyncLifecycle {
    /**
     * Statuses that count as synced for getBestSync, whatever their quality.
     */
    public static final ImmutableList<TimeSyncStatus.Status> SYNCED_STATES = ImmutableList.of(new TimeSyncStatus.Status[]{TimeSyncStatus.Status.SYNCED_GOOD, TimeSyncStatus.Status.SYNCED_POOR, TimeSyncStatus.Status.SYNCED_FAIR});

    /**
     * Null until the first setStrategy; doStart does not set it.
     */
    private volatile TimeSyncController strategy;
    private final TimeSyncController coreStrategy;
    private final TimeSyncController nativeStrategy;

    private Cancellable subscription;

    /**
     * Outlives strategy switches, so subscribers never need to resubscribe.
     */
    private Subject<TimeSyncStatus> stateSubject = Observable.createBehaviorSubject();

    public TimeSyncManager(CoreTimeSyncManager strategy, NativePlayerTimeSyncManager nativePlayerStrategy) {
        this.coreStrategy = strategy;
        this.nativeStrategy = nativePlayerStrategy;
    }

    /**
     * The subscription is non-null whenever strategy is, because switchStrategy sets both.
     */
    private void stopStrategy() {
        if (strategy != null) {
            strategy.stop();
            subscription.cancel();
        }
    }

    /**
     * Order matters: the old controller stops first, then the new one is subscribed before start
     * so its early statuses are forwarded.
     */
    private synchronized void switchStrategy(TimeSyncController strategy) {
        // On ne stop pas si la stratégie est identique
        if (strategy.equals(this.strategy)) {
            return;
        }

        stopStrategy();
        this.strategy = strategy;
        subscribeToStrategy();
        this.strategy.start();
    }

    private void subscribeToStrategy() {
        subscription = strategy.progressStream().subscribeWith(new Observable.StrictObserver<TimeSyncStatus>() {
            @Override
            public void onNext(TimeSyncStatus newValue) {
                stateSubject.onNext(newValue);
            }
        });
    }

    @Override
    protected synchronized Future<Unit> doStart() {
        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    protected synchronized Future<Unit> doStop() {
        com.dralanor.scratch.logging.Logger.verbose("ContinuousTimeSyncManager", "Stopping...");
        if (strategy != null) {
            strategy.stop();
        }
        com.dralanor.scratch.logging.Logger.verbose("ContinuousTimeSyncManager", "Stopped!");
        return Future.succeeded(Unit.INSTANCE);
    }

    /**
     * Not synchronized itself; switchStrategy takes the lock.
     */
    public void setStrategy(PlayerEngine strategy) {
        switch (strategy) {
            case CORE:
                this.switchStrategy(coreStrategy);
                break;
            case NATIVE_PLAYER:
                this.switchStrategy(nativeStrategy);
                break;
            default:
                throw new IllegalStateException("Invalid timesync strategy passed : " + strategy);
        }
    }

    public synchronized void forceResync() {
        if (strategy == null) {
            return;
        }

        strategy.reset();
    }


    /**
     * Used to retrieve the last sync made and approved
     * @return An <code>Option</code> containing the last sync, or an <code>Option.none()</code>
     */
    public synchronized Option<TimeSyncStatus> getLastSync() {
        if (strategy == null) {
            return Option.none();
        }

        return strategy.statusStream();
    }

    /**
     * Used to retrieve the latest sync made with the sync information.
     * @return An <code>Option</code> containing the last sync made.
     * It is possible that the sync is not acceptable.
     *
     */
    public synchronized Option<TimeSyncStatus> getLatestSync() {
        if (strategy == null) {
            return Option.none();
        }

        return strategy.resultStream();
    }

    /**
     * Prefers the last accepted sync, then the latest sync if its state is synced; for example, a
     * latest status in SYNCING falls through to the stream of later statuses.
     */
    public synchronized Future<TimeSyncStatus> getBestSync() {
        Option<TimeSyncStatus> lastSync = getLastSync();

        if (lastSync.isPresent()) {
            return Future.succeeded(lastSync.get());
        }

        Option<TimeSyncStatus> latestSync = getLatestSync();

        if (latestSync.isPresent() && SYNCED_STATES.contains(latestSync.get().getState())) {
            return Future.succeeded(latestSync.get());
        }

        // Built from the stream of future statuses with a predicate that keeps synced states.
        return observeSyncs().doOnNext(new Observable.Predicate<TimeSyncStatus>() {
            @Override
            public boolean test(TimeSyncStatus item) {
                return SYNCED_STATES.contains(item.getState());
            }
        }).toFuture();
    }

    public synchronized Observable<TimeSyncStatus> observeSyncs() {
        return Observable.fromSubject(stateSubject);
    }

    public synchronized void removeParty() {
        // Throws if setStrategy has never been called.
        if (strategy == null) {
            throw new IllegalStateException("Cannot remove party on non-started TimeSYncManager");
        }

        strategy.stopSync();
    }

    public synchronized void setParty(DiscoveredParty party) {
        if (strategy == null) {
            throw new IllegalStateException("Cannot set party on non-started TimeSyncManager");
        }

        strategy.connectTo(party);
    }
}
