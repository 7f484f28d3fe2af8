/*
 * Maps where a browse view is shown from to the fixed string that getValue returns.
 */
package com.misalia.shared.analytics.properties;

public enum BrowseShowSource {
    ON_START("on_start"),
    QUEUE("queue"),
    PLAYER("player");

    private final String value;

    BrowseShowSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
