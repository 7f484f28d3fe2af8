/*
 * Maps how a user's photo changed, automatically or from the camera or library, to the string that
 * getValue returns.
 */
package com.misalia.shared.analytics.properties;

public enum UserChangePhotoTrigger {
    AUTOMATIC("automatic"),
    CAMERA("camera"),
    LIBRARY("library");

    private final String value;

    UserChangePhotoTrigger(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
