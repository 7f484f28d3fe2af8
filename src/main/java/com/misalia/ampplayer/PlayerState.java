/*
 * Immutable snapshot of playback: a status parsed from the six lowercase status strings, the
 * playback offset, the volume, the metadata of the current item and an error description. Gson
 * fills it through fromJson, using playback_metadata and error_details as the JSON keys of the
 * last two fields. empty() returns one shared stopped default, and equals and hashCode cover all
 * five fields so snapshots compare by value.
 */
package com.misalia.ampplayer;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class PlayerState {
    private final static Gson gson = new Gson();

    /**
     * Stopped at offset 0.0 with volume 1.0, and no error or metadata.
     */
    private static final PlayerState EMPTY_INSTANCE =
            new PlayerState(PlayerStatus.STOPPED, 0.0, 1.0, null, null);

    public enum PlayerStatus {
        @SerializedName("initializing")
        INITIALIZING("initializing"),
        @SerializedName("buffering")
        BUFFERING("buffering"),
        @SerializedName("playing")
        PLAYING("playing"),
        @SerializedName("paused")
        PAUSED("paused"),
        @SerializedName("failed")
        FAILED("failed"),
        @SerializedName("stopped")
        STOPPED("stopped");

        private String name;

        PlayerStatus(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final PlayerStatus status;
    private final double offset;
    private final double volume;
    @SerializedName("playback_metadata")
    private final PlaybackMetadata playbackMetadata;
    @SerializedName("error_details")
    private final String errorDetails;

    /**
     * Note the argument order: errorDetails comes before playbackMetadata, the reverse of the
     * field order.
     */
    public PlayerState(PlayerStatus status, double offset, double volume, String errorDetails,
                PlaybackMetadata playbackMetadata) {
        this.status = status;
        this.offset = offset;
        this.volume = volume;
        this.playbackMetadata = playbackMetadata;
        this.errorDetails = errorDetails;
    }

    protected static PlayerState fromJson(String json) {
        return gson.fromJson(json, PlayerState.class);
    }

    protected static PlayerState empty() {
        return EMPTY_INSTANCE;
    }

    public String getErrorDetails() {
        return this.errorDetails;
    }

    public double getOffset() {
        return offset;
    }

    public PlaybackMetadata getPlaybackMetadata() {
        return playbackMetadata;
    }

    public PlayerStatus getStatus() {
        return status;
    }

    public double getVolume() {
        return volume;
    }

    @Override
    public int hashCode() {
        // Each double is folded the way Double.hashCode does it: the high half of its 64 bits is
        // XORed into the low half and the result is cut to an int, so an offset of 0.0 contributes
        // 0.
        int result = status != null ? status.hashCode() : 0;
        long temp;
        temp = Double.doubleToLongBits(offset);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(volume);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (playbackMetadata != null ? playbackMetadata.hashCode() : 0);
        result = 31 * result + (errorDetails != null ? errorDetails.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || PlayerState.class != o.getClass())
            return false;

        PlayerState that = (PlayerState) o;

        // Double.compare keeps this consistent with hashCode: NaN equals NaN, and 0.0 differs from
        // -0.0, just as their bit patterns do.
        if (Double.compare(that.offset, offset) != 0)
            return false;
        if (Double.compare(that.volume, volume) != 0)
            return false;
        if (status != that.status)
            return false;
        if (playbackMetadata != null
            ? !playbackMetadata.equals(that.playbackMetadata) : that.playbackMetadata != null)
            return false;
        return errorDetails != null
                ? errorDetails.equals(that.errorDetails) : that.errorDetails == null;
    }
}
