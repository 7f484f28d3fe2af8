package app.music.availability;

/**
 * Local playback availability for a party participant; only AVAILABLE is playable.
 */
public enum LocalStreamAvailability {
    AVAILABLE(true),
    MUST_BE_NEARBY(false),
    MUST_BE_SAME_NETWORK(false),
    UNAVAILABLE(false);

    /**
     * Fixed per constant, so a new constant must declare whether it counts as playable.
     */
    private final boolean playable;

    LocalStreamAvailability(boolean playable) {
        this.playable = playable;
    }

    public boolean isPlayable() {
        return playable;
    }
}
