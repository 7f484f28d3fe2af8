/*
 * Publishes whether the internet connection is usable while it is observed. onActive starts a
 * delayed request on the analytics helper, subscribes to connection-state changes and publishes
 * the current status at once. Each change re-reads isUsable from the source and ignores the state
 * passed in. onInactive cancels the scheduled request and the subscription.
 */
package com.misalia.android.ui.home.discovery.livedata;

import com.misalia.android.livedata.ResultMutableLiveData;
import com.misalia.android.ui.home.discovery.cards.DiscoveryAnalyticsHelper;

import app.connection.InternetState;
import app.connection.InternetStatusSource;
import app.shared.DisposableBag;

public class PartyStatusLiveData extends ResultMutableLiveData<Boolean> {

    private final InternetStatusSource source;
    private final DisposableBag subscription = new DisposableBag();
    private final DiscoveryAnalyticsHelper refreshTrigger = new DiscoveryAnalyticsHelper();

    public PartyStatusLiveData(InternetStatusSource source) {
        this.source = source;
    }

    private void onSourceChanged(InternetState state) {
        setValue(source.isUsable());
    }

    @Override
    protected void onActive() {
        super.onActive();
        refreshTrigger.startDelayedRequest();
        subscription.add(source.getStateObservable().subscribeWith(this::onSourceChanged));
        // Set right after subscribing so observers get a value even if no state change arrives.
        setValue(source.isUsable());
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        refreshTrigger.cancelScheduled();
        subscription.cancel();

    }

}
