/*
 * Names what started playback: on start, the queue or the player, with its string.
 */
package app.tracking;

public enum PlaybackTrigger {
    ON_START("on_start"),
    QUEUE("queue"),
    PLAYER("player");

    private final String value;

    PlaybackTrigger(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
