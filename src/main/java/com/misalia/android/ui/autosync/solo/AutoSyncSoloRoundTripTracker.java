/*
 * Wraps one round-trip latency measurement from the shared AmpPlayer as a single-event LiveData of
 * RoundTripStatus values. Measurer status changes are posted as they arrive, except that an ERROR
 * status becomes a PLAYER_SYNC_FAILED error. A measurer that cannot be created is posted as
 * PLAYER_INIT_FAILED. The measuring flag and the measurement option together say whether a
 * measurement is live, and getProgressPercent reads both.
 */
package com.misalia.android.ui.autosync.solo;

import com.misalia.ampplayer.AmpPlayer;
import com.misalia.ampplayer.MarkingManager;
import com.misalia.ampplayer.RoundTripMeasurer;
import com.misalia.android.bootstrap.AudioFocusManager;
import com.misalia.android.livedata.SingleLiveEvent;
import com.dralanor.scratch.logging.Logger;

import app.tracking.PlayerErrorType;
import app.async.Option;

/**
 * Status stream for one latency measurement. onActive() takes audio focus and starts measuring; onInactive()
 * releases focus and stops. Losing focus is emitted as an INTERRUPTED error.
 */
public class AutoSyncSoloRoundTripTracker extends SingleLiveEvent<AutoSyncSoloRoundTripTracker.RoundTripStatus> {

    private final AmpPlayer player = AmpPlayer.getInstance();

    private Option<RoundTripMeasurer> measurement = Option.none();
    private final AudioFocusManager bootstrap;
    /**
     * True only between onMeasurerReady and stopMeasuring; getProgressPercent falls back to its
     * floor and stopMeasuring does nothing while it is false.
     */
    private boolean measuring;

    public AutoSyncSoloRoundTripTracker(AudioFocusManager sharedBootstrap) {
        measuring = false;
        bootstrap = sharedBootstrap;
        sharedBootstrap.setListener(this::onBootstrapChanged);
    }

    private void onBootstrapChanged(boolean hasFocus) {
        // A focus gain is ignored; only a loss posts a status.
        if (!hasFocus)
            emitError(PlayerErrorType.INTERRUPTED);
    }

    /**
     * Sets the flag before subscribing, so progress reads as live from the first status callback
     * on.
     */
    private void onMeasurerReady(RoundTripMeasurer roundTripMeasurer) {
        measuring = true;
        roundTripMeasurer.onStatusChange(this::onStatusChanged);
    }

    private void onStatusChanged(MarkingManager.Status status) {
        if (status == MarkingManager.Status.ERROR) {
            emitError(PlayerErrorType.PLAYER_SYNC_FAILED);
        } else {
            // postValue hands the value to the main thread, so status callbacks from any thread
            // are safe to forward here.
            postValue(new RoundTripStatus(status));
        }
    }

    private void emitError(PlayerErrorType error) {
        postValue(new RoundTripStatus(error));
    }

    public synchronized void stopMeasuring() {
        // Returns early when nothing is running, so repeated calls, or a call after a failed
        // start, have no effect.
        if (!measurement.isPresent() || !measuring)
            return;
        measuring = false;

        measurement.get().stop();
        measurement = Option.none();
    }

    @Override
    protected synchronized void onActive() {
        super.onActive();
        bootstrap.acquireFocus();
        try {
            // If this call throws, measurement is not replaced and only the init error is posted.
            measurement = Option.some(player.measureRoundTripLatency());
        } catch (AmpPlayer.PlayerException e) {
            Logger.error("MeasureRoundTripLatency", "Exception calling AmpPlayer.measureRoundTripLatency()", e);
            emitError(PlayerErrorType.PLAYER_INIT_FAILED);
        }
        // Runs onMeasurerReady only when a measurer was actually created.
        measurement.forEach(this::onMeasurerReady);
    }

    @Override
    protected synchronized void onInactive() {
        super.onInactive();
        bootstrap.abandonFocus();
        stopMeasuring();
    }

    /**
     * Example: progress 0.427 gives (int) 42.7 = 42; progress 0.01 gives 1, which is raised to 3.
     */
    public Integer getProgressPercent()
    {
        // Never report less than 3% so the progress is always visible
        return measuring && measurement.isPresent() ? Math.max(3, (int) (measurement.get().getProgress() * 100.0F)) : 3;
    }

    /**
     * A status paired with an optional error: the error constructor always sets status to ERROR,
     * and the status constructor leaves error empty.
     */
    public static class RoundTripStatus {
        public MarkingManager.Status getStatus() {
            return status;
        }

        public Option<PlayerErrorType> error() {
            return error;
        }

        private final MarkingManager.Status status;
        private final Option<PlayerErrorType> error;


        private RoundTripStatus(MarkingManager.Status status) {
            this.status = status;
            error = Option.none();
        }

        private RoundTripStatus(PlayerErrorType error) {
            this.status = MarkingManager.Status.ERROR;
            this.error = Option.some(error);
        }
    }
}
