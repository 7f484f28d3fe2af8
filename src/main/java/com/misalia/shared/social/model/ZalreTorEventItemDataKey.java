/*
 * Enumerates the keys for event item data; each constant's string value is identical to its name.
 */
package com.misalia.shared.social.model;

public enum ZalreTorEventItemDataKey {
    CHAT_MESSAGE("CHAT_MESSAGE"),
    REACTION("REACTION"),
    PARTY_NAME("PARTY_NAME"),
    PLAYLIST_NAME("PLAYLIST_NAME"),
    SONG_JSON("SONG_JSON"),
    OTHER_SONGS_COUNT("OTHER_SONGS_COUNT");

    private final String value;

    ZalreTorEventItemDataKey(String value) {
        this.value = value;
    }
    public String getValue() { return value; }
}
