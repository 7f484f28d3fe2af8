package com.misalia.core;

/**
 * Player states from INITIALIZING to PLAYING, each paired with a lowercase snake-case label that
 * getLabel returns.
 */
public enum PlayerStatus {

    INITIALIZING("initializing"),
    WAITING("waiting"),
    LOADING("loading"),
    SYNCING("syncing"),
    PLAYER_STARTING("player_starting"),
    PLAYING("playing");

    private final String label;

    private PlayerStatus(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
