package com.misalia.core.entity;

/**
 * Playback stop causes, each holding a snake-case label in a private final field;
 * MUSIC_SERVICE_LOGIN_REQUIRED's label keeps a camel-case part.
 */
public enum StopCause {

    HOST_STOPPED_PLAYBACK("host_stopped_playback"),
    PLAYBACK_ERROR("playback_error"),
    SONG_QUEUE_EMPTY("song_queue_empty"),
    MUSIC_SERVICE_LOGIN_REQUIRED("musicService_login_required"),
    USER_ENDED("user_ended"),
    HOST_CONNECTION_LOST("host_connection_lost"),
    UNKNOWN("unknown");

    private final String label;

    private StopCause(String label) {
        this.label = label;
    }
}
