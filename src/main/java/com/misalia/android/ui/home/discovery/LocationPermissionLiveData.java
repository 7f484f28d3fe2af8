/*
 * Mirrors the source's isRunning() flag as Boolean LiveData and keeps location updates in step
 * with it while the LiveData has active observers. On activation it posts the current flag, starts
 * or stops updates to match, calls reset() on the source and subscribes to its status stream. Each
 * status emission repeats the post-and-refresh step. On deactivation the subscription is cancelled
 * through the shared DisposableBag and the source is released, so activation and deactivation are
 * expected to alternate.
 */
package com.misalia.android.ui.home.discovery;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.async.Unit;
import app.shared.DisposableBag;
import com.misalia.android.location.NetworkConnection;
import com.dralanor.scratch.listeners.Observable;

/**
 * Publishes whether the permission is granted and, while active,
 * starts or stops location updates accordingly.
 */
public class LocationPermissionLiveData extends LiveData<Boolean> {

    private final DisposableBag disposables = new DisposableBag();
    private final NetworkConnection permissionSource;
    private final LocationLifecycleManager lifecycleManager;

    public LocationPermissionLiveData(NetworkConnection permissionSource, LocationLifecycleManager lifecycleManager) {
        this.permissionSource = permissionSource;
        this.lifecycleManager = lifecycleManager;
    }

    private void onLocationUpdate(Observable.Subscription sub, Unit unit) {
        // postValue can be called from any thread, so this works whichever thread the status
        // stream emits on. The value reaches observers later, on the main thread.
        postValue(isPermissionGranted());

        refreshLocationState();
    }

    private void refreshLocationState() {
        if (isPermissionGranted()) {
            lifecycleManager.startLocationUpdates();
        } else {
            lifecycleManager.stopLocationUpdates();
        }
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super Boolean> observer) {
        // Drop any earlier registration of the same observer first
        removeObserver(observer);
        super.observe(owner, observer);
    }

    @Override
    protected void onActive() {
        super.onActive();

        postValue(permissionSource.isRunning());
        // Runs before subscribing, so updates match the current flag even if the source never
        // emits.
        refreshLocationState();

        permissionSource.reset();

        disposables.add(
                permissionSource.getStatus().subscribe(this::onLocationUpdate)
        );
    }

    @Override
    protected void onInactive() {
        super.onInactive();

        disposables.cancel();

        permissionSource.release();
    }

    public boolean isPermissionGranted() {
        // Reads the source on each call instead of returning getValue(), which may still lag
        // behind a pending postValue.
        return permissionSource.isRunning();
    }
}
