/*
 * In-progress step of the solo autosync flow. On creation it obtains AutoSyncSoloViewModel through
 * the injected factory and observes two LiveData streams. Each result is stored and submitted, so
 * the step's selection is an IN_PROGRESS state carrying that result. Each progress value animates
 * the bar. The primary button is hidden, and the stop button tells the view model the user
 * cancelled.
 */
package com.misalia.android.ui.autosync.solo;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.ui.fragment.ActionFragment;
import com.misalia.android.di.ViewModelFactory;

public class AutoSyncSoloInProgressFragment extends ActionFragment {

    private AutoSyncSoloViewModel viewModel;
    /**
     * This starts at NONE and always holds the latest observed result, which getSelection reports.
     */
    private AutoSyncSoloState.AutoSyncSoloResult syncState = AutoSyncSoloState.AutoSyncSoloResult.NONE;

    ViewModelFactory viewModelFactory;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private void observeViewModel() {

        // viewModelFactory must already be injected; onCreate injects before calling this.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(AutoSyncSoloViewModel.class);

        viewModel.getResult()
                .observe(this, state -> {
                    onSyncStateChanged(state);
                });

        viewModel.getProgress()
                .observe(this, state -> {
                    animateProgress(state);
                });
    }

    private void onSyncStateChanged(AutoSyncSoloState.AutoSyncSoloResult state) {
        // The result is stored before submitting so that getSelection carries it.
        syncState = state;
        submitSelection();
    }

    private void animateProgress(Integer progress) {
        // A null progress counts as 0, and the value is scaled by 10. For example, 7 animates
        // toward 70.
        int progressVal = progress == null ? 0 : progress;

        progressVal *= 10;

        progressBar.clearAnimation();
        // When the target equals the bar's maximum it is also set at once, so the bar ends full
        // even if the animation is cut short.
        if (progressVal == progressBar.getMax()) {
            progressBar.setProgress(progressVal);
        }
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar,
                "progress",
                progressVal);
        // The bar animates from its current progress to the target over 2.5 seconds.
        animation.setDuration(2500);
        animation.start();
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);

        ButterKnife.bind(this, contentView);

        // The step has no primary action, which is also why getButtonText returns an empty string.
        primaryButton.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AmpApplication.getAppComponent().inject(this);

        observeViewModel();
    }

    @Override
    protected int getExtraLayoutRes() {
        return R.layout.extra_content_receiving_audio;
    }

    @Override
    protected String getDescription() {
        return getString(R.string.description_will_measure_delay_while_playing);
    }

    @Override
    protected AutoSyncSoloState getSelection() {
        return new AutoSyncSoloState(AutoSyncSoloState.AutoSyncSoloStep.IN_PROGRESS, syncState);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.sync_solo_choose_one);
    }

    @Override
    protected int getIconRes() {
        return R.drawable.ic_soundtrack;
    }

    @Override
    protected String getButtonText() {
        return "";
    }

    @Override
    public String getTrackingName() {
        return "autosync_in_progress";
    }

    @OnClick(R.id.btn_stop_measuring)
    void onStopClick() {
        viewModel.onUserCancelled();
    }
}
