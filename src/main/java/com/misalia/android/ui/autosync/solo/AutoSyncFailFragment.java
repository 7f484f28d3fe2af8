/*
 * Failure step of the solo autosync flow. It supplies the title, red icon, "check again" button
 * text and tracking name, shows extra content, and builds a SYNC_FAIL state as its selection. The
 * description embeds the midpoint of the configured sweet-spot thresholds as a whole percentage.
 */
package com.misalia.android.ui.autosync.solo;

import com.misalia.android.R;
import com.misalia.android.ui.fragment.ActionFragment;
import com.misalia.shared.model.configuration.AutoSyncSweetSpotThresholds;

import app.configuration.OnlineConfigurationManager;

public class AutoSyncFailFragment extends ActionFragment {

    @Override
    protected String getDescription() {
        AutoSyncSweetSpotThresholds sweetSpot = OnlineConfigurationManager.getInstance()
                .getConfiguration()
                .appConfiguration()
                .autoSyncSweetSpotThresholds();
        // The midpoint times 100 is truncated by the int cast. For example, start 0.5 and end 0.75
        // give 0.625, then 62.5, which becomes 62.
        return getString(R.string.fail_description_with_percentage,
                (int)((sweetSpot.start() + sweetSpot.end()) / 2.0 * 100.0));
    }

    @Override
    protected String getButtonText() {
        return getString(R.string.button_check_again);
    }

    @Override
    protected AutoSyncSoloState getSelection() {
        return new AutoSyncSoloState(AutoSyncSoloState.AutoSyncSoloStep.SYNC_FAIL);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_unsuccess);
    }

    @Override
    protected boolean hasExtraContent() {
        return true;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.ic_failure_red;
    }

    @Override
    public String getTrackingName() {
        return "autosync_unsuccessful";
    }
}
