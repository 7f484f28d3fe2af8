package com.misalia.android.ui.view;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Debounces click events.
 */
public abstract class DebouncedClickListener2 implements View.OnClickListener {

    private CountDownTimer timer;


    /**
     * @param debounceTime – time window (in milliseconds) in which events will be ignored
     *                     if another event was seen
     */
    public DebouncedClickListener2(long debounceTime) {
        // The tick interval equals the whole duration, so only onFinish does anything.
        timer = new CountDownTimer(debounceTime, debounceTime) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                onDebouncedClick();
            }
        };
    }

    /**
     * Starts (or restarts if currently active) the countdown to click.
     */
    private synchronized void restartTimer() {
        // Each click restarts the countdown, so a burst of clicks gives one call, debounceTime ms
        // after the last one. Example: 500 ms with clicks at 0 and 300 gives one call at 800.
        timer.cancel();
        timer.start();
    }

    @Override
    public void onClick(View view) {
        restartTimer();
    }

    public abstract void onDebouncedClick();
}
