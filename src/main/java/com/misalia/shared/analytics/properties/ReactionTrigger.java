/*
 * Maps long and short reaction triggers to the lowercase strings that getValue returns.
 */
package com.misalia.shared.analytics.properties;

public enum ReactionTrigger {
    LONG("long"),
    SHORT("short");

    private final String value;

    ReactionTrigger(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
