/*
 * PlayerCallback whose methods are all empty, so start, buffering, stop, exception, metadata and
 * AudioTrack-creation events are ignored. Exceptions that AmpAudioPlayerImpl.play passes here are
 * therefore only logged by the player.
 */
package com.misalia.android.player;

import android.media.AudioTrack;

import com.spoledge.aacdecoder.PlayerCallback;

public class PlayerCallbackImpl implements PlayerCallback {
    @Override
    public void playerStarted() {

    }

    @Override
    public void playerBuffered() {

    }

    @Override
    public void playerPCMFeedBuffer(boolean isPlaying, int bufSizeMs, int bufferCapacityMs) {
    }

    @Override
    public void playerStopped(int perf) {

    }

    @Override
    public void playerException(Throwable t) {

    }

    @Override
    public void playerMetadata(String key, String value) {

    }

    @Override
    public void playerAudioTrackCreated(AudioTrack atrack) {

    }
}
