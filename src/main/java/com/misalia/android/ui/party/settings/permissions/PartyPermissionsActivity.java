/*
 * Drives a slider screen that picks one permission level for party music actions, linking a seek
 * bar, a Lottie animation and two text views to PartyPermissionsViewModel. Dragging pushes each
 * progress value into the view model, which posts back a slider ratio for the animation and the
 * matching title and description resources. Releasing the bar asks the view model to save the
 * chosen level and to post a snapped limit, which animates the bar to it. Each availability result
 * from the permissions state observer enables or dims the bar and reloads the saved settings.
 */
package com.misalia.android.ui.party.settings.permissions;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.navigation.IntentBuilder;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.ui.activity.BaseToolbarActivity;
import com.misalia.android.ui.util.LiveDataBinding;
import com.misalia.android.ui.util.SeekBarAnimation;

import app.async.Option;

public class PartyPermissionsActivity extends BaseToolbarActivity {
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.lottie_animation)
    LottieAnimationView lottieAnimation;
    /**
     * Not a view binding: PartyPermissionsInjector writes this field directly, and it must be set
     * before bindViewModel passes it to ViewModelProviders.
     */
    ViewModelProvider.Factory viewModelFactory;
    @BindView(R.id.permission_title)
    TextView permissionTitle;
    @BindView(R.id.permission_desc)
    TextView permissionDesc;
    private PartyPermissionsViewModel viewModel;

    private void bindViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PartyPermissionsViewModel.class);
        LiveDataBinding.bindText(this, permissionTitle, viewModel.getTitleRes());
        LiveDataBinding.bindText(this, permissionDesc, viewModel.getDescRes());

        viewModel.getLimit().observe(this, this::animateSeekBarTo);
        viewModel.getSliderRatio().observe(this, this::setLottieProgress);
        viewModel.getPermissionsState().observeResult(this, this::observeResult);

    }

    private void setupSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Runs for every change, including ones set from code, since fromUser is not
                // checked; it only previews the ratio and titles and saves nothing.
                viewModel.updateFromProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                // Only the release commits a level, so intermediate drag positions are never
                // saved.
                viewModel.onSeekStopped(seekBar.getProgress());
            }
        });
    }

    private void setSeekBarEnabled(boolean enabled) {
        seekBar.setEnabled(enabled);
        seekBar.setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    protected void initApp(Bundle savedInstanceState) {
        super.initApp(savedInstanceState);
        // Injection has to come before bindViewModel, which reads viewModelFactory.
        AmpApplication.getAppComponent().inject(this);
        enterImmersiveMode();
        setContentView(R.layout.activity_party_permissions);
        setupSeekBar();
        bindViewModel();
    }

    public static IntentBuilder newLauncher(Activity currentActivity) {
        return Navigator.newActivityLauncher(currentActivity, PartyPermissionsActivity.class);
    }

    private void animateSeekBarTo(Integer progress) {
        if (progress == null) {
            return;
        }
        SeekBarAnimation animation = new SeekBarAnimation(progress, seekBar);
        seekBar.startAnimation(animation);
    }

    private void setLottieProgress(Float progress) {
        if (progress == null) {
            return;
        }
        lottieAnimation.setProgress(progress);
    }

    private void observeResult(Option option) {
        // Runs only when the Option holds a value, which the state observer sets from a Boolean.
        option.forEach(result -> onPermissionResult((Boolean) result));
    }

    private void onPermissionResult(Boolean result) {
        setSeekBarEnabled(result);
        // Refreshing re-reads the stored settings so the bar snaps to the saved level and the
        // texts follow it.
        viewModel.refresh();
    }
}
