package com.misalia.android.ui.player.components;

import android.graphics.drawable.ClipDrawable;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.InjectView;

import com.misalia.android.R;

/**
 * RelativeLayout holding the volume control UI around a seek bar.
 */
public class VolumeControlView extends RelativeLayout {

    public interface VolumeListener {

    }

    private VolumeListener volumeListener;

    @InjectView(R.id.sb_sync_seekbar)
    SeekBar sbSeekBar;

    protected VolumeControlView() {
        super(null);
    }

    private ClipDrawable progressDrawable;
    private ClipDrawable backgroundDrawable;

    public int volume;
    public int maxVolume;

    /**
     * Both clip drawables are driven only by their level, so this has to run after any volume
     * change. Example: volume 30 gives a background level of (100 - 30) * 100 = 7,000 out of
     * 10,000, so 70% of it is shown.
     */
    private void updateDrawables() {
        // the clip drawables measure their level on a scale from 0 to 10,000. We want to use 0 to 100.
        backgroundDrawable.setLevel( (100 - volume) * 100);
        progressDrawable.setLevel( volume * 100);
    }

    public void setVolume(int volume) {
        this.volume = volume;
        this.sbSeekBar.setProgress(volume);
        updateDrawables();
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
        this.sbSeekBar.setMax(maxVolume);
        updateDrawables();
    }

    public void setVolumeListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }



}
