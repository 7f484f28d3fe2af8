/*
 * Turns solo sync status updates into a progress percentage and a terminal SUCCESS or FAILURE
 * result. The mapping in getProgress runs computeProgress on every update, so that method also
 * arms or cancels a 30-second no-signal timer and decides the outcome. The timer field is shared
 * state: set on the first no-signal update, cleared by stopTimer. Every failure path goes through
 * fail, which refreshes the party, records analytics and then reports FAILURE.
 */
package com.misalia.android.ui.autosync.solo;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.misalia.ampplayer.MarkingManager;
import com.misalia.android.SessionManager;
import com.misalia.android.party.PartyManager;
import com.misalia.android.ui.common.livedata.LiveDataTransformations;
import com.misalia.android.ui.common.livedata.SingleLiveEvent;
import com.misalia.shared.ServiceLocator;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.event.SyncEndReason;
import com.dralanor.scratch.core.timer.Timer;

import java.util.concurrent.TimeUnit;

public class AutoSyncSoloInProgressViewModel extends ViewModel {
    private final SoloSyncLiveData soloSession;
    private final MutableLiveData<SoloSync.Result> stateLiveData = new SingleLiveEvent<>();
    private final Timer.Factory timerProvider = ServiceLocator.getContainer().get(Timer.Factory.class);
    /**
     * Null means no timeout is pending; only startTimeout sets it and only stopTimer clears it.
     */
    private Timer timer = null;
    private final PartyManager partyManager;

    public AutoSyncSoloInProgressViewModel(SessionManager sessionManager, PartyManager partyManager) {
        soloSession = new SoloSyncLiveData(sessionManager);
        this.partyManager = partyManager;
    }

    /**
     * Ends the sync through the failure path with USER_TRIGGERED, so the party refresh, analytics
     * and FAILURE result all follow.
     */
    void startSync() {
        fail(SyncEndReason.USER_TRIGGERED);
    }

    LiveData<Integer> getProgress() {
        return LiveDataTransformations.map(soloSession, update -> computeProgress(update));
    }

    LiveData<SoloSync.Result> getState() {
        return stateLiveData;
    }

    private Integer computeProgress(SoloSyncLiveData.SyncUpdate update) {
        MarkingManager.Status status = update.getStatus();
        if (status == MarkingManager.Status.RUNNING_NO_SIGNAL) {
            // Only the first no-signal update in a run arms the timer, so the 30 seconds count
            // from when signal was first lost rather than from the latest update.
            if (timer == null) {
                startTimeout();
            }
            return soloSession.getProgress();
        } else {
            // Any other status cancels a pending timeout before the outcome is decided.
            stopTimer();
            switch (status) {
                case FINISHED:
                    // A FINISHED update below 100 reports no result at all.
                    if (soloSession.getProgress() == 100) {
                        stateLiveData.a(SoloSync.Result.SUCCESS);
                        refreshParty();
                    }
                    break;
                case ERROR:
                    // Falls back to PLAYER_SYNC_FAILED when the update carries no reason.
                    fail((SyncEndReason) update.getFailureReason().orElse(SyncEndReason.PLAYER_SYNC_FAILED));
                    break;
            }
        }
        return soloSession.getProgress();
    }

    // Gives up when no signal has been heard for 30 seconds.
    private void startTimeout() {
        timer = timerProvider.create();
        timer.schedule(() -> {
            onTimeout();
        }, TimeUnit.SECONDS.toMillis(30));
    }

    private void onTimeout() {
        // Clearing the timer first lets a later no-signal update arm a fresh countdown.
        stopTimer();
        fail(SyncEndReason.TIMED_OUT);
    }

    private void fail(SyncEndReason reason) {
        refreshParty();
        AnalyticsTracker.getInstance().trackSyncEnded(reason);
        stateLiveData.a(SoloSync.Result.FAILURE);
    }

    private synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void refreshParty() {
        // Re-applies the party's current state to itself; with no current party nothing happens.
        partyManager.getCurrentParty().ifPresent(party -> party.setState(party.getState()));
    }
}
