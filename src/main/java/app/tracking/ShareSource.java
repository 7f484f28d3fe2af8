/*
 * Names the places a share can start from, such as profile, party lists, chat, onboarding and
 * settings, each with its snake_case string.
 */
package app.tracking;

public enum ShareSource {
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
    HOME("home"),
    PARTY_END_FOLLOW("party_end_follow"),
    GOOGLE_FRIEND_SIGNUP("google_friend_signup"),
    DIALOG("dialog");

    private final String value;

    ShareSource(String value) {
        this.value = value;
    }

    /**
     * Returns the tracking string, for example "party_end_follow" for PARTY_END_FOLLOW.
     */
    public String getValue() {
        return value;
    }
}
