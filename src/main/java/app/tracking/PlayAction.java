/*
 * Names how an item is played or queued: play now, play next or add up next.
 */
package app.tracking;

public enum PlayAction {
    PLAY_NOW("play_now"),
    PLAY_NEXT("play_next"),
    ADD_UP_NEXT("add_up_next");

    private final String value;

    PlayAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
