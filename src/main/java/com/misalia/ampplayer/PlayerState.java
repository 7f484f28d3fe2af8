package com.misalia.ampplayer;

import e.c.b.e_2;
import e.c.b.w.c_2;

public class PlayerState {
    private final static e_2 gson = new e_2();

    /**
     * The empty state is stopped at offset 0.0 and volume 1.0, with no error and no metadata.
     */
    private static final PlayerState EMPTY_INSTANCE =
            new PlayerState(PlayerStatus.STOPPED, 0.0, 1.0, null, null);

    public enum PlayerStatus {
        @c_2("initializing")
        INITIALIZING("initializing"),
        @c_2("buffering")
        BUFFERING("buffering"),
        @c_2("playing")
        PLAYING("playing"),
        @c_2("paused")
        PAUSED("paused"),
        @c_2("failed")
        FAILED("failed"),
        @c_2("stopped")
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
    @c_2("playback_metadata")
    private final PlaybackMetadata playbackMetadata;
    @c_2("error_details")
    private final String errorDetails;

    /**
     * errorDetails comes before playbackMetadata here, the reverse of the field order. Swapping
     * two null arguments at a call site still compiles.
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
        return gson.i(json, PlayerState.class);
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
        int result = status != null ? status.hashCode() : 0;
        long temp;
        // Folding the 64 bits of each double matches Double.hashCode. It agrees with the
        // Double.compare checks in equals, where NaN equals NaN and 0.0 differs from -0.0.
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
