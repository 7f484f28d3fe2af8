/*
 * Maps the two causes of a player offset to the string that getValue returns.
 */
package com.misalia.shared.analytics.properties;

public enum PlayerOffsetTrigger {
    INITIAL("initial"),
    SEEK("seek");

    private final String value;

    PlayerOffsetTrigger(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
