/*
 * Success step of the solo autosync flow. When its view is created, it shows the player's
 * estimated output latency and resets the manual offset to zero. It then reports the offset
 * captured by the host activity, the total after the reset and the last round-trip latency, and
 * marks the host's result OK. Its selection is a SYNC_SUCCESSFUL state.
 */
package com.misalia.android.ui.autosync.solo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.ampplayer.AmpPlayer;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.ui.fragment.ActionFragment;

import app.client.main.offset.OffsetService;
import app.analytics.AnalyticsReporter;
import app.tracking.SelectionMode;

public class AutoSyncSoloSuccessFragment extends ActionFragment {

    /**
     * This is injected in onCreate, which the fragment lifecycle runs before onContentViewCreated
     * reads it.
     */
    OffsetService offsetController;

    @BindView(R.id.tv_offset)
    TextView tvOffset;

    @Override
    protected String getDescription() {
        return getString(R.string.supported_hint_description);
    }

    @Override
    protected String getButtonText() {
        return getString(R.string.button_done);
    }

    /**
     * Returns 0 when getActivity() is not an ActionFragmentListener; otherwise returns the offset captured
     * when the flow started.
     */
    private int getOffsetFromActivity() {
        if (getActivity() instanceof ActionFragmentListener) {
            return ((ActionFragmentListener) getActivity()).getTotalOffset();
        }
        return 0;
    }

    @Override
    protected AutoSyncSoloState getSelection() {
        return new AutoSyncSoloState(AutoSyncSoloState.AutoSyncSoloStep.SYNC_SUCCESSFUL);
    }

    @Override
    protected void onContentViewCreated(View contentView) {

        super.onContentViewCreated(contentView);

        ButterKnife.bind(this, contentView);

        AmpPlayer player = AmpPlayer.getInstance();

        Integer buffer = player.getEstimatedOutputLatency();

        // String.valueOf on a null Integer shows the text "null".
        tvOffset.setText(String.valueOf(buffer));

        // The reset comes before the report below, so the second figure there is the total read
        // after the reset.
        offsetController.setManualOffset(0.0);

        // A missing round-trip measurement is reported as 0.
        int roundTripOffset = player.getLastMeasuredRoundTripLatency() == null ?
                0 :
                player.getLastMeasuredRoundTripLatency();

        // The figures are reported in this order: the offset captured when the flow started, the
        // current total truncated to int, the round-trip latency, and single selection mode.
        AnalyticsReporter.getInstance().reportAutosyncCharacteristics(
                getOffsetFromActivity(),
                (int)offsetController.getOffsets().total(),
                roundTripOffset,
                SelectionMode.SINGLE
        );

        final Activity activity = getActivity();
        // The result is set only when getActivity() is not null.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AmpApplication.getAppComponent().inject(this);
    }

    @Override
    protected int getOptionalImageRes() {
        return R.drawable.bg_autosync_result;
    }

    @Override
    protected int getExtraLayoutRes() {
        return R.layout.extra_content_autosync_result;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_success);
    }

    @Override
    protected int getIconRes() {
        return R.drawable.ic_success_green;
    }

    @Override
    public String getTrackingName() {
        return "autosync_successful";
    }
}
