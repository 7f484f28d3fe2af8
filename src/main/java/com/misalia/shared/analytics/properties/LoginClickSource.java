/*
 * Maps the screens a login click can come from to fixed strings; valueOf takes names like
 * ONBOARDING_FRIENDS, not these strings.
 */
package com.misalia.shared.analytics.properties;

public enum LoginClickSource {
    PROFILE("profile"),
    ONBOARDING("onboarding"),
    ONBOARDING_FRIENDS("onboarding_friends"),
    CHAT("chat"),
    DIALOG("dialog");

    private final String value;

    LoginClickSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
