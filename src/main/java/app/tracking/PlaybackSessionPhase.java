/*
 * Names the phase of a playback session, initial or party join or party create, with its string.
 */
package app.tracking;

public enum PlaybackSessionPhase {
    INITIAL("initial"),
    PARTY_JOIN("party_join"),
    PARTY_CREATE("party_create"),

    ;

    private final String value;

    PlaybackSessionPhase(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
