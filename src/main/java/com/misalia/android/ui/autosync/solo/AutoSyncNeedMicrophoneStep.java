/*
 * Supplies the content for the microphone-needed screen of solo auto sync: the title, description,
 * icon, button text and tracking name. getSelection reports the NEED_MICROPHONE step.
 */
package com.misalia.android.ui.autosync.solo;

import com.misalia.android.R;
import com.misalia.android.ui.fragment.ActionFragment;

public class AutoSyncNeedMicrophoneStep extends ActionFragment {

    @Override
    protected String getDescription() {
        return getString(R.string.auto_sync_no_signal_message);
    }

    @Override
    protected int getIconRes() {
        return R.drawable.ic_microphone;
    }

    @Override
    protected String getButtonText() {
        return getString(R.string.start_sync_again_cap);
    }

    @Override
    protected AutoSyncSoloState getSelection() {
        // The one-argument constructor leaves the result at NONE, so this screen only reports
        // where the flow stands.
        return new AutoSyncSoloState(AutoSyncSoloState.AutoSyncSoloStep.NEED_MICROPHONE);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.microphone_needed_title);
    }

    @Override
    protected boolean hasExtraContent() {
        return true;
    }

    @Override
    public String getTrackingName() { return "autosync_need_mic"; }
}
