package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's PlaybackParameters (ExoPlayer is not served): the speed and pitch that
 * a MediaClock reports. Only the members the app uses.
 */
public final class PlaybackParameters {

    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f, 1f);

    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
