package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.PlaybackParameters;

/**
 * Stand-in for ExoPlayer's MediaClock (ExoPlayer is not served), in the form the app implements
 * it: setPlaybackParameters answers the parameters in force.
 */
public interface MediaClock {

    long getPositionUs();

    PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters);

    PlaybackParameters getPlaybackParameters();

    boolean hasSkippedSilenceSinceLastCall();
}
