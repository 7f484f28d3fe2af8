/*
 * Keeps a device clock offset in step with a party or configured time server by running repeated
 * sync rounds on a timer. Each round builds UDP and HTTP sources, from the connected party's time
 * URI or else from the online configuration's host, wraps them in a NativeTimeSyncer and takes its
 * first result. considerResult decides whether that result replaces the current one, and
 * applyResult moves the OffsetClock, records the result and publishes it. The result callback then
 * advances the backoff and schedules the next round. Party changes, configuration changes and
 * stale-state resets all go through restartSync, which wipes results before rescheduling; the
 * state-changing methods share one object lock.
 */
package app.timesync;

import app.analytics.AnalyticsReporter;
import app.async.Future;
import app.async.Observable;
import app.async.Option;
import app.async.Unit;
import app.configuration.OnlineConfigurationManager;
import app.music.loader.Backoff;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.configuration.OnlineConfiguration;

import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.listeners.CancellableComposite;
import com.dralanor.scratch.core.timer.CancellableTask;
import com.dralanor.scratch.core.timer.TimerCallback;

import java.util.ArrayList;
import java.util.List;

public class CoreTimeSyncManager extends TimeSyncController {
    /**
     * Cancelled and replaced in doStop; configSubscriptions is kept apart so the configuration
     * listener survives stop and start cycles.
     */
    private CancellableComposite subscriptions = new CancellableComposite();
    private final CancellableComposite configSubscriptions = new CancellableComposite();
    /**
     * At most one pending timer exists, because scheduleNextSync cancels the previous one before
     * creating another.
     */
    private Option<CancellableTask> scheduledTimer = Option.none();

    /**
     * Emits every applied result to progressStream subscribers; its value is cleared in resetState
     * and the subject is cleared in doStop.
     */
    private ValueSubject<TimeSyncSourceResult> resultsSubject = new ValueSubject<>(true);
    private Option<DiscoveredParty> party = Option.none();
    private Option<OnlineConfiguration> onlineConfig = Option.none();
    /**
     * Holds only acceptable results, while lastSync holds the latest applied result of any kind;
     * results rejected by considerResult update neither.
     */
    private Option<TimeSyncSourceResult> lastAcceptedSync = Option.none();
    private Option<TimeSyncSourceResult> lastSync = Option.none();
    private Option<NativeTimeSyncer> strategyRunning = Option.none();
    /**
     * Absolute clock time of the pending round, used by timeUntilNextSync; lastSyncTime stamps the
     * last applied result.
     */
    private Option<Long> nextSyncTime = Option.none();
    private Option<Long> lastSyncTime = Option.none();
    /**
     * Supplies each delay through nextDelay(); it is advanced by incrementAttempts after every
     * result and rewound by resetAttempts in resetState.
     */
    private Backoff backoff = new Backoff(100, 2, 15 * 60 * 1000, 0, 0, 50 * 1000);
    /**
     * When false, results are still recorded and published, but the OffsetClock is never moved.
     */
    private final boolean adjustClock;
    private final CancellableTask.TaskScheduler scheduler;

    private final Clock clock;
    private final OffsetClock offsetClock;

    public CoreTimeSyncManager(CancellableTask.TaskScheduler scheduler,
                               Clock clock,
                               OnlineConfigurationManager configurationManager,
                               OffsetClock offsetClock) {
        // Managers built with this constructor always adjust the offset clock.
        this(true, scheduler, clock, configurationManager, offsetClock);
    }

    /**
     * Only acceptable results move the offset and become lastAcceptedSync; every result passed in
     * becomes lastSync, stamps lastSyncTime, is emitted and reported to analytics.
     */
    private synchronized void applyResult(TimeSyncSourceResult result) {
        if (result.isAcceptable()) {
            if (adjustClock) {
                offsetClock.resetOffset(result.getCalculatedDelta());
            }

            lastAcceptedSync = Option.some(result);
        }

        lastSync = Option.some(result);
        // Stamped even for unacceptable results, so staleness checks measure from the last applied
        // result, not the last accepted one.
        lastSyncTime = Option.some(clock.now());

        resultsSubject.onNext(result);

        AnalyticsReporter.getInstance().reportDeviceLatency(result);
    }

    /**
     * Not synchronized itself; both callers, resetState and scheduleNextSync, hold the lock.
     */
    private void cancelPending() {
        scheduledTimer.ifPresent(new Option.Consumer<CancellableTask>() {
            @Override
            public void apply(CancellableTask input) {
                input.cancel();
                // Cleared inside the consumer so the field reads none once the task is cancelled.
                scheduledTimer = Option.none();
            }
        });

        strategyRunning.ifPresent(new Option.Consumer<NativeTimeSyncer>() {
            @Override
            public void apply(NativeTimeSyncer input) {
                // Stopping the syncer here also ends the round that just delivered a result,
                // because scheduleNextSync runs from that round's callback.
                input.stop();
                strategyRunning = Option.none();
            }
        });
    }

