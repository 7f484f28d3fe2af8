/*
 * Tracks whether the activity lies between onStart and onStop, setting the flag after each
 * superclass call, and exposes it through isStarted. AmpBaseActivity's final onStart and onStop
 * call these first.
 */
package com.misalia.android.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public abstract class StartedStateActivity extends AppCompatActivity {

    private boolean started = false;

    @Override
    @SuppressWarnings("WeakerAccess")
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isStarted() {
        return started;
    }
}
