/*
 * Drives a progress bar and elapsed/remaining labels for one song. start sets the bar's max to the
 * song's duration and runs this Animation linearly from the current position to the end over the
 * remaining time, while a repeating task with period 1000 posts refresh to the main thread to
 * rewrite the labels from the song's position. setSuspended freezes the bar and the label updates,
 * and clear drops the song, stops the timer and resets the views. Times are milliseconds: labels
 * divide by 1000 and the animation length is the remaining time.
 */
package com.misalia.android.ui.view;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.misalia.android.AmpApplication;
import com.misalia.android.ui.util.TimeFormatter;
import com.misalia.android.ui.player.search.SongWrapper;
import com.dralanor.scratch.core.timer.CancellableTask;
import com.dralanor.scratch.core.timer.RepeatingTask;

import app.shared.SharedContainerHolder;

public class PlaybackProgressAnimation extends Animation {
    private SongWrapper m_currentItem;
    private final TextView m_elapsedText;
    private final TextView m_remainingText;
    private final ProgressBar m_progressBar;
    private boolean m_suspended;
    private CancellableTask m_timer;
    private int m_startPosition = 0;

    public PlaybackProgressAnimation(TextView elapsedText,
                                     TextView remainingText,
                                     ProgressBar progressBar) {
        m_elapsedText = elapsedText;
        m_remainingText = remainingText;
        m_progressBar = progressBar;
        // Linear, so the bar advances at a constant rate that tracks real playback time.
        setInterpolator(new LinearInterpolator());
    }

    private void scheduleUpdate() {
        // refresh writes to TextViews, so it is posted to the main thread instead of running on
        // the timer's thread.
        AmpApplication.runOnMainThread(this::refresh);
    }

    private void updateTimes(int elapsed) {
        if (elapsed > -1) {
            // Clamped so a position past the end shows zero remaining; e.g. duration 180000 and
            // elapsed 181000 give remaining 0.
            int remaining = Math.max(m_currentItem.duration() - elapsed, 0);
            setTimeLabels(elapsed, remaining);
        } else {
            // A negative position selects the dashed labels; setTimeLabels ignores the remaining
            // value in that case.
            setTimeLabels(-1, m_currentItem.duration());
        }
    }

    private void setTimeLabels(int elapsed, int remaining) {
        if (m_elapsedText == null || m_remainingText == null) {
            return;
        }

        // Any elapsed of -1 or below marks an unknown position: labels fade to half alpha and show
        // dashes.
        if (elapsed > -1) {
            m_elapsedText.setAlpha(1.0f);
            m_remainingText.setAlpha(1.0f);
            m_elapsedText.setText(TimeFormatter.formatClock(elapsed / 1000));
            m_remainingText.setText("-" + TimeFormatter.formatClock(remaining / 1000));
        } else {
            m_elapsedText.setAlpha(0.5f);
            m_remainingText.setAlpha(0.5f);
            m_elapsedText.setText("--:--");
            m_remainingText.setText("--:--");
        }
    }

    private void startTimer() {
        // Only one repeating task runs at a time; a start for a new song keeps the existing one.
        if (m_timer != null) {
            return;
        }
        m_timer = new RepeatingTask(SharedContainerHolder.sharedContainer().getInstance(CancellableTask.TaskScheduler.class));
        m_timer.schedule(this::scheduleUpdate, 1000);
    }

    private synchronized void refresh() {
        if (m_currentItem != null && !m_suspended) {
            updateTimes(m_currentItem.getRank());
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (m_suspended) {
            return;
        }

        super.applyTransformation(interpolatedTime, t);
        // Interpolates from the start position up to max; e.g. start 60000, max 180000 and
        // interpolatedTime 0.5 give progress 120000.
        float progress = (float) m_startPosition + (m_progressBar.getMax() - m_startPosition) * interpolatedTime;
        m_progressBar.setProgress((int) progress);
    }

    public synchronized void clear() {
        m_currentItem = null;
        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
        }

        // -1 selects the faded, dashed labels.
        setTimeLabels(-1, -1);
        if (m_progressBar.getAnimation() != null) {
            m_progressBar.getAnimation().cancel();
        }

        m_progressBar.clearAnimation();
        m_progressBar.setProgress(0);
    }

    public void stopTimer() {
        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
        }
    }

    public synchronized void start(SongWrapper item) {
        if (item == null) {
            return;
        }

        m_currentItem = item;

        if (m_progressBar.getAnimation() != null) {
            m_progressBar.getAnimation().cancel();
        }
        m_progressBar.clearAnimation();

        int duration = item.duration();
        int position = item.getRank();
        int remaining = duration - position;
        // A song at or past its end starts nothing: the old animation stays cancelled and no timer
        // is started here.
        if (remaining > 0) {
            // The animation length is the remaining time, so the bar reaches max when the song
            // should end; e.g. duration 200000 at position 50000 animates over 150000.
            setDuration(remaining);
            m_startPosition = position;
            m_progressBar.setMax(duration);
            m_progressBar.setRotation(0.0f);
            m_progressBar.setProgress(position);
            m_progressBar.startAnimation(this);
            // Labels are filled at once rather than waiting for the first timer tick.
            refresh();
            startTimer();
        }
    }

    public synchronized void setSuspended(boolean suspended) {
        m_suspended = suspended;
        // Resuming only clears the flag; the cancelled animation is not restarted, so start must
        // be called again to move the bar, while the timer resumes label updates on its next tick.
        if (suspended) {
            if (m_progressBar.getAnimation() != null) {
                m_progressBar.getAnimation().cancel();
            }
            m_progressBar.clearAnimation();
        }
    }
}
