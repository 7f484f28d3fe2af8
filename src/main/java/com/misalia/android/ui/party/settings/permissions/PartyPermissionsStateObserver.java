/*
 * Turns the player service's availability stream into a lifecycle-aware result: it subscribes only
 * while observed and posts each Boolean it receives wrapped in Option.some.
 */
package com.misalia.android.ui.party.settings.permissions;

import com.misalia.android.party.PlayerService;
import com.misalia.android.livedata.ResultMutableLiveData;
import com.dralanor.scratch.listeners.Observable;

import app.async.Option;
import app.shared.DisposableBag;

/**
 * While active, reports a result each time the session signals a change.
 */
public class PartyPermissionsStateObserver extends ResultMutableLiveData<Boolean> {
    private final PlayerService userSession;
    /**
     * Holds the live subscription so that onInactive can cancel it; a fresh one is added on each
     * activation.
     */
    private final DisposableBag subscription = new DisposableBag();

    public PartyPermissionsStateObserver(PlayerService userSession) {
        this.userSession = userSession;
    }

    @Override
    protected void onActive() {
        super.onActive();
        subscription.add(userSession.observeAvailable()
            .subscribe(this::onPermissionChanged)
        );
    }

    /**
     * Every signal reports the availability value it carries.
     */
    private void onPermissionChanged(Observable.Subscription token, Boolean available) {
        setResult(Option.some(available));
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Cancelling stops availability signals while no observer is active.
        subscription.cancel();
    }
}
