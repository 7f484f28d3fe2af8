/*
 * Holds an immutable snapshot of marking: a status parsed from the JSON strings "injecting",
 * "injecting_detecting" or "stopped", plus an optional detection result. Instances come either
 * from Gson parsing or from the shared empty() value, and they compare by value so that callers
 * can spot changes between snapshots.
 */
package com.misalia.ampplayer;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class MarkingState {
    private static final Gson gson = new Gson();

    /**
     * Shared default returned by empty(): stopped, with no detection.
     */
    private static final MarkingState EMPTY_INSTANCE = new MarkingState(MarkingStatus.STOPPED, null);

    public enum MarkingStatus {
        @SerializedName("injecting")
        INJECTING("injecting"),
        @SerializedName("injecting_detecting")
        INJECTING_DETECTING("injecting_detecting"),
        @SerializedName("stopped")
        STOPPED("stopped");

        private String name;

        MarkingStatus(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final MarkingStatus status;
    private final MarkingDevicesDetection detection;

    public MarkingState(MarkingStatus status, MarkingDevicesDetection detection) {
        this.status = status;
        this.detection = detection;
    }

    protected static MarkingState fromJson(String json) {
        return gson.fromJson(json, MarkingState.class);
    }

    protected static MarkingState empty() {
        return EMPTY_INSTANCE;
    }

    public MarkingDevicesDetection getDetection() {
        return detection;
    }

    public MarkingStatus getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        int result = (status != null ? status.hashCode() : 0);
        result = 31 * result + (detection != null ? detection.hashCode() : 0);
        return result;
    }

    /**
     * Two states are equal when their status matches by identity and their detection matches by
     * equals; two null detections count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || MarkingState.class != o.getClass())
            return false;

        MarkingState that = (MarkingState) o;

        if (status != that.status)
            return false;
        return detection != null ? detection.equals(that.detection) : that.detection == null;

    }
}
