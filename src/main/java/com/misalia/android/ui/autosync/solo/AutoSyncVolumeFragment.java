/*
 * Volume calibration step of the solo autosync flow. A seek bar mirrors the music stream volume
 * and sets the stream as it moves. Two guidelines mark the sweet-spot thresholds, and the primary
 * button is enabled only while current divided by max volume lies inside them, inclusive. A
 * broadcast receiver registered in onResume and removed in onPause resyncs the bar and button when
 * the music stream volume changes elsewhere. The thresholds come from the online configuration in
 * onCreate and again when the view is built.
 */
package com.misalia.android.ui.autosync.solo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.Guideline;

import com.misalia.android.R;
import com.misalia.android.ui.util.ViewAnimations;
import com.misalia.android.ui.fragment.ActionFragment;
import com.misalia.shared.model.configuration.AutoSyncSweetSpotThresholds;

import app.configuration.OnlineConfigurationManager;

public class AutoSyncVolumeFragment extends ActionFragment {

    private AudioManager audioManager;
    private SeekBar volumeSeekBar;
    /**
     * The thresholds are compared with current/max and used as guideline percents, so they are
     * read as fractions of full volume.
     */
    private AutoSyncSweetSpotThresholds sweetSpotThresholds;

    private final VolumeChangeReceiver volumeReceiver = new VolumeChangeReceiver();

    @Override
    protected String getDescription() {
        // Example: start 0.5 and end 0.75 give 0.625, which shows as 62.
        double percentage = (sweetSpotThresholds.start() +
                sweetSpotThresholds.end()) / 2.0;
        return getString(R.string.autosync_calibration_description_with_percentage, (int)(percentage * 100.0));
    }

    @Override
    protected String getButtonText() {
        return getString(R.string.button_next);
    }

    @Override
    protected AutoSyncSoloState getSelection() {
        return new AutoSyncSoloState(AutoSyncSoloState.AutoSyncSoloStep.ADJUST_VOLUME);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        // Needs audioManager, which is set in onCreate.
        double current = getCurrentVolume();
        double maxVolume = getMaxVolume();

        sweetSpotThresholds = OnlineConfigurationManager.getInstance()
                .getConfiguration()
                .appConfiguration()
                .autoSyncSweetSpotThresholds();

        Guideline startLine = contentView.findViewById(R.id.left_of_sweet_spot_bar);
        Guideline endLine = contentView.findViewById(R.id.right_of_sweet_spot_bar);

        ImageView iconVolume = contentView.findViewById(R.id.sync_icon);

        ViewAnimations.bounce(iconVolume, getResources().getDimensionPixelSize(R.dimen.bounce_size_small));

        startLine.setGuidelinePercent((float) sweetSpotThresholds.start());
        endLine.setGuidelinePercent((float) sweetSpotThresholds.end());

        volumeSeekBar = (SeekBar) contentView.findViewById(R.id.seekbar_volume);
        // The bar's range is 0 to the stream's maximum index, so progress maps straight to a
        // volume step.
        volumeSeekBar.setMax((int) maxVolume);
        volumeSeekBar.setProgress((int) current);

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress,
                                          boolean fromUser) {
                // This also fires for setProgress calls from refreshVolume, which then set the
                // stream to the value it already has. Flag 0 shows no system volume UI. The button
                // state is not refreshed here.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        updateSweetSpotState();
    }

    private void refreshVolume() {
        // The seek bar is null until the view is built. The button state is still updated, since
        // primaryButton comes from the base class.
        if (volumeSeekBar != null) {
            volumeSeekBar.setProgress((int) getCurrentVolume());
        }
        updateSweetSpotState();
    }

    private void updateSweetSpotState() {
        double current = getCurrentVolume();
        double maxVolume = getMaxVolume();

        // Example: max 15 and current 9 give 0.6, which lies in 0.5 to 0.75, so the button is
        // enabled. A max of 0 yields NaN or infinity, which lies outside the thresholds, so the
        // button stays disabled.
        double position = current / maxVolume;

        if (position >= sweetSpotThresholds.start() &&
            position <= sweetSpotThresholds.end()) {
            primaryButton.setEnabled(true);
            primaryButton.setAlpha(1.0f);
        } else {
            primaryButton.setEnabled(false);
            // An out-of-range volume dims the button to 40 percent alpha as well as disabling it.
            primaryButton.setAlpha(0.40f);
        }
    }

    private double getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private double getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected int getExtraLayoutRes() {
        return R.layout.extra_content_adjust_volume;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_adjust_volume);
    }

    @Override
    protected int getIconRes() {
        return R.drawable.ic_volume_up;
    }

    @Override
    public String getTrackingName() {
        return "autosync_adjust_volume";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        audioManager = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
        sweetSpotThresholds = OnlineConfigurationManager.getInstance()
                .getConfiguration()
                .appConfiguration()
                .autoSyncSweetSpotThresholds();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (audioManager == null) {
            // Without an audio manager the step is submitted at once, and the receiver is still
            // registered below.
            submitSelection();
        }

        IntentFilter filter = new IntentFilter();
        // Listens for the platform volume-change broadcast by its action string. The receiver must
        // stay paired with the unregister in onPause.
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        requireContext().registerReceiver(volumeReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();

        requireContext().unregisterReceiver(volumeReceiver);
    }

    private class VolumeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only music-stream changes count. A missing stream extra reads as 0, which differs
            // from STREAM_MUSIC, so such broadcasts are ignored.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION") &&
                intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 0) ==
                        AudioManager.STREAM_MUSIC) {
                refreshVolume();
            }
        }
    }
}
