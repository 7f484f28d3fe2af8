/*
 * Maps the two connection problems that can be shown to the snake_case strings that getValue
 * returns.
 */
package com.misalia.shared.analytics.properties;

public enum ShownConnectionProblem {
    NO_INTERNET("no_internet"),
    UNREACHABLE("unreachable");

    private final String value;

    ShownConnectionProblem(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
