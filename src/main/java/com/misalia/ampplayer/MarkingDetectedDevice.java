/*
 * Per-device result of one marking detection round, filled by Gson from snake_case JSON keys. It
 * holds the detection count, the mean latency and its probability, and the expected time, detected
 * time and power of the last detection. AutoSyncSession reads only the ID, the mean latency and
 * the probability. There, a probability of at least 1.0 counts as certain, and other devices at 0
 * are skipped. Equality and hashing cover all seven fields.
 */
package com.misalia.ampplayer;

import com.google.gson.annotations.SerializedName;

public class MarkingDetectedDevice {
    @SerializedName("device_id") private final String deviceId;

    @SerializedName("nb_detections") private final int nbDetections;

    /**
     * In milliseconds; AutoSyncSession subtracts this device's own mean from the other devices'
     * means to get their deltas.
     */
    @SerializedName("latency_mean_ms") private final double latencyMeanInMS;
    @SerializedName("latency_probability") private final float latencyProbability;

    @SerializedName("last_expected_time_ms") private final double lastExpectedTimeInMS;
    @SerializedName("last_detected_time_ms") private final double lastDetectedTimeInMS;
    @SerializedName("last_detected_power") private final float lastDetectedPower;

    public MarkingDetectedDevice(
            String deviceId,
            int nbDetections,
            double latencyMeanInMS,
            float latencyProbability,
            double lastExpectedTimeInMS,
            double lastDetectedTimeInMS,
            float lastDetectedPower
    ) {
        this.deviceId = deviceId;
        this.nbDetections = nbDetections;
        this.latencyMeanInMS = latencyMeanInMS;
        this.latencyProbability = latencyProbability;
        this.lastExpectedTimeInMS = lastExpectedTimeInMS;
        this.lastDetectedTimeInMS = lastDetectedTimeInMS;
        this.lastDetectedPower = lastDetectedPower;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MarkingDetectedDevice that = (MarkingDetectedDevice) o;

        if (nbDetections != that.nbDetections) return false;
        // Double.compare and Float.compare treat NaN as equal to NaN and 0.0 as different from
        // -0.0, unlike ==, so equals stays reflexive when a field holds NaN.
        if (Double.compare(that.latencyMeanInMS, latencyMeanInMS) != 0) return false;
        if (Float.compare(that.latencyProbability, latencyProbability) != 0) return false;
        if (Double.compare(that.lastExpectedTimeInMS, lastExpectedTimeInMS) != 0) return false;
        if (Double.compare(that.lastDetectedTimeInMS, lastDetectedTimeInMS) != 0) return false;
        if (Float.compare(that.lastDetectedPower, lastDetectedPower) != 0) return false;
        return deviceId != null ? deviceId.equals(that.deviceId) : that.deviceId == null;

    }

    public String getDeviceId() {
        return deviceId;
    }

    public float getLastDetectedPower() {
        return lastDetectedPower;
    }

    public double getLastDetectedTimeInMS() {
        return lastDetectedTimeInMS;
    }

    public double getLastExpectedTimeInMS() {
        return lastExpectedTimeInMS;
    }

    public double getLatencyMeanInMS() {
        return latencyMeanInMS;
    }

    public float getLatencyProbability() {
        return latencyProbability;
    }

    public int getNbDetections() {
        return nbDetections;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = deviceId != null ? deviceId.hashCode() : 0;
        result = 31 * result + nbDetections;
        // Each double is folded into one int by XORing the high and low 32 bits of its bit
        // pattern.
        temp = Double.doubleToLongBits(latencyMeanInMS);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // A zero float, positive or negative since == treats them alike, adds 0; any other value
        // adds its raw int bits.
        result = 31 * result + (latencyProbability != +0.0f ? Float.floatToIntBits(latencyProbability) : 0);
        temp = Double.doubleToLongBits(lastExpectedTimeInMS);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(lastDetectedTimeInMS);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (lastDetectedPower != +0.0f ? Float.floatToIntBits(lastDetectedPower) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MarkingDetectedDevice{" +
                "deviceId=" + deviceId +
                ", nbDetections=" + nbDetections +
                ", latencyMeanInMS=" + latencyMeanInMS +
                ", latencyProbability=" + latencyProbability +
                ", lastExpectedTimeInMS=" + lastExpectedTimeInMS +
                ", lastDetectedTimeInMS=" + lastDetectedTimeInMS +
                ", lastDetectedPower=" + lastDetectedPower +
                '}';
    }
}
