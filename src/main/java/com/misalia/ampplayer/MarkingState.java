package com.misalia.ampplayer;

import e.c.b.e_2;
import e.c.b.w.c_2;

/**
 * Immutable pair of marking status and detection. equals and hashCode cover both fields, and a
 * null detection equals only another null detection.
 */
public class MarkingState {
    private static final e_2 gson = new e_2();

    private static final MarkingState EMPTY_INSTANCE = new MarkingState(MarkingStatus.STOPPED, null);

    public enum MarkingStatus {
        @c_2("injecting")
        INJECTING("injecting"),
        @c_2("injecting_detecting")
        INJECTING_DETECTING("injecting_detecting"),
        @c_2("stopped")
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
        return gson.i(json, MarkingState.class);
    }

    /**
     * Returns the same shared STOPPED instance on every call, so callers get no fresh object.
     */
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

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || MarkingState.class != o.getClass())
            return false;

        MarkingState that = (MarkingState) o;

        // Enum constants are single instances, so identity comparison is enough here.
        if (status != that.status)
            return false;
        return detection != null ? detection.equals(that.detection) : that.detection == null;

    }
}
