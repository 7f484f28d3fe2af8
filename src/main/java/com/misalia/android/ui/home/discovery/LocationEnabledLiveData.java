package com.misalia.android.ui.home.discovery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.misalia.android.location.NetworkConnection;
import com.dralanor.scratch.listeners.Observable;

import app.shared.DisposableBag;
import app.shared.SharedBootstrapper;
import app.async.Unit;

/**
 * Holds whether location is enabled, read from the location source again on every status change
 * while the subscription is open.
 */
public class LocationEnabledLiveData extends LiveData<Boolean> {

    private final DisposableBag subscription = new DisposableBag();

    private void onSettingsChanged(Observable.Subscription subscription, Unit unit) {
        postValue(isLocationEnabled());
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super Boolean> observer) {
        removeObserver(observer);
        super.observe(owner, observer);
    }

    @Override
    protected void onActive() {
        super.onActive();
        // The current value goes out before subscribing, so observers get one even if no change
        // ever arrives.
        postValue(isLocationEnabled());
        subscription.add(locationConnection().getStatus()
                .subscribe(this::onSettingsChanged));
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        subscription.cancel();
    }

    public boolean isLocationEnabled() {
        return locationConnection().isRunning();
    }

    /**
     * The app's location source, which the shared bootstrap hands out as serviceCache().
     */
    private static NetworkConnection locationConnection() {
        return (NetworkConnection) SharedBootstrapper.getInstance().serviceCache();
    }
}
