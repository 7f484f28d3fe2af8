/*
 * Supplies elapsed milliseconds from SystemClock.elapsedRealtime, a monotonic count since boot
 * that includes deep sleep.
 */
package com.misalia.android.core.bootstrap;

import android.os.SystemClock;

import com.misalia.shared.timesync.ElapsedTimeProvider;

public class ElapsedTimeProviderImpl implements ElapsedTimeProvider {

    @Override
    public long elapsedMs() {
        return SystemClock.elapsedRealtime();
    }
}
