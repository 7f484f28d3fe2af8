/*
 * Abstracts a time source; OffsetClock and CoreTimeSyncManager read it through now().
 */
package app.timesync;

public interface Clock {
    long now();
}
