/*
 * Lists the push notification channels, each tied to the lowercase string key that getValue
 * returns.
 */
package com.misalia.shared.parse;

public enum PushChannel {
    MUSIC_IS_OUT("music_is_out"),
    NEW_FOLLOWER("new_follower"),
    FRIEND_STARTS_PARTY("friend_starts_party");

    private final String value;

    PushChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
