/*
 * Publishes the list of music services from the registry while it is observed. Each activation
 * first resets the value to an empty list and then subscribes to the registry's service stream.
 * Every emission becomes the new value and is reported to analytics with the service count.
 * Deactivation cancels the subscription.
 */
package com.misalia.android.ui.home.discovery.livedata;

import com.misalia.android.livedata.DistinctMutableLiveData;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Observable;

import app.analytics.AnalyticsReporter;
import app.async.ImmutableList;
import app.client.android.music.service.MusicServiceRegistry;
import app.shared.DisposableBag;

import java.util.List;

public class MusicServicesLiveData extends DistinctMutableLiveData<ImmutableList<MusicService>> {

    private final MusicServiceRegistry musicServices;
    private DisposableBag subscription = new DisposableBag();

    public MusicServicesLiveData(MusicServiceRegistry services) {
        this.musicServices = services;
    }

    private void onServicesLoaded(Observable.Subscription state,
                                  List<MusicService> musicServices) {
        setValue(ImmutableList.copyOf(musicServices));
        // Reported on every emission, with the count and true.
        AnalyticsReporter.getInstance()
                .reportNetworkUpdate(musicServices.size(), true);
    }

    @Override
    protected void onActive() {
        super.onActive();
        // Observers see an empty list before the registry's first emission.
        setValue(ImmutableList.empty());
        subscription.add(
                musicServices
                        .getServices()
                        .subscribe(this::onServicesLoaded)
        );
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        subscription.cancel();
    }

}
