/*
 * Player contract: it takes a datasource and an audio modifier, controls playback, volume and a
 * rate in microseconds per frame, and publishes positions.
 */
package com.misalia.core.player;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface AmpAudioPlayer extends FrameSeeking {
    void setAmpAudioModifier(AmpAudioModifier ampAudioModifier);
    void play();
    void stop();
    void setDatasource(AudioDatasource audioDatasource);
    float volume();
    void setVolume(float newVolume);
    void setPlaybackRate(int microsPerFrame);
    SCRATCHObservable<AudioPlayerPosition> onPlayerPosition();
    boolean getIsInterleaved();
}
