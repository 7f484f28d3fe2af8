/*
 * Immutable snapshot of time synchronization: the time source, the current time, the
 * continuous-sync status and score, and an error description, all filled by Gson through fromJson.
 * The raw status from the JSON stays private. getStatus combines it with the score to give the
 * public TimeStatus, splitting synced into poor, fair and good. empty() returns one shared default
 * with no source, stopped sync and a score of 0, and toString prints the derived status with the
 * score.
 */
package com.misalia.ampplayer;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class TimeState {
    private final static Gson gson = new Gson();

    private static final TimeState EMPTY_INSTANCE =
            new TimeState(TimeSource.NONE, 0, NativeTimeStatus.STOPPED, 0, null);

    /**
     * Raw sync status as read from the continuous_sync_status key. It is kept private so that
     * callers see only TimeStatus.
     */
    private enum NativeTimeStatus {
        @SerializedName("syncing")
        SYNCING("syncing"),
        @SerializedName("synced")
        SYNCED("synced"),
        @SerializedName("stopped")
        STOPPED("stopped"),
        @SerializedName("failed")
        FAILED("failed");

        private String name;

        NativeTimeStatus(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum TimeSource {
        @SerializedName("none")
        NONE("none"),
        @SerializedName("local")
        LOCAL("local"),
        @SerializedName("continuous_sync")
        CONTINUOUS_SYNC("continuous_sync"),
        @SerializedName("reference")
        REFERENCE("reference");

        private String name;

        TimeSource(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum TimeStatus {
        SYNCING("syncing"),
        SYNCED_POOR("synced_poor"),
        SYNCED_FAIR("synced_fair"),
        SYNCED_GOOD("synced_good"),
        STOPPED("stopped"),
        FAILED("failed");

        private String name;

        TimeStatus(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final TimeSource source;
    @SerializedName("current_time")
    private final double currentTime;
    @SerializedName("continuous_sync_status")
    private final NativeTimeStatus status;
    @SerializedName("continuous_sync_score")
    private final float score;
    @SerializedName("continuous_sync_error_details")
    private final String errorDetails;

    public TimeState(TimeSource source, double currentTime, NativeTimeStatus status, float score,
              String errorDetails) {
        this.source = source;
        this.currentTime = currentTime;
        this.status = status;
        this.score = score;
        this.errorDetails = errorDetails;
    }

    protected static TimeState fromJson(String json) {
        return gson.fromJson(json, TimeState.class);
    }

    protected static TimeState empty() {
        return EMPTY_INSTANCE;
    }

    public double getCurrentTime() {
        return currentTime;
    }

    public String getErrorDetails() {
        return this.errorDetails;
    }

    public float getScore() {
        return score;
    }

    public TimeSource getSource() {
        return source;
    }

    public TimeStatus getStatus() {
        switch (status) {
            case SYNCING:
                return TimeStatus.SYNCING;
            case SYNCED:
                // Thresholds on the score: below 0.3 is poor, from 0.3 up to just under 0.8 is
                // fair, and 0.8 or more is good. For example, 0.5 gives SYNCED_FAIR and exactly
                // 0.8 gives SYNCED_GOOD.
                if (score < 0.3) {
                    return TimeStatus.SYNCED_POOR;
                }
                else if (score < 0.8) {
                    return TimeStatus.SYNCED_FAIR;
                }
                else {
                    return TimeStatus.SYNCED_GOOD;
                }
            case STOPPED:
                return TimeStatus.STOPPED;
            case FAILED:
                return TimeStatus.FAILED;
            default:
                return TimeStatus.STOPPED;
        }
    }

    @Override
    public int hashCode() {
        int result = source != null ? source.hashCode() : 0;
        long temp;
        temp = Double.doubleToLongBits(currentTime);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (status != null ? status.hashCode() : 0);
        // Both +0.0f and -0.0f compare equal to +0.0f here and hash to 0, while equals tells them
        // apart with Float.compare. Unequal objects may share a hash, so this stays consistent.
        result = 31 * result + (score != +0.0f ? Float.floatToIntBits(score) : 0);
        result = 31 * result + (errorDetails != null ? errorDetails.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || TimeState.class != o.getClass())
            return false;

        TimeState timeState = (TimeState) o;

        // Double.compare and Float.compare treat NaN as equal to itself, so NaN fields don't break
        // equality.
        if (Double.compare(timeState.currentTime, currentTime) != 0)
            return false;
        if (Float.compare(timeState.score, score) != 0)
            return false;
        if (source != timeState.source)
            return false;
        if (status != timeState.status)
            return false;
        return errorDetails != null
                ? errorDetails.equals(timeState.errorDetails) : timeState.errorDetails == null;
    }

    @Override
    public String toString() {
        // Formats with the default locale, so a synced score of 0.85 prints as "synced_good
        // (0.85)", or as "synced_good (0,85)" where the decimal separator is a comma.
        return String.format("%s (%.2f)", getStatus().getName(), score);
    }
}
