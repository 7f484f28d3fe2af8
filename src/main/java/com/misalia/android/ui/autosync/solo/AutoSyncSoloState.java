/*
 * Immutable pair of a solo auto-sync step and its result. Step screens build it from getSelection.
 */
package com.misalia.android.ui.autosync.solo;

public class AutoSyncSoloState {

    public AutoSyncSoloResult getResult() {
        return result;
    }

    public AutoSyncSoloStep getStep() {
        return step;
    }

    private final AutoSyncSoloResult result;
    private final AutoSyncSoloStep step;

    public AutoSyncSoloState(AutoSyncSoloStep step, AutoSyncSoloResult result) {
        this.step = step;
        this.result = result;
    }

    public enum AutoSyncSoloResult {
        NONE,
        SUCCESS,
        FAILURE
    }

    /**
     * Used when only a step is known; the result defaults to NONE, meaning no outcome yet.
     */
    public AutoSyncSoloState(AutoSyncSoloStep step) {
        this.step = step;
        this.result = AutoSyncSoloResult.NONE;
    }

    public enum AutoSyncSoloStep {
        NONE,
        GET_STARTED,
        QUIET_PLACE,
        ADJUST_VOLUME,
        NEED_MICROPHONE,
        IN_PROGRESS,
        SYNC_FAIL,
        SYNC_SUCCESSFUL,
    }
}
