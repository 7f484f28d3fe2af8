package com.misalia.core.sync;

import com.misalia.core.player.AmpAudioModifier;
import com.misalia.core.player.AmpAudioPlayer;
import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * A way of bringing this device's playback in line with another device's: it reports the offset it
 * measures, and may change the audio through its modifier while it works.
 */
public interface SyncingStrategy {

    /**
     * Offsets in ms to apply to the playback; 0 once in sync.
     */
    SCRATCHObservable<Long> onTempoOffset();

    SCRATCHObservable<Boolean> onDeviceSync();

    void setPlayer(AmpAudioPlayer player, boolean leader);

    AmpAudioModifier getAudioModifier();

    void startSync(int tempoMs, int tempoLengthMs, Status status);

    void stopSync(Status status);

    void startSponsoring(int deviceLatencyMs);

    void stopSponsoring();
}
