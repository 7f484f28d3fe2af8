// Stand-in for the Spotify side of sink playback: Spotify songs are played by pushing the audio
// that Spotify's SDK delivers into the native player's sink, and neither the SDK nor its service
// can be had here. A session is opened for each song as the player asks, and feeds no audio.
package com.misalia.android.account;

import com.misalia.shared.model.Song;

import app.playback.stream.PlaybackSinkFactory;
import app.playback.stream.PlaybackTarget;

public class ServiceResolver implements PlaybackSinkFactory {

    @Override
    public SinkSession createSession(Song song, PlaybackTarget target) {
        return () -> { };
    }
}
