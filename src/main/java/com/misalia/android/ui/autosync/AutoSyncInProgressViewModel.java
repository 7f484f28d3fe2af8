/*
 * Turns SyncMonitor snapshots into progress numbers and sync outcome events for the in-progress
 * screen. progressData maps each snapshot through mapStatus, which also reacts to the status. A
 * no-signal run arms a timeout, and any other status disarms it. A finished run at progress 100
 * yields SUCCESS, while an error, a timeout or a user stop records its reason in analytics and
 * yields FAILURE. Outcomes go out through stateEvents, and the timer field is shared by mapping,
 * timeout and cancellation.
 */
package com.misalia.android.ui.autosync;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.n;

import com.misalia.ampplayer.MarkingManager;
import com.misalia.android.SyncDependencies;
import com.misalia.android.ui.lifecycle.livedata.LiveDataMapper;
import com.misalia.android.ui.lifecycle.livedata.SingleLiveEvent;
import com.misalia.shared.ServiceLocator;
import com.misalia.shared.analytics.AnalyticsTracker;
import com.misalia.shared.analytics.model.SyncReason;
import com.dralanor.scratch.b.n.c_2;

public class AutoSyncInProgressViewModel extends ViewModel {

    private final SyncMonitor monitor;
    private final n<AutoSyncStep.SyncState> stateEvents = new SingleLiveEvent<>();
    private final c_2.a_2 timerFactory = ServiceLocator.getInstance().get(c_2.a_2.class);
    /**
     * Non-null only while a no-signal timeout is armed, so repeated no-signal snapshots do not arm
     * a second timer.
     */
    private c_2 timer = null;

    public AutoSyncInProgressViewModel(SyncDependencies dependencies) {
        this.monitor = new SyncMonitor(dependencies);
    }

    void startSync() {
        // A user stop is recorded as a failure with reason USER_TRIGGERED and passes FAILURE to
        // stateEvents.
        failSync(SyncReason.USER_TRIGGERED);
    }

    LiveData<Integer> progressData() {
        // Each call builds a new mapping over monitor with mapStatus.
        return LiveDataMapper.map(monitor, this::mapStatus);
    }

    LiveData<AutoSyncStep.SyncState> stateData() {
        return stateEvents;
    }

    private Integer mapStatus(SyncSnapshot snapshot) {

        MarkingManager.Status status = snapshot.getStatus();

        if (status == MarkingManager.Status.RUNNING_NO_SIGNAL) {

            // no signal, start 30 sec timeout to abort
            if (null == timer) {
                startTimeout();
            }

            return monitor.getProgress();
        }

        // Any status other than no-signal disarms a pending timeout.
        cancelTimeout();

        switch (status) {

            case FINISHED:
                // FINISHED sends SUCCESS only when progress is exactly 100; at 99 nothing is sent
                // and only the progress is returned.
                if (monitor.getProgress() == 100) {
                    stateEvents.a(AutoSyncStep.SyncState.SUCCESS);
                }
                break;

            case ERROR:
                // A missing failure reason falls back to PLAYER_SYNC_FAILED.
                failSync(snapshot.getFailureReason().orElse(SyncReason.PLAYER_SYNC_FAILED));
                break;
        }

        return monitor.getProgress();
    }

    private void startTimeout() {
        timer = timerFactory.a();
        timer.a(this::onTimeout, 30000);
    }

    private void onTimeout() {
        // The timer is cleared before failing, so a later no-signal snapshot can arm a fresh one.
        cancelTimeout();
        failSync(SyncReason.TIMED_OUT);
    }

    private void failSync(SyncReason reason) {
        AnalyticsTracker.getInstance().trackAutoSyncFailure(reason);
        stateEvents.a(AutoSyncStep.SyncState.FAILURE);
    }

    /**
     * Synchronized so that the null check and the clearing of timer happen as one step on this
     * view model's lock.
     */
    private synchronized void cancelTimeout() {
        if (null != timer) {
            timer.a();
            timer = null;
        }
    }
}
