/*
 * Names the sources of a user change, each with the snake_case string that getValue returns.
 */
package com.misalia.shared.analytics.properties;

public enum UserChangeSource {

    //Deprecated
    @Deprecated
    ONBOARDING_FB("onboarding_fb"),
    @Deprecated
    ONBOARDING_GOOGLE("onboarding_google"),
    @Deprecated
    ONBOARDING_SKIP("onboarding_skip"),

    /**
     * The constants from here on are not deprecated; code that uses the three above still compiles
     * and gets their strings, but with deprecation warnings.
     */
    FACEBOOK("facebook"),
    GOOGLE("google"),
    SKIP("skip"),

    PROFILE("profile"),
    SETTINGS("settings");

    private final String value;

    UserChangeSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
