/*
 * Lets the user pick one visibility level for party permissions on a seek bar with stops at 0, 500
 * and 1000. The starting level comes from the party's queue visibility. While the user drags, the
 * Lottie animation and the title and description follow the progress, and on release the bar
 * animates to the stop of the level its thresholds give. If that level differs from the last
 * applied one, it is written to the queue, playback, skip and volume permissions, which are then
 * stored back on the party settings.
 */
package com.misalia.android.ui.player;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.airbnb.lottie.LottieAnimationView;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.party.PartyManager;
import com.misalia.android.ui.activity.BaseToolbarActivity;
import com.misalia.shared.social.ZalreTorPermissions;

import javax.inject.Inject;

public class ZalreTorSettingsWhoIsDJActivity extends BaseToolbarActivity {
    /**
     * Filled by the application component in onCreateActivity; null before that call.
     */
    @Inject
    PartyManager partyManager;

    @InjectView(R.id.party_settings_seek_bar)
    SeekBar seekBar;

    @InjectView(R.id.party_settings_animation)
    LottieAnimationView lottieAnimation;

    @InjectView(R.id.party_settings_permission_title)
    TextView permissionTitle;

    @InjectView(R.id.party_settings_permission_desc)
    TextView permissionDesc;

    /**
     * Last level applied; compared on release so that releasing on an unchanged level writes
     * nothing.
     */
    private ZalreTorPermissions.PermissionVisibility visibility;
    /**
     * The party's permissions object, changed in place by applyPermissions and then passed to
     * setPermissions.
     */
    private ZalreTorPermissions permissions;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);

        // Fills partyManager, which is read just below.
        AmpApplication.getComponent().inject(this);

        setupToolbar();
        setContentView(R.layout.activity_party_settings_dj);

        // Requires an active party: getParty() and getSettings() are dereferenced without a null
        // check.
        permissions = partyManager.getParty().getSettings().getPermissions();
        visibility = permissions.getQueueVisibility();

        setupSeekBar();
    }

    private void setupSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps progress to the animation's 0 to 1 range, e.g. 500 gives 0.5.
                lottieAnimation.setProgress(i / 1000f);
                // The texts follow the thresholds during the drag and also during the snap, since
                // setProgress inside SeekAnimation lands here too.
                updatePermissionText(getVisibilityFromProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ZalreTorPermissions.PermissionVisibility currentVisibility = getVisibilityFromProgress();
                // E.g. a release at 620 reads as NEARBY_GUESTS and animates from 620 to 500; a
                // release at 340 reads as HOST and goes to 0, not to the closer 500.
                animateSeekBarTo(currentVisibility);

                if (visibility != currentVisibility) {
                    visibility = currentVisibility;
                    applyPermissions(currentVisibility);
                    savePermissions();
                }
            }
        });

        // Set after the listener is attached so the resulting progress change updates the
        // animation and texts for the stored level.
        seekBar.setProgress(visibilityToProgress(visibility));
    }

    private int visibilityToProgress(ZalreTorPermissions.PermissionVisibility visibility) {
        switch (visibility) {
            case EVERYONE:
                return 1000;
            case NEARBY_GUESTS:
                return 500;
            case HOST:
                return 0;
            // HOST and any unlisted value both map to 0.
            default:
                return 0;
        }
    }

    private void updatePermissionText(ZalreTorPermissions.PermissionVisibility visibility) {
        // Values other than the three listed leave the texts unchanged.
        switch (visibility) {
            case EVERYONE:
                permissionTitle.setText(R.string.party_settings_permission_title_everyone);
                permissionDesc.setText(R.string.party_settings_permission_description_everyone);
                break;
            case NEARBY_GUESTS:
                permissionTitle.setText(R.string.party_settings_permission_title_nearby_guests);
                permissionDesc.setText(R.string.party_settings_permission_description_nearby_guests);
                break;
            case HOST:
                permissionTitle.setText(R.string.party_settings_permission_title_host);
                permissionDesc.setText(R.string.party_settings_permission_description_host);
                break;
        }
    }

    private void animateSeekBarTo(ZalreTorPermissions.PermissionVisibility visibility) {
        int targetProgress = visibilityToProgress(visibility);
        SeekAnimation animation = new SeekAnimation(targetProgress);
        seekBar.startAnimation(animation);
    }

    /**
     * Moves the seek bar from its progress at construction toward targetProgress over 250 ms,
     * slowing near the end.
     */
    private class SeekAnimation extends Animation {
        private final int startProgress;
        private final int targetProgress;

        private SeekAnimation(int targetProgress) {
            this.startProgress = seekBar.getProgress();
            this.targetProgress = targetProgress;

            setInterpolator(new DecelerateInterpolator());
            setDuration(250L);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // E.g. start 620, target 500, interpolated time 0.5: 620 + 0.5 × -120 = 560.
            int progress = targetProgress - startProgress;
            progress = Math.round(startProgress + interpolatedTime * progress);
            seekBar.setProgress(progress);
        }
    }

    private ZalreTorPermissions.PermissionVisibility getVisibilityFromProgress() {
        int progress = seekBar.getProgress();

        // Below 350 is host only, below 750 nearby guests, the rest everyone
        ZalreTorPermissions.PermissionVisibility currentVisibility;
        // Each boundary belongs to the higher level: 350 is already NEARBY_GUESTS and 750 is
        // already EVERYONE.
        if (progress < 350) {
            currentVisibility = ZalreTorPermissions.PermissionVisibility.HOST;
        } else if (progress < 750) {
            currentVisibility = ZalreTorPermissions.PermissionVisibility.NEARBY_GUESTS;
        } else {
            currentVisibility = ZalreTorPermissions.PermissionVisibility.EVERYONE;
        }

        return currentVisibility;
    }

    private void savePermissions() {
        // Writes the same, already changed permissions object back to the party settings.
        partyManager.getParty().getSettings().setPermissions(permissions);
    }

    private void applyPermissions(ZalreTorPermissions.PermissionVisibility visibility) {
        // All four permissions get the same level.
        permissions.setQueueVisibility(visibility);
        permissions.setPlaybackVisibility(visibility);
        permissions.setSkipVisibility(visibility);
        permissions.setVolumeVisibility(visibility);
    }
}
