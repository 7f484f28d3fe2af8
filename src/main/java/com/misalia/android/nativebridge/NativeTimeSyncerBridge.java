/*
 * Adapts the AmpPlayer clock to the media queue interface. Position reads and seeks go straight to
 * the native clock, and setSources starts a clock sync. Each native time state becomes a
 * TimeSyncStatus tagged NATIVE_PLAYER and is pushed to observers. Native failures are logged and
 * not rethrown.
 */
package com.misalia.android.nativebridge;

import com.misalia.ampplayer.AmpPlayer;
import com.misalia.ampplayer.TimeState;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import app.timesync.PlayerEngine;
import app.timesync.TimeSyncStatus;

import java.net.URI;
import java.util.List;

/**
 * {@link app.playback.output.MediaQueue} backed by the native AmpPlayer's clock: the position is
 * the native clock, and the sync status follows the native time state.
 */
public class NativeTimeSyncerBridge implements app.playback.output.MediaQueue {

    private final NativeAudioPlayerBridge playerBridge;

    private final ValueSubject<TimeSyncStatus> statusSubject = new ValueSubject<>(true);

    public NativeTimeSyncerBridge(NativeAudioPlayerBridge playerBridge) {
        this.playerBridge = playerBridge;
        AmpPlayer.getInstance().addOnTimeStateChange(this::onTimeStateChanged);
    }

    /**
     * Maps the native status to the status of the same name; any native value not listed here
     * reads as STOPPED.
     */
    private static TimeSyncStatus.Status toSyncStatus(TimeState.TimeStatus status) {
        switch (status) {
            case SYNCING:
                return TimeSyncStatus.Status.SYNCING;
            case SYNCED_POOR:
                return TimeSyncStatus.Status.SYNCED_POOR;
            case SYNCED_FAIR:
                return TimeSyncStatus.Status.SYNCED_FAIR;
            case SYNCED_GOOD:
                return TimeSyncStatus.Status.SYNCED_GOOD;
            case FAILED:
                return TimeSyncStatus.Status.FAILED;
            default:
                return TimeSyncStatus.Status.STOPPED;
        }
    }

    private void onTimeStateChanged(final TimeState timeState) {
        // Uses onNext rather than onNextIfChanged, so a new score or new error details are pushed
        // even when the status is unchanged.
        statusSubject.onNext(new TimeSyncStatus(PlayerEngine.NATIVE_PLAYER, toSyncStatus(timeState.getStatus()),
                timeState.getScore(), timeState.getErrorDetails()));
    }

    @Override
    public long getPosition() {
        // Read from the native player on each call; nothing is cached here.
        return AmpPlayer.getInstance().getClock();
    }

    /**
     * Starts a clock synchronization against the given time servers.
     */
    @Override
    public void setSources(final List<URI> sources) {
        try {
            // Each call starts a new sync. If it throws, the failure is only logged and no FAILED
            // status is pushed from here, so observers learn of it only if the native side reports
            // one.
            AmpPlayer.getInstance().syncClock(sources);
        } catch (final AmpPlayer.PlayerException e) {
            Logger.error("NativeTimeSyncerBridge", "Exception calling AmpPlayer.syncClock", e);
        }
    }

    @Override
    public void seekTo(final long position) {
        try {
            AmpPlayer.getInstance().setClock(position);
        } catch (final AmpPlayer.PlayerException e) {
            Logger.error("NativeTimeSyncerBridge", "Exception calling AmpPlayer.setClock", e);
        }
    }

    @Override
    public Observable<TimeSyncStatus> observeState() {
        return statusSubject;
    }

    /**
     * Forgets the last status; the next native time state sets it again.
     */
    @Override
    public void reset() {
        statusSubject.clearValue();
    }
}
