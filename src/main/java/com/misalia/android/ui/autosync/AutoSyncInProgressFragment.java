/*
 * Shows the sync-in-progress screen, which drives a progress bar and reports state from
 * AutoSyncInProgressViewModel. After injection the fragment gets its view model and observes two
 * streams. Progress values animate the bar, and state values are stored and passed on through
 * notifyStepChanged, so getStep reports IN_PROGRESS with the latest state. The Stop view calls the
 * view model's startSync.
 */
package com.misalia.android.ui.autosync;

import android.animation.ObjectAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.viewmodel.ViewModelFactory;

public class AutoSyncInProgressFragment extends AutoSyncBaseFragment {
    private AutoSyncInProgressViewModel viewModel;

    @InjectView(R.id.progress_bar)
    ProgressBar progressBar;

    @Inject
    ViewModelFactory viewModelFactory;

    /**
     * Stays NONE until the view model first reports a state.
     */
    private AutoSyncStep.SyncState syncState = AutoSyncStep.SyncState.NONE;

    @Override
    protected String getTitle() {
        return getString(R.string.as_in_progress_title);
    }

    @Override
    protected String getDescription() {
        return getString(R.string.as_in_progress_description);
    }

    @Override
    protected String getButtonLabel() {
        // No label is given, and onViewCreated hides the action button, so the Stop view is the
        // only control on this screen.
        return "";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_autosync_progress;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // Injection must come before observeViewModel, because that method reads viewModelFactory,
        // which is null until injected.
        AmpApplication.getAppComponent().inject(this);

        observeViewModel();
    }

    @Override
    protected void onViewCreated(View v) {
        super.onViewCreated(v);
        // This binding fills progressBar, which onProgressChanged needs.
        ButterKnife.inject(this, v);

        actionButton.setVisibility(View.GONE);
    }

    @Override
    protected String getScreenName() {
        return "autosync_in_progress";
    }

    @Override
    protected int getIconRes() {
        return R.drawable.ampme_logo_no_padding;
    }

    @Override
    protected AutoSyncStep getStep() {
        return new AutoSyncStep(AutoSyncStep.StepType.IN_PROGRESS, syncState);
    }

    @OnClick(R.id.vi_stop)
    void onStopClick() {
        viewModel.startSync();
    }

    private void observeViewModel() {
        // Passing this fragment as owner scopes the view model to it, and the observers below stop
        // receiving once its lifecycle ends.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(AutoSyncInProgressViewModel.class);

        viewModel.stateData().observe(this, stepState -> onSyncStateChanged(stepState));
        viewModel.progressData().observe(this, progress -> onProgressChanged(progress));
    }

    private void onSyncStateChanged(AutoSyncStep.SyncState state) {
        // The state is stored first because getStep builds its step from syncState.
        syncState = state;
        notifyStepChanged();
    }

    private void onProgressChanged(Integer progress) {
        // Null counts as zero, and each value is scaled by ten, so 42 becomes 420 and 100 becomes
        // 1000.
        int normalizedProgress = (progress == null ? 0 : progress) * 10;
        progressBar.clearAnimation();
        // When the scaled value equals the bar's maximum, the progress is set at once before the
        // animation starts.
        if (normalizedProgress == progressBar.getMax()) {
            // Set the final value directly once the bar is full
            progressBar.setProgress(normalizedProgress);
        }
        // Animates the bar's progress property from its current value to the target over 2500 ms.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", normalizedProgress);
        animation.setDuration(2500);
        animation.start();
    }
}
