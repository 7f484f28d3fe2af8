/*
 * Drives one solo auto-sync run: it owns a round-trip tracker, turns its statuses into progress
 * percentages and posts SUCCESS or FAILURE on the result stream. A no-signal status starts a
 * timeout, and any other status cancels it, so the run fails by timeout only if no-signal
 * persists. Each ending reapplies the party state through endSession. Failures are also reported
 * to analytics with their error type.
 */
package com.misalia.android.ui.autosync.solo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.tracking.PlayerErrorType;

import com.misalia.ampplayer.MarkingManager;
import com.misalia.android.bootstrap.AudioFocusManager;
import com.misalia.android.party.PlayerService;
import com.misalia.android.livedata.LiveDataUtils;
import com.misalia.android.livedata.SingleLiveEvent;
import com.dralanor.scratch.core.timer.CancellableTask;

public class AutoSyncSoloViewModel extends ViewModel {

    private final AutoSyncSoloRoundTripTracker measurer;
    /**
     * Non-null only while a no-signal timeout is pending; cancelTimer cancels it and clears it.
     */
    private CancellableTask timer;
    private final PlayerService sessionManager;
    private final MutableLiveData<AutoSyncSoloState.AutoSyncSoloResult> result;
    private final CancellableTask.TaskScheduler timerFactory;

    public AutoSyncSoloViewModel(AudioFocusManager bootstrap, PlayerService sessionManager) {
        timer = null;
        result = new SingleLiveEvent<>();
        timerFactory = SharedContainerHolder.sharedContainer().getInstance(CancellableTask.TaskScheduler.class);
        measurer = new AutoSyncSoloRoundTripTracker(bootstrap);
        this.sessionManager = sessionManager;
    }

    LiveData<AutoSyncSoloState.AutoSyncSoloResult> getResult() {
        return result;
    }

    LiveData<Integer> getProgress() {
        // Each call builds a new mapped LiveData over the same tracker, and onMeasurementUpdate
        // runs for every status it delivers.
        return LiveDataUtils.map(measurer, this::onMeasurementUpdate);
    }

    private synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    void onUserCancelled() {
        this.finishWithError(PlayerErrorType.USER_TRIGGERED);
    }

    private void onTimedOut() {
        // Clears the fired timer so a later no-signal status can schedule a fresh one.
        cancelTimer();
        this.finishWithError(PlayerErrorType.TIMED_OUT);
    }

    private void endSession() {
        // Re-applies the current state to the active party, if any
        sessionManager.observeErrors().forEach(party -> party.setState(party.getStatus()));
    }

    private void startTimer() {
        timer = timerFactory.createTask();
        // onTimedOut runs after this delay unless cancelTimer cancels the task first.
        timer.schedule(this::onTimedOut, 30000L);
    }

    private void finishWithError(PlayerErrorType errorType) {
        // Ends the session before reporting and posting, so the party state is reapplied on every
        // failure path.
        endSession();
        AnalyticsReporter.getInstance().reportAutosyncFail(errorType);
        result.postValue(AutoSyncSoloState.AutoSyncSoloResult.FAILURE);
    }

    private Integer onMeasurementUpdate(AutoSyncSoloRoundTripTracker.RoundTripStatus measurement) {
        MarkingManager.Status status = measurement.getStatus();

        if (status == MarkingManager.Status.RUNNING_NO_SIGNAL) {
            // Only the first no-signal status in a row schedules a timer; later ones keep the
            // deadline that is already pending.
            if (timer == null) {
                startTimer();
            }
            return measurer.getProgressPercent();
        }
        cancelTimer();

        switch (status) {
            case FINISHED:
                // FINISHED counts as success only at exactly 100. For example, progress 0.999
                // truncates to 99, so nothing is posted.
                if (measurer.getProgressPercent() == 100) {
                    result.postValue(AutoSyncSoloState.AutoSyncSoloResult.SUCCESS);
                    endSession();
                }
                break;
            case ERROR:
                // Uses the error carried by the status, or PLAYER_SYNC_FAILED when none is
                // present.
                finishWithError(measurement.error().orElse(PlayerErrorType.PLAYER_SYNC_FAILED));
                break;
            default:
                break;
        }
        return measurer.getProgressPercent();
    }
}
