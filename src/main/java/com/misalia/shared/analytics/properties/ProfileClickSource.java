/*
 * Lists the places a profile can be opened from, each with a fixed snake_case string; for example,
 * getValue returns list_participants for LIST_PARTICIPANTS.
 */
package com.misalia.shared.analytics.properties;

public enum ProfileClickSource {
    PARTY_INFO("party_info"),
    CHAT("chat"),
    RECENTLY_PLAYED("recently_played"),
    LIST_FOLLOWING("list_following"),
    LIST_FOLLOWERS("list_followers"),
    QUEUE("queue"),
    LIST_PARTICIPANTS("list_participants"),
    HOME("home"),
    PLAYER("player");

    private final String value;

    ProfileClickSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
