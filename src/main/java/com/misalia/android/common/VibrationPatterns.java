/*
 * Holds two shared vibration patterns as long arrays; the first time the class is loaded, its
 * static block runs DeviceUtils2.initialize().
 */
package com.misalia.android.common;

import com.misalia.android.common.helpers.DeviceUtils2;

public final class VibrationPatterns {

    public static final long[] PATTERN_SINGLE = {0,
            0,
            0,
            200};

    public static final long[] PATTERN_DOUBLE = {0,
            100,
            100,
            200};

    static {
        DeviceUtils2.initialize();
    }
}
