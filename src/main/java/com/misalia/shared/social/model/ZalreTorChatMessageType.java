/*
 * Enumerates the kinds of chat messages. Each constant's string value is identical to its name, so
 * fromString(type.getValue()) always returns that same type.
 */
package com.misalia.shared.social.model;

public enum ZalreTorChatMessageType {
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
    UNSUPPORTED("UNSUPPORTED"),
    SOUND_CLOUD_UPGRADE("SOUND_CLOUD_UPGRADE");

    private final String value;

    ZalreTorChatMessageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * valueOf needs an exact, case-sensitive constant name. An unknown name such as
     * "user_message", or null, throws, and the catch maps that to UNSUPPORTED rather than letting
     * it propagate.
     */
    public static ZalreTorChatMessageType fromString(String type) {
        try {
            return ZalreTorChatMessageType.valueOf(type);
        } catch (Exception e) {
            return UNSUPPORTED;
        }
    }

}
