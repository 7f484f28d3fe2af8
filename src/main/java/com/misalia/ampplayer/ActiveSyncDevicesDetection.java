/*
 * Top-level result of an active-sync detection, parsed from JSON with Gson: one expected mark time
 * plus the list of detected devices, each an ActiveSyncDetectedDevice.
 */
package com.misalia.ampplayer;

import com.google.gson.Gson;

import java.util.List;

public class ActiveSyncDevicesDetection {
    private final double expected_mark_time_ms;
    private final List<ActiveSyncDetectedDevice> devices;
    public ActiveSyncDevicesDetection(double expected_mark_time_ms, List<ActiveSyncDetectedDevice> devices) {
        this.expected_mark_time_ms = expected_mark_time_ms;
        this.devices = devices;
    }
    /**
     * Gson reads the expected_mark_time_ms and devices keys by field name; a missing key leaves
     * the time at 0.0 or the list null, and malformed JSON throws JsonSyntaxException.
     */
    public static ActiveSyncDevicesDetection fromJson(String json) {
        return new Gson().fromJson(json, ActiveSyncDevicesDetection.class);
    }
    public List<ActiveSyncDetectedDevice> getDevices() {
        return devices;
    }
    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Double getExpectedMarkTimeMs() {
        return expected_mark_time_ms;
    }

    @Override
    public String toString() {
        return "ActiveSyncDevicesDetection{" +
                "expected_mark_time_ms=" + expected_mark_time_ms +
                ", devices=" + devices +
                '}';
    }
}
