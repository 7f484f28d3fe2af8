/*
 * Enumerates three notification kinds, each paired with the lowercase string key that getKey
 * returns, such as NEW_FOLLOWER with new_follower.
 */
package app.model.parse;

public enum NotificationType {
    MUSIC_IS_OUT("music_is_out"),
    NEW_FOLLOWER("new_follower"),
    FRIEND_STARTS_PARTY("friend_starts_party");

    private final String key;

    private NotificationType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
