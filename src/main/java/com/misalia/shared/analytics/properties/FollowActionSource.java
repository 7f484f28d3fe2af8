/*
 * Lists the places a follow action can come from, each bound to a fixed snake_case string that
 * getValue returns.
 */
package com.misalia.shared.analytics.properties;

public enum FollowActionSource {
    PROFILE("profile"),
    PARTY_GUESTS("party_guests"),
    LIST_FOLLOWING("list_following"),
    LIST_FOLLOWERS("list_followers"),
    AUTOMATIC("automatic"),
    USER_JOIN("user_join"),
    CHAT("chat"),
    PARTY_INFO("party_info"),
    ONBOARDING("onboarding"),
    SETTINGS("settings"),
    /**
     * HOME and PARTY_END_FOLLOW share a line but are separate constants, each with its own string.
     */
    HOME("home"), PARTY_END_FOLLOW("party_end_follow"),
    GOOGLE_FRIEND_SIGNUP("google_friend_signup"),
    DIALOG("dialog");

    private final String value;

    FollowActionSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
