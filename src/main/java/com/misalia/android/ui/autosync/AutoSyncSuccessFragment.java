/*
 * Shows the auto-sync success screen and does the flow's closing bookkeeping when its view is
 * created. It displays the player's estimated output latency and records a success in analytics
 * with the last round-trip latency. It also resets the stored latency adjustment to zero and, when
 * q() is non-null, sets RESULT_OK on it. getStep reports SYNC_SUCCESSFUL.
 */
package com.misalia.android.ui.autosync;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.ampplayer.AmpPlayer;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.settings.LatencyStore;
import com.misalia.shared.analytics.AnalyticsTracker;

public class AutoSyncSuccessFragment extends AutoSyncBaseFragment {

    @InjectView(R.id.tv_offset)
    TextView tvOffset;

    @Inject
    LatencyStore latencyStore;

    @Override
    protected String getTitle() {
        return getString(R.string.as_success_title);
    }

    @Override
    protected String getDescription() {
        return getString(R.string.as_success_description);
    }

    @Override
    protected String getButtonLabel() {
        return getString(R.string.as_exit);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_autosync_success;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Injection fills latencyStore, which onViewCreated uses.
        AmpApplication.getAppComponent().inject(this);
    }

    @Override
    protected void onViewCreated(View v) {
        super.onViewCreated(v);
        // Binding must run first so that tvOffset is set before its text is written.
        ButterKnife.inject(this, v);

        AmpPlayer player = AmpPlayer.getInstance();
        Integer outputLL = player.getEstimatedOutputLatency();
        tvOffset.setText(String.valueOf(outputLL));

        // A null round-trip measurement is reported as 0.
        int roundTripLatency = player.getLastMeasuredRoundTripLatency() == null ? 0 : player.getLastMeasuredRoundTripLatency();
        AnalyticsTracker.getInstance().trackAutoSyncSuccess(getAnalyticsSource(), outputLL, roundTripLatency);
        // This runs in onViewCreated, so each recreation of the view repeats the tracking and the
        // reset.
        latencyStore.setLatencyAdjustment(0.0);
        // RESULT_OK is set only when q() returns non-null; otherwise no result is set here.
        if (q() != null) {
            q().setResult(Activity.RESULT_OK);
        }
    }

    @Override
    protected int getBackgroundRes() {
        return R.drawable.autosync_ripple_background;
    }

    @Override
    protected String getScreenName() {
        return "autosync_successful";
    }

    @Override
    protected int getIconRes() {
        return R.drawable.ic_fat_check;
    }

    @Override
    protected AutoSyncStep getStep() {
        return new AutoSyncStep(AutoSyncStep.StepType.SYNC_SUCCESSFUL);
    }
}
