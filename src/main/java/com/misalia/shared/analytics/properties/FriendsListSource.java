/*
 * Names the screens a friends list can be opened from, each paired with the lowercase string that
 * getValue returns.
 */
package com.misalia.shared.analytics.properties;

public enum FriendsListSource {
    ONBOARDING("onboarding"),
    SETTINGS("settings"),
    PROFILE("profile"),
    CHAT("chat"),
    DIALOG("dialog");

    private final String value;

    FriendsListSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
