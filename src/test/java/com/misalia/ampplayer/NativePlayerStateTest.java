package com.misalia.ampplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NativePlayerStateTest {

    @Test
    public void nativeStatusJsonReadsIntoTheStateSections() {
        NativePlayerState state = NativePlayerState.fromJson("{"
                + "\"player\":{\"status\":\"playing\",\"offset\":12.5,\"volume\":0.8,"
                + "\"playback_metadata\":{\"source_url\":\"file:///song.mp3\",\"from_time\":3.0}},"
                + "\"ampstream\":{\"status\":\"streaming\",\"clients_count\":2,"
                + "\"clients_address\":[\"guest-a.local\",\"guest-b.local\"]}}");

        assertEquals(PlayerState.PlayerStatus.PLAYING, state.getPlayer().getStatus());
        assertEquals(12.5, state.getPlayer().getOffset(), 0.0);
        assertEquals("file:///song.mp3", state.getPlayer().getPlaybackMetadata().getSourceUrl());
        assertEquals(3.0, state.getPlayer().getPlaybackMetadata().getFromTime(), 0.0);
        assertEquals(StreamState.StreamStatus.STREAMING, state.getAmpstream().getStatus());
        assertEquals(2, state.getAmpstream().getClientsCount());
        assertEquals("guest-b.local", state.getAmpstream().getClientsAddress().get(1));
    }
}
