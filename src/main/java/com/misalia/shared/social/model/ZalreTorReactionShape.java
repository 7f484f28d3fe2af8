/*
 * Lists reaction shapes; HEART is the only one, and its value matches its name.
 */
package com.misalia.shared.social.model;

public enum ZalreTorReactionShape {
    HEART("HEART");
    private final String value;
    ZalreTorReactionShape(String value) {
        this.value = value;
    }
    public String getValue() {
        return this.value;
    }
}
