/*
 * Maps whether a recently played song was reached from one's own profile or from another profile
 * to a fixed string.
 */
package com.misalia.shared.analytics.properties;

public enum RecentlyPlayedSongSource {
    MY_PROFILE("my_profile"),
    OTHER_PROFILE("other_profile");

    private final String value;

    RecentlyPlayedSongSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
