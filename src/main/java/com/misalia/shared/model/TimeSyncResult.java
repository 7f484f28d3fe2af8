/*
 * Read-only view of one time sync measurement and its source.
 */
package com.misalia.shared.model;

public interface TimeSyncResult {
    long receptionTime();
    long emissionTime();
    boolean valid();
    long latency();
    long timeDelta();
    String sourceName();
}
