/*
 * Hosts the auto-sync flow: it creates an AutoSyncFragmentHost over the fragment_layout container,
 * shows the first step, and swaps steps as fragments report changes through the AutoSyncListener
 * callbacks. The current step and an output latency are the shared state. On a fresh start the
 * latency comes from AmpPlayer's estimate, and after recreation both values are read back from the
 * saved bundle. Permission and activity results show the initial step again once the host allows
 * it, and back presses record a cancel before going back or finishing.
 */
package com.misalia.android.ui.autosync;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.misalia.ampplayer.AmpPlayer;
import com.misalia.android.R;
import com.misalia.android.common.logging.ActivityLogger;
import com.misalia.android.common.logging.Logger;
import com.misalia.android.common.logging.LoggerFactory;
import com.misalia.android.ui.activity.AmpBaseActivity;
import com.misalia.shared.analytics.AnalyticsTracker;

public class AutoSyncActivity extends AmpBaseActivity implements AutoSyncBaseFragment.AutoSyncListener {

    /**
     * Captured once at creation, from the player estimate or the restored bundle, and returned
     * unchanged by getOutputLatency.
     */
    private int outputLatency;
    private AutoSyncStep syncStep = new AutoSyncStep(AutoSyncStep.StepType.NONE);
    /**
     * True only on a fresh start; it is set false on restore, so showInitialStep then receives
     * false.
     */
    private boolean firstRun = true;

    private AutoSyncFragmentHost host;

    public static Logger logger() {
        return LoggerFactory.forClass(AutoSyncActivity.class);
    }

    public static ActivityLogger loggerFor(Activity activity) {
        return LoggerFactory.forActivity(activity, AutoSyncActivity.class);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);

        prepareWindow();
        setContentView(R.layout.activity_auto_sync);

        host = new AutoSyncFragmentHost(R.id.fragment_layout, fragmentManager);

        if (savedInstanceState != null) {

            outputLatency = savedInstanceState.getInt("OUTPUT_LATENCY");
            // Only the step type is read back, and the step is rebuilt from the type alone.
            AutoSyncStep.StepType stepType = (AutoSyncStep.StepType) savedInstanceState.getSerializable("SYNC_STEP");

            syncStep = new AutoSyncStep(stepType);
            firstRun = false;

        } else {
            // No saved bundle means a fresh start, so the latency is read live from the player
            // once here.
            outputLatency = AmpPlayer.getInstance().getEstimatedOutputLatency();
        }

        host.showInitialStep(syncStep, this, firstRun);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 1015 the initial step is shown again only when host.canProceed allows
        // it; other codes are ignored here.
        if (requestCode == 1015 && host.canProceed(this)) {
            host.showInitialStep(syncStep, this, firstRun);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        if (requestCode == 1016) {

            // An empty grantResults array counts as not granted, and the length check keeps the
            // first entry from being read on an empty array.
            AnalyticsTracker.getInstance().trackPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);

            if (host.canProceed(this)) {
                host.showInitialStep(syncStep, this, firstRun);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys must match those read in onCreateActivity; SYNC_STEP holds only the step type.
        outState.putSerializable("SYNC_STEP", syncStep.getStepType());
        outState.putSerializable("SYNC_STATE", syncStep.getSyncState());
        outState.putInt("OUTPUT_LATENCY", outputLatency);
    }

    @Override
    public void onStepChanged(AutoSyncStep step) {
        // The step is stored before it is shown, so a later save captures the newest step.
        syncStep = step;
        host.showStep(step, this);
    }

    @Override
    public void finishFlow() {
        finish();
    }

    @Override
    public int getOutputLatency() {
        return outputLatency;
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void handleBackPress() {
        // A cancel is tracked only when the fragment found for fragment_layout is an
        // AutoSyncBaseFragment; the instanceof check also rejects null.
        Fragment f = h().a(R.id.fragment_layout);
        if (f != null && f instanceof AutoSyncBaseFragment) {
            AnalyticsTracker.getInstance().trackScreenAction(((AutoSyncBaseFragment)f).getScreenName(), "cancel");
        }

        int fragmentCount = h().d();
        // With a count of 2 the superclass back handling runs; with 1 or 0 the activity finishes
        // instead.
        if (fragmentCount > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
}
