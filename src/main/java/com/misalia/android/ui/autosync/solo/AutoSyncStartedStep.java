/*
 * Supplies the first screen of solo auto sync. Its description is built from the sweet spot
 * thresholds in the online configuration, and getSelection reports the GET_STARTED step with no
 * result.
 */
package com.misalia.android.ui.autosync.solo;

import com.misalia.android.R;
import com.misalia.android.ui.fragment.ActionFragment;
import com.misalia.shared.model.configuration.AutoSyncSweetSpotThresholds;

import app.configuration.OnlineConfigurationManager;

public class AutoSyncStartedStep extends ActionFragment {

    @Override
    protected String getDescription() {
        AutoSyncSweetSpotThresholds sweetSpot
                = OnlineConfigurationManager.getInstance().getConfiguration().appConfiguration().autoSyncSweetSpotThresholds();
        // Middle of the sweet spot range, as a percentage
        int value = (int) ((sweetSpot.start() + sweetSpot.end()) / 2.0 * 100.0);
        // Example: a start of 0.45 and an end of 0.6 give 0.525 * 100 = 52.5, truncated to 52. The
        // constant 2 and this value fill the message's format arguments in that order.
        return getString(R.string.auto_sync_started_message, 2, value);
    }

    @Override
    protected int getIconRes() {
        return R.drawable.ic_white_phone;
    }

    @Override
    protected int getOptionalImageRes() {
        // Overrides the base fragment's optional image with the hand drawable.
        return R.drawable.ic_autosync_hand;
    }

    @Override
    protected String getButtonText() {
        return getString(R.string.autosync_solo_started_button_text);
    }

    @Override
    protected AutoSyncSoloState getSelection() {
        return new AutoSyncSoloState(AutoSyncSoloState.AutoSyncSoloStep.GET_STARTED);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.autosync_starting_title);
    }

    @Override
    public String getTrackingName() { return "autosync_started"; }
}
