/*
 * Lists the player states in a fixed order, each carrying a lowercase label string returned by
 * getLabel.
 */
package app.party;

public enum PlayerState2 {
    INITIALIZING("initializing"),
    WAITING("waiting"),
    LOADING("loading"),
    ENDED("ended"),
    SYNCING("syncing"),
    PLAYER_STARTING("player_starting"),
    PLAYING("playing");

    private final String label;

    PlayerState2(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
