/*
 * Publishes the player's latency stream as whole seconds while observed, subscribing when the
 * LiveData becomes active and cancelling when it becomes inactive.
 */
package com.misalia.android.ui.player.progress;

import com.misalia.android.party.PlayerService;
import com.misalia.android.livedata.DistinctMutableLiveData;
import com.dralanor.scratch.listeners.Observable;

import app.shared.DisposableBag;

public class ElapsedSecondsLiveData extends DistinctMutableLiveData<Integer> {

    private final PlayerService playback;
    private final DisposableBag subscriptions = new DisposableBag();

    public ElapsedSecondsLiveData(PlayerService playback) {
        this.playback = playback;
    }

    private void onElapsedTick(Observable.Subscription subscription, Long latency) {
        // Truncating division, so 2999 becomes 2; postValue accepts ticks from any thread.
        postValue((int)(latency / 1000));
    }

    @Override
    protected void onActive() {
        super.onActive();
        subscriptions.add(playback.getLatency().subscribe(this::onElapsedTick));
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        subscriptions.cancel();
    }

}
