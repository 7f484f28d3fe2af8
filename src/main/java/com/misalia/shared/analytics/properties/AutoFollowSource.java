/*
 * Names the screens an auto follow can start from, pairing each constant with the lowercase string
 * that getValue returns.
 */
package com.misalia.shared.analytics.properties;

public enum AutoFollowSource {
    ONBOARDING("onboarding"),
    SETTINGS("settings"),
    PROFILE("profile"),
    CHAT("chat"),
    DIALOG("dialog");

    private final String value;

    AutoFollowSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
