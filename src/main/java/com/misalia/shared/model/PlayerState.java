/*
 * Three playback states, each carrying a lowercase name that getName and toString both return.
 */
package com.misalia.shared.model;

public enum PlayerState {
    STOPPED("stopped"),
    PLAYING("playing"),
    PAUSED("paused");

    private final String name;

    PlayerState(String name) {
        this.name = name;
    }

    /**
     * Matching ignores case, so both paused and PAUSED give PAUSED. Unknown or null input returns
     * null.
     */
    public static PlayerState from(String playbackState) {
        for (PlayerState state : PlayerState.values()) {
            if (state.getName().equalsIgnoreCase(playbackState)) return state;
        }

        return null;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
