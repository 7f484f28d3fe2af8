/*
 * Infinitely repeating 600 ms animation that sweeps a progress bar between 0 and 100, flipping
 * direction and the bar's rotation after each pass.
 */
package com.misalia.android.common.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressBarWaveAnimation extends Animation {

    private ProgressBar progressBar;
    private float from;
    private float to;
    private boolean isForward;

    public ProgressBarWaveAnimation(final ProgressBar progressBar) {
        this.progressBar = progressBar;
        from = 0.0f;
        to = 100.0f;
        isForward = true;
        progressBar.setMax((int) to);
        progressBar.setRotation(0.0f);
        setDuration(600);
        setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        if (isForward) {
            // The forward pass fills 0 to 100; for example, interpolatedTime 0.25 gives progress
            // 25. Reaching 100 switches to the reverse pass and turns the bar 180 degrees.
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);

            if (value >= to) {
                isForward = false;
                progressBar.setRotation(180.0f);
            }
        } else {
            // The reverse pass runs 100 down to 0; for example, 0.25 gives 75. Reaching 0 switches
            // back to forward and restores rotation 0.
            float value = to + (from - to) * interpolatedTime;
            progressBar.setProgress((int) value);

            if (value <= from) {
                isForward = true;
                progressBar.setRotation(0.0f);
            }
        }
    }
}
