/*
 * Derives an InternetState from three inputs: the connection type, an HTTP reachability check, and
 * whether any non-library music service exists. Each change is published through a subject. start
 * subscribes to music-service and connection-type updates and runs a first update, and every event
 * funnels into updateConnectionState. A change of type resets reachability and launches a retried
 * check whose result feeds back into the same method, while an unchanged type only re-evaluates
 * the state. After a successful check, a grace timer holds off BAD_QUALITY until it fires, unless
 * playable services appear first.
 */
package app.connection;

import com.misalia.shared.model.music.MusicService;

import com.dralanor.scratch.listeners.BlockingOperations;
import com.dralanor.scratch.core.timer.CancellableTask;

import app.di.Container;
import app.client.android.music.service.MusicServiceRegistry;
import app.async.Future;
import app.async.ImmutableList;
import app.async.Observable;
import app.async.Unit;
import reactive.stream.operator.Subject;
import app.music.loader.Backoff;
import app.music.loader.OperationRetryManager;

import java.util.List;
import java.util.Locale;

public class ReachabilityMonitor implements InternetStatusSource {

    private static final String TAG = "e.a.a.l0.n";
    private final CancellableTask.TaskScheduler timerFactory;
    private final MusicServiceRegistry musicServices;
    private final Subject<InternetState> stateSubject = Observable.createBehaviorSubject();
    private final Observable<InternetState> stateObservable = Observable.fromSubject(stateSubject);
    private final ConnectionTypeProvider connectionProvider;
    /**
     * Starts UNKNOWN and is only changed by updateInternetState; getState reads it without taking
     * the lock.
     */
    private InternetState state = InternetState.UNKNOWN;
    /**
     * Last type acted on. Because it starts at UNKNOWN, a provider that first reports UNKNOWN
     * takes the unchanged-type path and triggers no check.
     */
    private ConnectionType connectionType = ConnectionType.UNKNOWN;
    private ReachableState reachableState = ReachableState.UNKNOWN;
    private com.dralanor.scratch.listeners.Cancellable reachabilityOperation;
    /**
     * Non-null only while a grace period runs; updateInternetState reads this to decide whether
     * BAD_QUALITY may be reported yet.
     */
    private CancellableTask gracefulTimer;
    private OperationRetryManager<Unit> reachabilityTask;

    public ReachabilityMonitor(Container cf) {
        this.musicServices = cf.getInstance(MusicServiceRegistry.class);
        this.connectionProvider = cf.getInstance(ConnectionTypeProvider.class);
        this.timerFactory = cf.getInstance(CancellableTask.TaskScheduler.class);
    }


    private void checkReachability() {
        com.dralanor.scratch.logging.Logger.debug(TAG, "Determining if the Larkspur servers are reachable");
        // A new retry manager is built for each check; both references are cleared again when a
        // result arrives or the type changes.
        reachabilityTask = createReachabilityTask();
        reachabilityOperation = reachabilityTask.getResult().addListener(new Future.Listener<Unit>() {
            @Override
            public void onFailure(Exception e) {
                onReachabilityFailed(e);
            }

            @Override
            public void onSuccess(Unit unit) {
                onReachabilitySucceeded();
            }
        });
        reachabilityTask.start();
    }

    /**
     * Each attempt comes from ReachabilityOperationFactory, spaced by the default backoff, with 5
     * passed as the manager's count argument.
     */
    private OperationRetryManager<Unit> createReachabilityTask() {
        return new OperationRetryManager<>(
                ReachabilityOperationFactory::createReachabilityOperation,
                Backoff.createDefaultBackoff(),
                5);
    }

    private ImmutableList<MusicService> getMusicServices() {
        if (musicServices == null) {
            return ImmutableList.empty();
        }
        // Blocks for the registry's first emission and copies it. With no registry the list is
        // empty, which makes hasPlayableMusicServices false.
        return ImmutableList.copyOf(BlockingOperations.getFirst(musicServices.getServices()));
    }

    private void onServicesUpdated(com.dralanor.scratch.listeners.Observable.Subscription subscription, List<MusicService> services) {
        updateConnectionState();
    }

    private void onConnectionTypeChanged(ConnectionType newType) {
        updateConnectionState();
    }


    /**
     * Clearing the timer first lets updateInternetState see it as null, so a reachable state
     * without playable services can now become BAD_QUALITY.
     */
    private void onGracefulTimerRun() {
        com.dralanor.scratch.logging.Logger.debug(TAG, "Gracious timer run, updating connection state.");
        stopGracefulTimer();
        updateConnectionState();
    }

    /**
     * True when at least one service is not MUSICLIBRARY. An empty list or only library services
     * gives false, so a reachable server then yields BAD_QUALITY rather than ONLINE.
     */
    private boolean hasPlayableMusicServices() {
        return getMusicServices()
                .map(MusicService::type)
                .any(serviceType -> serviceType != MusicService.Type.MUSICLIBRARY);
    }


