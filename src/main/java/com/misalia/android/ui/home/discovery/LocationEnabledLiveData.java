package com.misalia.android.ui.home.discovery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.misalia.android.AmpApplication;
import com.dralanor.scratch.listeners.Observable;

import app.shared.DisposableBag;
import app.async.Unit;

/**
 * Holds whether location is enabled, read from the sub-component again on every location change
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
        subscription.add(AmpApplication.getSubComponent().getLocationChanges()
                .subscribe(this::onSettingsChanged));
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        subscription.cancel();
    }

    public boolean isLocationEnabled() {
        return AmpApplication.getSubComponent().isLocationEnabled();
    }
}
