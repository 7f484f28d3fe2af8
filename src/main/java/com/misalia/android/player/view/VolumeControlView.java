/*
 * Volume slider whose progress drawable also shows a fixed band marking the allowed volume range.
 * The minimum and maximum levels are read from integer resources before the layout is inflated.
 * The seek bar's secondary-progress layer is wrapped in two nested clip drawables whose levels
 * depend only on those two values. setVolume and setMaxVolume change the seek bar and then reapply
 * the band levels.
 */
package com.misalia.android.player.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;

public class VolumeControlView extends RelativeLayout {
    @InjectView(R.id.vol_progress)
    SeekBar sbSeekBar;
    VolumeListener volumeListener;
    /**
     * Read from resources in the constructor and final afterwards, so the band never moves.
     */
    public final int minVolumeLevel;
    public final int maxVolumeLevel;

    private ClipDrawable primaryClip;
    private ClipDrawable secondaryClip;

    public VolumeControlView(Context context) {
        this(context, null);
    }

    public VolumeControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minVolumeLevel = getResources().getInteger(R.integer.volume_min_level);
        maxVolumeLevel = getResources().getInteger(R.integer.volume_max_level);

        inflate(context, R.layout.view_volume_control, this);
        ButterKnife.inject(this);
        // The listener gets this view, which is where volumeListener is made available.
        sbSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
        setupProgressDrawable();
    }

    /**
     * The secondary layer is first clipped from the left, keeping its left part, and that result
     * is clipped again from the right, keeping its right part. The wrapped drawable then replaces
     * the original secondaryProgress layer.
     */
    private void setupProgressDrawable() {
        LayerDrawable progressDrawable = (LayerDrawable) sbSeekBar.getProgressDrawable();
        Drawable secondDrawable = progressDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        primaryClip = new ClipDrawable(secondDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        secondaryClip = new ClipDrawable(primaryClip, Gravity.RIGHT, ClipDrawable.HORIZONTAL);
        updateClipLevels();

        progressDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondaryClip);
    }

    /**
     * Clip levels run from 0 to 10000, so each percentage is multiplied by 100. For example, with
     * a minimum of 20 and a maximum of 80, the inner clip keeps the left 80% and the outer clip
     * keeps the right 80%, so the visible band spans 20% to 80% of the width.
     */
    private void updateClipLevels() {
        secondaryClip.setLevel((100 - minVolumeLevel) * 100);
        primaryClip.setLevel(maxVolumeLevel * 100);
    }

    /**
     * The clip levels are reapplied after each progress or max change, so the band keeps its fixed
     * levels.
     */
    public void setVolume(int vol) {
        sbSeekBar.setProgress(vol);
        updateClipLevels();
    }

    public void setMaxVolume(int maxVolume) {
        sbSeekBar.setMax(maxVolume);
        updateClipLevels();
    }

    public void setVolumeListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }
}