    /**
     * Runs from the timer; if createSources finds no party URI and no configured host, it returns
     * without rescheduling, so rounds stop until restartSync is called.
     */
    private synchronized void runSync() {
        List<TimeSyncer> sources = createSources();

        if (sources.isEmpty()) {
            return;
        }

        NativeTimeSyncer strategy = new NativeTimeSyncer(sources);
        strategyRunning = Option.some(strategy);
        // single() limits the handler to the first result of the round: it is judged, the backoff
        // advances, and the next round is scheduled.
        strategy.getResultsHolder().single().subscribe(new com.dralanor.scratch.listeners.Observable.ValueEmitter<TimeSyncSourceResult>() {
            @Override
            public void onNext(com.dralanor.scratch.listeners.Observable.Subscription subscription, TimeSyncSourceResult result) {
                considerResult(result);

                backoff.incrementAttempts();

                scheduleNextSync();
            }
        });
        // The handler is subscribed before start so it is in place when results begin arriving.
        strategy.start();
    }

    /**
     * With no applied result the base is 0, so the value is clock.now() itself; for example, a
     * now() of 900000 gives 900000, which exceeds the ten-minute limit used by reset().
     */
    private synchronized long timeSinceLastSync() {
        long lastSyncTime = this.lastSyncTime.orElse(0L);
        return clock.now() - lastSyncTime;
    }

    /**
     * With nothing scheduled this is Long.MAX_VALUE minus now, so reset's five-second check
     * passes. It is called only from the synchronized reset().
     */
    private long timeUntilNextSync() {
        long nextSyncTime = this.nextSyncTime.orElse(Long.MAX_VALUE);
        return nextSyncTime - clock.now();
    }

    /**
     * While no acceptable result exists, every result takes the onNone path and is applied,
     * acceptable or not. Afterwards a result is applied if its stddev is no higher than the
     * accepted one's, or if more than ten minutes have passed since the last applied result.
     */
    private void considerResult(final TimeSyncSourceResult result) {
        this.lastAcceptedSync.match(new Option.Callbacks<TimeSyncSourceResult>() {
            @Override
            public void onNone() {
                if (result.isAcceptable()) {
                    com.dralanor.scratch.logging.Logger.info("ContinuousTimeSyncManager", "Initial time delta " + result.getCalculatedDelta());
                } else {
                    com.dralanor.scratch.logging.Logger.info("ContinuousTimeSyncManager", "Initial time delta is not acceptable, with delta " + result.getCalculatedDelta());
                }

                applyResult(result);
            }

            @Override
            public void onSome(TimeSyncSourceResult value) {
                long timeSinceLastSync = timeSinceLastSync();

                // Example: accepted stddev 12 and new stddev 15 is rejected when the last result
                // was applied 4 minutes ago, but applied at 11 minutes, since 660000 > 600000.
                if ((result.getStdDev() <= value.getStdDev() || timeSinceLastSync > 10 * 60 * 1000)) {
                    com.dralanor.scratch.logging.Logger.info("ContinuousTimeSyncManager", "New time delta " + result.getCalculatedDelta() + " since last stddev was higher (old delta " + value.getCalculatedDelta() + ")");
                    applyResult(result);
                } else {
                    com.dralanor.scratch.logging.Logger.debug("ContinuousTimeSyncManager", "New time sync had an highest stddev, not using value");
                }
            }
        });
    }

    /**
     * Leaves party, onlineConfig and the OffsetClock offset untouched, so the clock keeps its last
     * correction until a new result is applied.
     */
    private synchronized void resetState() {
        cancelPending();
        lastAcceptedSync = Option.none();
        lastSync = Option.none();
        lastSyncTime = Option.none();
        nextSyncTime = Option.none();
        resultsSubject.clearValue();
        backoff.resetAttempts();
    }

    /**
     * Wipes state first, so the first result of the new cycle takes the onNone path in
     * considerResult and is applied unconditionally.
     */
    private synchronized void restartSync() {
        resetState();
        scheduleNextSync();
    }

    /**
     * Cancels any pending timer and running syncer first, so only one round is ever pending or
     * active.
     */
    private synchronized void scheduleNextSync() {
        cancelPending();
        CancellableTask task = scheduler.createTask();
        scheduledTimer = Option.some(task);

        int nextDelay = backoff.nextDelay();

        // Recorded so reset() can skip a forced resync when a round is about to run anyway.
        nextSyncTime = Option.some(clock.now() + (long) nextDelay);

        com.dralanor.scratch.logging.Logger.verbose("ContinuousTimeSyncManager", "Scheduling a next sync in " + nextDelay + "ms");
        task.schedule(new TimerCallback() {
            @Override
            public void onTimeout() {
                runSync();
            }
        }, nextDelay);
    }

