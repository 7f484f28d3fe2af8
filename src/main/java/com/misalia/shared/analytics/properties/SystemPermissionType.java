/*
 * Maps each system permission kind to the lowercase string that getValue returns, for example
 * BACKGROUND to background.
 */
package com.misalia.shared.analytics.properties;

public enum SystemPermissionType {
    LOCATION("location"),
    NOTIFICATION("notification"),
    BACKGROUND("background");

    private final String value;

    SystemPermissionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
