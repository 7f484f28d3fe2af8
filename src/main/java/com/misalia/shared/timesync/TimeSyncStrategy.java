/*
 * Lists the two time sync strategies; CORE is the default.
 */
package com.misalia.shared.timesync;

public enum TimeSyncStrategy {
    NATIVE_PLAYER, CORE;

    public static final TimeSyncStrategy DEFAULT = TimeSyncStrategy.CORE;
}
