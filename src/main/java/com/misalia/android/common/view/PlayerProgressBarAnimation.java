/*
 * On every frame, sets a progress bar to the song's current playback position, ignoring the
 * animation's own time fraction.
 */
package com.misalia.android.common.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

import com.misalia.android.music.AmpSong;

public class PlayerProgressBarAnimation extends Animation {

    private ProgressBar progressBar;
    private AmpSong currentSong;

    public PlayerProgressBarAnimation(ProgressBar progressBar, AmpSong currentSong) {
        this.progressBar = progressBar;
        this.currentSong = currentSong;

        progressBar.setRotation(0.0f);
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The position is in raw milliseconds, so the bar's max must be on the same scale.
        float value = currentSong.currentSongPositionMs();
        progressBar.setProgress((int) value);
    }
}
