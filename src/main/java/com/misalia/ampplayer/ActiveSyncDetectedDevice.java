/*
 * Immutable record of one device reported in an active-sync detection: its id, how many detections
 * it has, and its last expected time, last detected time and power. Instances come out of
 * ActiveSyncDevicesDetection.fromJson, where Gson fills the snake_case fields from JSON keys with
 * the same names.
 */
package com.misalia.ampplayer;

public class ActiveSyncDetectedDevice {
    /**
     * Gson matches these field names to JSON keys, so renaming a field changes which key it is
     * read from.
     */
    private final int device_id;
    private final int nb_detections;
    private final double last_expected_time_ms;
    private final double last_detected_time_ms;
    private final float last_detected_power;
    public ActiveSyncDetectedDevice(int device_id, int nb_detections, double last_expected_time_ms, double last_detected_time_ms, float last_detected_power) {
        this.device_id = device_id;
        this.nb_detections = nb_detections;
        this.last_expected_time_ms = last_expected_time_ms;
        this.last_detected_time_ms = last_detected_time_ms;
        this.last_detected_power = last_detected_power;
    }
    public int getDeviceId() {
        return device_id;
    }
    public float getLastDetectedPower() {
        return last_detected_power;
    }
    public double getLastDetectedTimeMs() {
        return last_detected_time_ms;
    }
    public double getLastExpectedTimeMs() {
        return last_expected_time_ms;
    }
    public int getNbDetections() {
        return nb_detections;
    }

    @Override
    public String toString() {
        return "ActiveSyncDetectedDevice{" +
                "device_id=" + device_id +
                ", nb_detections=" + nb_detections +
                ", last_expected_time_ms=" + last_expected_time_ms +
                ", last_detected_time_ms=" + last_detected_time_ms +
                ", last_detected_power=" + last_detected_power +
                '}';
    }
}
