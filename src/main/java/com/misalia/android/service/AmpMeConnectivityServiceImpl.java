/*
 * Tracks whether the device can use the network, whether the servers resolve, and whether music
 * services are present, and reports this through two observables. Network broadcasts,
 * music-service changes after start, reachability results and a 3000 timer all lead to
 * updateConnectionType. A change of network type clears reachability, cancels any pending check,
 * and then either reports at once when there is no network or starts a retried server resolution.
 * updateConnectionState derives ONLINE, OFFLINE or BAD_QUALITY and notifies connectivityObservable
 * only when the state changes. start injects musicService and must run before music services can
 * be seen.
 */
package com.misalia.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.util.ServerResolver;
import com.misalia.core.services.music.MusicServicesManager;
import com.misalia.shared.ServiceLocator;
import com.misalia.shared.monads.Future;
import com.misalia.shared.monads.Unit;
import com.misalia.shared.utils.OperationRetryManager;
import com.misalia.shared.utils.RetryPolicy;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.j;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.o;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AmpMeConnectivityServiceImpl extends BroadcastReceiver implements SCRATCHConnectivityService {

    private static final String TAG = AmpMeConnectivityServiceImpl.class.getName();
    private final SCRATCHObservableImpl<AmpMeConnectivityServiceImpl> connectivityObservable = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<ConnectionType> connectionTypeObservable = new SCRATCHObservableImpl<>(true);
    private final ConnectivityManager connectivityManager;
    /**
     * Stays UNKNOWN until updateConnectionState first sets it to OFFLINE, ONLINE or BAD_QUALITY.
     */
    private ConnectionState connectionState = ConnectionState.UNKNOWN;
    /**
     * Set only by reachability results and reset to false whenever the network type changes.
     */
    private boolean reachable;
    /**
     * Null at first, and getCurrentConnectionType never returns null, so the first
     * updateConnectionType always takes the type-changed branch.
     */
    private ConnectionType currentConnectionType;

    private OperationRetryManager<j> reachabilityOperation;
    private com.dralanor.scratch.core.event.a_2 reachabilitySubscription;
    private SCRATCHTimer graciousTimer;

    /**
     * Null until start runs inject; until then areMusicServicesAvailable treats the list as empty.
     */
    MusicServicesManager musicService;

    public AmpMeConnectivityServiceImpl(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void start() {

        AmpApplication.getComponent().inject(this);

        // The source and items passed to the lambda are ignored; any emission only re-runs
        // updateConnectionType.
        musicService.getMusicServicesObservable().b((source, items) -> {
            updateConnectionType();
        });

        updateConnectionType();
    }

    public SCRATCHObservable<AmpMeConnectivityServiceImpl> getConnectivityObservable() {
        return connectivityObservable;
    }

    @Override
    public SCRATCHObservable<ConnectionType> c() {
        return connectionTypeObservable;
    }

    /**
     * Any connected network on which the servers are reachable is reported as WIFI.
     */
    @Override
    public ConnectionType d() {
        // For example, WIFI while reachable is still false gives NO_INTERNET, and MOBILE with
        // reachable true gives WIFI.
        ConnectionType currentType = getCurrentConnectionType();
        if (reachable && (currentType == ConnectionType.MOBILE || currentType == ConnectionType.WIFI)) {
            return ConnectionType.WIFI;
        } else {
            return ConnectionType.NO_INTERNET;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updateConnectionType();
    }

    public boolean isOnline() {
        // True only when reachable is true and the device is on mobile or wifi.
        return !(d() == ConnectionType.NO_INTERNET);
    }

    public boolean isOffline() {
        return !isOnline();
    }

    public synchronized ConnectionState getConnectionState() {
        return connectionState;
    }

    private synchronized void updateConnectionType() {
        ConnectionType oldType = currentConnectionType;
        currentConnectionType = getCurrentConnectionType();

        // Same type means only music services or reachability changed, so no new server check is
        // needed.
        if (currentConnectionType == oldType) {
            boolean musicServicesAvailable = areMusicServicesAvailable();
            SCRATCHLogger.d(TAG, "Music services changed; musicServicesAvailable: " + musicServicesAvailable);

            // With services present the state becomes ONLINE anyway, so the grace timer is no
            // longer needed.
            if (musicServicesAvailable) {
                stopGraciousTimer();
            }

            updateConnectionState();
        } else {
            stopGraciousTimer();

            // Cleared so the old network's result cannot keep the state ONLINE on the new network
            // before its own check finishes.
            reachable = false;
            if (reachabilitySubscription != null) {
                reachabilitySubscription.a();
                reachabilitySubscription = null;
            }

            if (reachabilityOperation != null) {
                reachabilityOperation.stop();
                reachabilityOperation = null;
            }

            SCRATCHLogger.d(TAG, "Device network connection state is now: " + currentConnectionType);
            // With no network the state becomes OFFLINE straight away, since reachable was just
            // cleared.
            if (currentConnectionType == ConnectionType.NO_INTERNET) {
                updateConnectionState();
            } else {
                checkServerReachability();
            }
        }
    }

    private void checkServerReachability() {
        SCRATCHLogger.d(TAG, "Determining if the Corvana servers are reachable");
        reachabilityOperation = createReachabilityOperation();
        reachabilitySubscription = reachabilityOperation.getResults().onResult(new Future.ResultObserver<j>() {
            @Override
            public void onSuccess(j output) {
                SCRATCHLogger.d(TAG, "Connection type is online and Corvana servers are reachable");
                // The type is usually unchanged here, so the follow-up call reaches
                // updateConnectionState and gives ONLINE if services exist, or otherwise keeps the
                // previous state while the timer runs.
                reachable = true;
                startGraciousTimer();
                updateConnectionType();
                reachabilitySubscription = null;
                reachabilityOperation = null;
            }

            @Override
            public void onError(Exception cause) {
                SCRATCHLogger.d(TAG, "Connection type is online but Corvana servers are not reachable", cause);
                reachable = false;
                stopGraciousTimer();
                updateConnectionType();
                reachabilitySubscription = null;
                reachabilityOperation = null;
            }
        });
        reachabilityOperation.start();
    }

    private void startGraciousTimer() {
        stopGraciousTimer();

        SCRATCHLogger.d(TAG, "Starting a gracious timer.");
        graciousTimer = ServiceLocator.getInstance().get(SCRATCHTimer.Factory.class).a();
        // The callback clears graciousTimer before updating, so updateConnectionState then finds
        // no timer and can choose BAD_QUALITY.
        graciousTimer.a(() -> {
            SCRATCHLogger.d(TAG, "Gracious timer run, updating connection state.");
            graciousTimer = null;
            updateConnectionType();
        }, 3000L);
    }

    /**
     * Does nothing when no timer exists.
     */
    private void stopGraciousTimer() {
        if (graciousTimer != null) {
            SCRATCHLogger.d(TAG, "Stopping gracious connection update timer.");
            graciousTimer.a();
            graciousTimer = null;
        }
    }

    private synchronized void updateConnectionState() {
        // d() goes to connectionTypeObservable on every call, whether or not connectionState
        // changes.
        connectionTypeObservable.c(d());

        ConnectionState oldState = connectionState;
        boolean musicServicesAvailable = areMusicServicesAvailable();
        // Order matters: unreachable wins, then services present. When reachable without services
        // and the timer is running, no branch applies, so for example an OFFLINE state stays
        // OFFLINE for the grace period before turning BAD_QUALITY.
        if (!reachable) {
            connectionState = ConnectionState.OFFLINE;
        } else if (musicServicesAvailable) {
            connectionState = ConnectionState.ONLINE;
        } else if (graciousTimer == null) {
            connectionState = ConnectionState.BAD_QUALITY;
        }

        if (oldState != connectionState) {
            SCRATCHLogger.d(TAG, String.format(
                    Locale.US,
                    "Update connection state; previous %s, new: %s. Detail: isReachable: %b, musicServicesAvailable: %b.",
                    oldState, connectionState, reachable, musicServicesAvailable));
            // Observers get this instance and read the new state through the getters.
            connectivityObservable.a(this);
        }
    }

    private boolean areMusicServicesAvailable() {
        List sources;
        if (musicService == null) {
            sources = Collections.emptyList();
        } else {
            sources = com.dralanor.scratch.core.event.c.b(musicService.getMusicServicesObservable());
        }
        // More than one source is needed; a list of size 1 or a null list counts as unavailable.
        return sources != null && sources.size() > 1;
    }

    /**
     * Only connected mobile or wifi networks are mapped; any other type, or no active network,
     * gives NO_INTERNET.
     */
    private ConnectionType getCurrentConnectionType() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return ConnectionType.MOBILE;
                case ConnectivityManager.TYPE_WIFI:
                    return ConnectionType.WIFI;
            }
        }
        return ConnectionType.NO_INTERNET;
    }

    private OperationRetryManager<j> createReachabilityOperation() {
        // Each attempt gets a fresh ServerReachabilityOperation through the constructor reference,
        // under the default retry policy.
        return new OperationRetryManager<j>(ServerReachabilityOperation::new, RetryPolicy.defaultPolicy(), 5);
    }

    private static class ServerReachabilityOperation implements SCRATCHOperation<j> {
        private final SCRATCHObservableImpl<SCRATCHOperationResult<j>> observable = new SCRATCHObservableImpl<>(true);
        private com.dralanor.scratch.core.event.a_2 subscription;

        @Override
        public void j_() {
            // A second j_ while a subscription is held does not resolve the servers again.
            if (subscription == null) {
                subscription = ServerResolver.resolveServers().onResult(new Future.ResultObserver<Unit>() {
                    @Override
                    public void onSuccess(Unit result) {
                        SCRATCHLogger.d(TAG, "[ServerReachabilityOperation] Corvana servers resolution succeeded");
                        observable.a(o.g());
                    }

                    @Override
                    public void onError(Exception cause) {
                        SCRATCHLogger.d(TAG, "[ServerReachabilityOperation] Corvana servers resolution failed");
                        observable.a(o.a(0, "Corvana servers are not reachable"));
                    }
                });
            }
        }

        @Override
        public void a() {
            // Clearing the subscription lets a later j_ start a new resolution.
            if (subscription != null) {
                subscription.a();
                subscription = null;
            }
        }

        @Override
        public void c() {
            a();
        }

        @Override
        public SCRATCHObservable<SCRATCHOperationResult<j>> d() {
            return observable;
        }
    }

    /**
     * UNKNOWN appears only before the first state update.
     */
    public enum ConnectionState {
        ONLINE,
        BAD_QUALITY,
        OFFLINE,
        UNKNOWN
    }

}
