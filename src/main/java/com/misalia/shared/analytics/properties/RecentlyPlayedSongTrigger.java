/*
 * Maps the three actions on a recently played song to the snake_case strings that getValue
 * returns.
 */
package com.misalia.shared.analytics.properties;

public enum RecentlyPlayedSongTrigger {
    PLAY_NOW("play_now"),
    PLAY_NEXT("play_next"),
    ADD_UP_NEXT("add_up_next");

    private final String value;

    RecentlyPlayedSongTrigger(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
