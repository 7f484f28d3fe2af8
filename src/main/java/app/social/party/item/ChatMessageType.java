/*
 * Kinds of party chat message, each carrying a string value equal to its constant name; fromValue
 * maps an incoming string back to a constant.
 */
package app.social.party.item;

public enum ChatMessageType {
    USER_MESSAGE("USER_MESSAGE"),
    INVITE_FRIENDS("INVITE_FRIENDS"),
    QUEUE_APPEND_PLAYLIST("QUEUE_APPEND_PLAYLIST"),
    QUEUE_APPEND_SONGS("QUEUE_APPEND_SONGS"),
    QUEUE_UP_NEXT_SONG("QUEUE_UP_NEXT_SONG"),
    USER_JOIN("USER_JOIN"),
    WELCOME("WELCOME"),
    VOLUME_INCREASED("VOLUME_INCREASED"),
    PLAYER_PAUSE("PLAYER_PAUSE"),
    PLAYER_RESUME("PLAYER_RESUME"),
    PLAYER_PREVIOUS("PLAYER_PREVIOUS"),
    PLAYER_SKIP_TO_SONG("PLAYER_SKIP_TO_SONG"),
    PLAYER_SKIP_TO_SONG_ERROR("PLAYER_SKIP_TO_SONG_ERROR"),
    HOST_ALONE("HOST_ALONE"),
    LOGIN_FACEBOOK("LOGIN_FACEBOOK"),
    HOST_FIRST_PARTY_CREATED("HOST_FIRST_PARTY_CREATED"),
    /**
     * Fallback constant that fromValue returns for any unrecognised value.
     */
    UNSUPPORTED("UNSUPPORTED"),
    SOUND_CLOUD_UPGRADE("SOUND_CLOUD_UPGRADE"),
    YOUTUBE_UPGRADE("YOUTUBE_UPGRADE"),
    STICKER_SENT_MESSAGE("STICKER_SENT_MESSAGE"),
    COINS_REWARDED("COINS_REWARDED");

    private final String value;

    ChatMessageType(String value) {
        this.value = value;
    }

    /**
     * Scans all constants in declaration order comparing getValue; a string matching none,
     * including null, yields UNSUPPORTED rather than an exception, e.g. "PLAYER_STOP" maps to
     * UNSUPPORTED.
     */
    public static ChatMessageType fromValue(String value) {
        for (ChatMessageType type : ChatMessageType.values()) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }

        return UNSUPPORTED;
    }

    public String getValue() {
        return value;
    }
}
