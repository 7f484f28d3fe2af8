package com.misalia.android.ui.home.discovery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.o;
import androidx.lifecycle.v;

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
        n(isLocationEnabled());
    }

    @Override
    public void j(o owner, v<? super Boolean> observer) {
        o(observer);
        super.j(owner, observer);
    }

    @Override
    protected void l() {
        super.l();
        // The current value goes out before subscribing, so observers get one even if no change
        // ever arrives.
        n(isLocationEnabled());
        subscription.add(AmpApplication.getSubComponent().getLocationChanges()
                .subscribe(this::onSettingsChanged));
    }

    @Override
    protected void m() {
        super.m();
        subscription.cancel();
    }

    public boolean isLocationEnabled() {
        return AmpApplication.getSubComponent().isLocationEnabled();
    }
}
