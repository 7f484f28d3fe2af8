/*
 * Names the triggers for a parties count value, each bound to the snake_case string that getValue
 * returns.
 */
package com.misalia.shared.analytics.properties;

public enum NbPartiesTrigger {
    INITIAL("initial"),
    PARTY_JOIN("party_join"),
    PARTY_CREATE("party_create");

    private final String value;

    NbPartiesTrigger(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
