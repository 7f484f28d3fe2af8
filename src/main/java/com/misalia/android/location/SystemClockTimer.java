/*
 * Reports milliseconds since boot, counting deep sleep and unaffected by wall-clock changes.
 */
package com.misalia.android.location;

import app.timesync.Clock;

public class SystemClockTimer implements Clock {
    @Override
    public long now() {
        return android.os.SystemClock.elapsedRealtime();
    }
}
