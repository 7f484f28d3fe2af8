/*
 * Runs location updates only while two flags both hold: updatesRequested, set by
 * startLocationUpdates, and started, which is true between the observed ON_START and ON_STOP. A
 * request made while stopped waits until ON_START starts the provider.
 */
package com.misalia.android.ui.home.discovery;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.misalia.android.location.NetworkConnection;
import com.misalia.android.party.PlayerService;

/**
 * Runs location updates while the screen it observes is started and updates were asked for;
 * LocationPermissionLiveData asks for them once the permission is granted.
 */
public class LocationLifecycleManager implements LifecycleObserver {

    private final NetworkConnection locationProvider;
    private final PlayerService sessionManager;
    private boolean updatesRequested;
    private boolean started;

    public LocationLifecycleManager(NetworkConnection locationProvider, PlayerService sessionManager) {
        this.locationProvider = locationProvider;
        this.sessionManager = sessionManager;
    }

    public void startLocationUpdates() {
        updatesRequested = true;
        if (started) {
            locationProvider.start();
        }
    }

    public void stopLocationUpdates() {
        updatesRequested = false;
        // Stops the provider even if it was never started, since started is not checked here.
        locationProvider.stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        started = true;
        if (updatesRequested) {
            locationProvider.start();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        started = false;
        // updatesRequested stays set, so the next ON_START resumes updates without a new request.
        locationProvider.stop();
    }
}
