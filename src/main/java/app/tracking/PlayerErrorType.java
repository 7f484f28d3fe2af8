/*
 * Names the kinds of player error, from timeouts and sync or init failures to interruptions and
 * user-triggered ones, each with its string.
 */
package app.tracking;

public enum PlayerErrorType {
    TIMED_OUT("timed_out"),
    PLAYER_SYNC_FAILED("player_sync_failed"),
    PLAYER_INIT_FAILED("player_init_failed"),
    INTERRUPTED("interrupted"),
    USER_TRIGGERED("user_triggered");

    private final String value;

    PlayerErrorType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
