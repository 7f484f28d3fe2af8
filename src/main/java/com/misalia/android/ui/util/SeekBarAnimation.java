/*
 * A view Animation that moves a SeekBar's progress linearly, over 300 ms, from the value it had
 * when the animation was built to the target.
 */
package com.misalia.android.ui.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.SeekBar;

/**
 * Moves a seek bar from its current progress to the target one.
 */
public class SeekBarAnimation extends Animation {

    private static final long DURATION_MS = 300L;

    private final SeekBar seekBar;
    private final int from;
    private final int to;

    public SeekBarAnimation(int to, SeekBar seekBar) {
        this.seekBar = seekBar;
        // Read once here, so each frame interpolates from this start value, not from the live
        // progress.
        this.from = seekBar.getProgress();
        this.to = to;
        setDuration(DURATION_MS);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The cast truncates: from 0 to 100 at time 0.255 gives 25.
        seekBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}