    /**
     * NON_REACHABLE forces OFFLINE even on WIFI or MOBILE. It lasts until the type changes, since
     * only a type change resets it to UNKNOWN and starts a new check.
     */
    private synchronized void onReachabilityFailed(Exception e) {
        com.dralanor.scratch.logging.Logger.debug(TAG, "Connection type is online but Larkspur servers are not reachable", e);

        reachableState = ReachableState.NON_REACHABLE;

        stopGracefulTimer();

        updateConnectionState();
        reachabilityOperation = null;
        reachabilityTask = null;

    }

    /**
     * The timer starts before the update, so with no playable services the state is left as it was
     * until the timer fires instead of dropping straight to BAD_QUALITY.
     */
    private synchronized  void onReachabilitySucceeded() {
        com.dralanor.scratch.logging.Logger.debug(TAG, "Connection type is online and Larkspur servers are reachable");

        reachableState = ReachableState.REACHABLE;

        startGracefulTimer();

        updateConnectionState();
        reachabilityOperation = null;
        reachabilityTask = null;

    }

    private synchronized void updateConnectionState() {
        ConnectionType type = this.connectionProvider.getType();

        // No need to consider a connection type change if it's the same as before.
        if (type == connectionType) {
            // Once playable services exist the grace period has no purpose, so the timer is
            // cancelled before re-evaluating.
            boolean musicServicesAvailable = hasPlayableMusicServices();
            com.dralanor.scratch.logging.Logger.debug(TAG, String.format(Locale.US, "Same connection type (%s); musicServicesAvailable: " + musicServicesAvailable, type.toString()));

            if (musicServicesAvailable) {
                stopGracefulTimer();
            }

            updateInternetState(type);

            return;
        }

        connectionType = type;

        // A new type invalidates every earlier result: the grace timer, reachability state,
        // pending listener and running retry manager are all dropped before anything new starts.
        stopGracefulTimer();

        reachableState = ReachableState.UNKNOWN;

        if (reachabilityOperation != null) {
            reachabilityOperation.cancel();

            reachabilityOperation = null;
        }

        if (reachabilityTask != null) {
            reachabilityTask.stop();

            reachabilityTask = null;
        }

        com.dralanor.scratch.logging.Logger.debug(TAG, "Connection type is now: " + type);

        // NONE goes straight to OFFLINE with no network check. Any other new type, UNKNOWN
        // included, starts a check and leaves the state unchanged until the check reports.
        if (type == ConnectionType.NONE) {
            updateInternetState(type);
        } else {
            checkReachability();
        }
    }

    private void startGracefulTimer() {
        stopGracefulTimer();

        com.dralanor.scratch.logging.Logger.debug(TAG, "Starting a gracious timer.");

        gracefulTimer = this.timerFactory.createTask();
        // Runs onGracefulTimerRun once after the 3_000 delay, unless stopGracefulTimer cancels it
        // first.
        gracefulTimer.schedule(this::onGracefulTimerRun, 3_000L);
    }

    private synchronized void stopGracefulTimer() {
        if (gracefulTimer != null) {
            com.dralanor.scratch.logging.Logger.debug(TAG, "Stopping gracious connection update timer.");

            gracefulTimer.cancel();

            gracefulTimer = null;
        }
    }

    /**
     * Case table: type NONE or NON_REACHABLE gives OFFLINE; REACHABLE with playable services gives
     * ONLINE; REACHABLE without them gives BAD_QUALITY only when no grace timer runs; reachability
     * still UNKNOWN keeps the old state. Example with WIFI, a successful check and only a library
     * service: the first call keeps the old state, and the call made after the timer fires sets
     * BAD_QUALITY.
     */
    private synchronized void updateInternetState(ConnectionType type) {
        InternetState oldState = state;

        boolean musicServicesAvailable = hasPlayableMusicServices();

        if (type != ConnectionType.NONE && reachableState != ReachableState.NON_REACHABLE) {
            if (reachableState == ReachableState.REACHABLE && musicServicesAvailable) {
                state = InternetState.ONLINE;
            } else if (reachableState == ReachableState.REACHABLE && gracefulTimer == null) {
                state = InternetState.BAD_QUALITY;
            }
        } else {
            state = InternetState.OFFLINE;
        }

        // Subscribers hear only real transitions; repeated updates with the same outcome emit
        // nothing.
        if (oldState != state) {
            com.dralanor.scratch.logging.Logger.debug(TAG, String.format(Locale.US, "Update internet status; previous %s, new: %s. Detail: reachableState: %s, musicServicesAvailable: %b.", oldState, state, reachableState.toString(), musicServicesAvailable));
            stateSubject.onNext(getState());
        }
    }

    @Override
    public InternetState getState() {
        return state;
    }

    @Override
    public Observable<InternetState> getStateObservable() {
        return stateObservable;
    }

    /**
     * Subscribes before the first update so later changes are seen, then evaluates the current
     * type immediately.
     */
    public void start() {
        musicServices.getServices().subscribe(this::onServicesUpdated);
        connectionProvider.getTypeObservable().subscribeWith(this::onConnectionTypeChanged);
        updateConnectionState();
    }

    /**
     * UNKNOWN means no check has finished for the current connection type.
     */
    private enum ReachableState {
        UNKNOWN, NON_REACHABLE, REACHABLE;
    }

}