    @Override
    protected Future<Unit> doStart() {
        com.dralanor.scratch.logging.Logger.verbose("ContinuousTimeSyncManager", "Starting...");
        // Only schedules the first round; results arrive later through the timer and runSync.
        scheduleNextSync();
        com.dralanor.scratch.logging.Logger.verbose("ContinuousTimeSyncManager", "Started!");
        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    protected synchronized Future<Unit> doStop() {
        com.dralanor.scratch.logging.Logger.verbose("ContinuousTimeSyncManager", "Stopping...");
        // The configuration listener registered in the constructor is kept separately and stays
        // active; the new container starts empty.
        subscriptions.cancel();
        subscriptions = new CancellableComposite();
        resultsSubject.clear();
        resetState();
        com.dralanor.scratch.logging.Logger.verbose("ContinuousTimeSyncManager", "Stopped!");
        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    public synchronized void reset() {
        long timeSinceLastSync = timeSinceLastSync();

        if (timeSinceLastSync > 10 * 60 * 1000 && timeUntilNextSync() > 5 * 1000) {
            com.dralanor.scratch.logging.Logger.info("ContinuousTimeSyncManager", "Last sync has been done " + timeSinceLastSync + "ms ago, forcing resync");
            restartSync();
        }
    }

    @Override
    public Option<TimeSyncStatus> statusStream() {
        return lastAcceptedSync.map(new Option.Mapper<TimeSyncSourceResult, TimeSyncStatus>() {
            @Override
            public TimeSyncStatus apply(TimeSyncSourceResult input) {
                return input.toSyncStatus();
            }
        });
    }

    @Override
    public Option<TimeSyncStatus> resultStream() {
        return lastSync.map(new Option.Mapper<TimeSyncSourceResult, TimeSyncStatus>() {
            @Override
            public TimeSyncStatus apply(TimeSyncSourceResult input) {
                return input.toSyncStatus();
            }
        });
    }

    @Override
    public Observable<TimeSyncStatus> progressStream() {
        return Observable.fromFuture(resultsSubject).map(new Observable.Function<TimeSyncSourceResult, TimeSyncStatus>() {
            @Override
            public TimeSyncStatus apply(TimeSyncSourceResult result) {
                return result.toSyncStatus();
            }
        });
    }

    @Override
    public synchronized void stopSync() {
        if (party.isPresent()) {
            party = Option.none();
            restartSync();
        }
    }

    @Override
    public synchronized void connectTo(DiscoveredParty party) {
        this.party = Option.some(party);
        restartSync();
    }

    /**
     * A present party takes precedence: a party with a null time URI yields an empty list even if
     * the configuration has a host, and runSync then stops. Each branch adds two sources, UDP
     * first; the configuration branch appends "/time" for the HTTP source.
     */
    List<TimeSyncer> createSources() {
        final List<TimeSyncer> sources = new ArrayList<>();

        if (this.party.isPresent()) {
            this.party.ifPresent(new Option.Consumer<DiscoveredParty>() {
                @Override
                public void apply(DiscoveredParty party) {
                    String timeUri = party.timeURI();
                    if (timeUri != null) {
                        sources.add(new UdpTimeSyncSource(TimeSyncResultFactory.parseHost(timeUri)));
                        sources.add(TimeSyncResultFactory.createSource(timeUri));
                    }
                }
            });
        } else {
            this.onlineConfig.ifPresent(new Option.Consumer<OnlineConfiguration>() {
                @Override
                public void apply(OnlineConfiguration config) {
                    if (config.timeSyncHost() != null) {
                        sources.add(new UdpTimeSyncSource(TimeSyncResultFactory.parseHost(config.timeSyncHost())));
                        sources.add(TimeSyncResultFactory.createSource(config.timeSyncHost() + "/time"));
                    }
                }
            });
        }

        return sources;
    }

    public CoreTimeSyncManager(boolean adjustClock,
                               CancellableTask.TaskScheduler scheduler,
                               Clock clock, OnlineConfigurationManager configurationManager,
                               OffsetClock offsetClock) {
        this.adjustClock = adjustClock;
        this.scheduler = scheduler;
        this.clock = clock;
        this.offsetClock = offsetClock;

        // Registered once for the manager's lifetime in a container that doStop does not cancel.
        configSubscriptions.attachOperation(configurationManager.getConfigurationObservable(), new com.dralanor.scratch.listeners.Observable.ValueEmitter<OnlineConfiguration>() {
            @Override
            public void onNext(com.dralanor.scratch.listeners.Observable.Subscription subscription, OnlineConfiguration newConfig) {
                if (isStarted() && newConfig != null && !newConfig.equals(onlineConfig.orNull())) {
                    restartSync();
                }

                // Stored on every emission, restart or not, so a later start builds sources from
                // the latest configuration.
                onlineConfig = Option.some(newConfig);
            }
        });
    }
}
