/*
 * One detection report parsed by Gson from JSON with the keys "expected_mark_time_ms" and
 * "devices"; AutoSyncSession scans its device list to find itself and the other devices. Equality,
 * hashing and toString cover the expected time and the whole device list.
 */
package com.misalia.ampplayer;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarkingDevicesDetection {
    private static final Gson gson = new Gson();

    @SerializedName("expected_mark_time_ms") private final double expectedMarkTimeMs;
    private final List<MarkingDetectedDevice> devices;

    public MarkingDevicesDetection(double expectedMarkTimeMs, List<MarkingDetectedDevice> devices) {
        this.expectedMarkTimeMs = expectedMarkTimeMs;
        this.devices = devices;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MarkingDevicesDetection that = (MarkingDevicesDetection) o;

        if (Double.compare(that.expectedMarkTimeMs, expectedMarkTimeMs) != 0) return false;
        return devices != null ? devices.equals(that.devices) : that.devices == null;

    }

    static protected MarkingDevicesDetection fromJson(String markingDeviceDetectionJson) {
        return gson.fromJson(markingDeviceDetectionJson, MarkingDevicesDetection.class);
    }

    public List<MarkingDetectedDevice> getDevices() {
        return devices;
    }

    /**
     * Boxes the primitive field, so the result is never null; a report without the key gives 0.0.
     */
    public Double getExpectedMarkTimeMs() {
        return expectedMarkTimeMs;
    }

    @Override
    public int hashCode() {
        // The double's bits are XOR-folded as in MarkingDetectedDevice, then the list hash is
        // added with the 31 multiplier.
        long temp = Double.doubleToLongBits(expectedMarkTimeMs);
        int result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + (devices != null ? devices.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The list prints through each device's own toString.
        return "MarkingDevicesDetection{" +
                "expectedMarkTimeMs=" + expectedMarkTimeMs +
                ", devices=" + devices +
                '}';
    }
}
