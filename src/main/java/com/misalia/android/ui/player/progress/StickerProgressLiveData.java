/*
 * Maps each latency tick from the player to a count between maxStickers and zero, based on an
 * experiment-set minimum time between stickers, and follows the stream only while observed.
 */
package com.misalia.android.ui.player.progress;

import com.misalia.android.party.PlayerService;
import com.misalia.android.livedata.DistinctMutableLiveData;
import com.dralanor.scratch.listeners.Observable;

import app.shared.DisposableBag;
import app.configuration.ExperimentsProvider;

public class StickerProgressLiveData extends DistinctMutableLiveData<Integer> {

    private final DisposableBag subscriptions = new DisposableBag();
    private final int maxStickers;
    private final int minTimeBetweenStickersMs;
    private final PlayerService playback;

    public StickerProgressLiveData(PlayerService playback, int maxStickers) {
        this.playback = playback;
        this.maxStickers = maxStickers;
        // Read once at construction, so later experiment changes do not affect this instance.
        this.minTimeBetweenStickersMs = ExperimentsProvider.getInstance()
                .getExperiments()
                .minTimeBetweenEachStickerInMs();
    }

    private void onTimeTick(Observable.Subscription subscription, Long latency) {
        updateProgress(latency);
    }

    /**
     * For example, wait 10000, maxStickers 5 and latency 4000 give 6000 / 10000 * 5 = 3, while
     * latency 12000 gives -1. The 1f makes the division floating-point; integer division would
     * give 0 for any positive latency.
     */
    private void updateProgress(Long latency) {
        // A zero or negative wait always posts the full count, which also avoids dividing by zero.
        if (minTimeBetweenStickersMs <= 0) {
            postValue(maxStickers);
        } else {
            // Remaining share of the wait time, scaled to maxStickers
            postValue((int) ((minTimeBetweenStickersMs - latency) / (minTimeBetweenStickersMs * 1f) * maxStickers));
        }
    }

    @Override
    protected void onActive() {
        super.onActive();
        subscriptions.add(playback.getLatency().subscribe(this::onTimeTick));
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        subscriptions.cancel();
    }
}
