/*
 * Hosts the solo autosync flow as the listener of its step fragments. A controller places each
 * step into layout_content_fragment, and onSelected records the chosen state and asks the
 * controller to show it. The total offset is captured at first launch so the success step can
 * report it against the offsets read later. The step and that offset survive recreation through
 * the saved instance state. After request codes 1015 and 1016 return, progress is shown again only
 * if record-audio permission is now held.
 */
package com.misalia.android.ui.autosync.solo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.ui.fragment.ActionFragment;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.ui.activity.AmpBaseActivity;

import app.client.main.offset.OffsetService;
import app.analytics.AnalyticsReporter;
import app.async.Option;

public class AutoSyncSoloActivity extends AmpBaseActivity
        implements ActionFragment.ActionFragmentListener {
    private AutoSyncSoloFragmentController syncPresenter;

    /**
     * This is the field AutoSyncSoloActivityInjector.setOffsetController writes. It must be set
     * before initApp reads the offsets on a fresh launch.
     */
    OffsetService offsetTracker;

    private AutoSyncSoloState state = new AutoSyncSoloState(AutoSyncSoloState.AutoSyncSoloStep.NONE);
    /**
     * This flag turns false when the activity is rebuilt from saved state, and it is passed to
     * every showSyncProgress call.
     */
    private boolean firstLaunch = true;

    private int offsetMs;

    public static IntentBuilder createAnalyticsLogger() {
        return Navigator.newAppIntentBuilder(AutoSyncSoloActivity.class);
    }

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);

        // Injection has to come before the fresh-launch branch below, which reads offsetTracker.
        AmpApplication.getAppComponent().inject(this);

        enterImmersiveMode();

        setContentView(R.layout.activity_sync);

        syncPresenter = new AutoSyncSoloFragmentController(R.id.layout_content_fragment, user);

        // If there is a saved state, use it
        if (savedInstanceState != null) {
            // Only the step is read back, and the state is rebuilt from the step alone. The saved
            // offset replaces a fresh read.
            offsetMs = savedInstanceState.getInt("TOTAL_OFFSET");
            AutoSyncSoloState.AutoSyncSoloStep savedState =
                    (AutoSyncSoloState.AutoSyncSoloStep) savedInstanceState.getSerializable("SYNC_STEP");
            state = new AutoSyncSoloState(savedState);
            firstLaunch = false;
        } else {
            // The cast truncates the total toward zero.
            offsetMs = (int) offsetTracker.getOffsets().total();
        }

        syncPresenter.showSyncProgress(state, this, firstLaunch);
    }

    private void onCancelSync() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_content_fragment);

        // Only ActionFragment steps report a close, with their tracking name and "cancel".
        if (fragment != null && fragment instanceof ActionFragment) {
            ActionFragment actionFragment = (ActionFragment) fragment;
            AnalyticsReporter.getInstance().reportViewClose(actionFragment.getTrackingName(),
                    Option.none(),
                    "cancel");
        }

        // With two or more back-stack entries the previous step is popped. With one or none the
        // activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onCancelled() {
        finish();
    }

    @Override
    public int getTotalOffset() {
        return offsetMs;
    }

    @Override
    public void onSelected(final AutoSyncSoloState nextStep) {
        // The state is stored before the next step is shown, so a save during the transition
        // records the new step.
        state = nextStep;
        this.syncPresenter.show(nextStep, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1015) {
            if (syncPresenter.hasRecordAudioPermission(this)) {
                syncPresenter.showSyncProgress(state, this, firstLaunch);
            }
        }
    }

    @Override
    public void onBackPressed() {
       onCancelSync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1016) {
            // An empty grantResults array counts as not granted for the prompt report.
            boolean granted =
                    grantResults.length > 0 &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED;
            AnalyticsReporter.getInstance().reportPromptMicrophoneClose(granted);
            // Whether to resume is decided by the controller's live permission check, not by
            // grantResults.
            if (syncPresenter.hasRecordAudioPermission(this)) {
                syncPresenter.showSyncProgress(state, this, firstLaunch);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("SYNC_STEP", state.getStep());
        outState.putSerializable("SYNC_STATE", state.getResult());
        // The offset is saved because the success step resets the manual offset. Re-reading the
        // total after recreation would no longer give the value from the start of the flow.
        outState.putInt("TOTAL_OFFSET", offsetMs);
    }
}
