/*
 * Maps how the onboarding login finished, including a skipped outcome, to the string that getValue
 * returns.
 */
package com.misalia.shared.analytics.properties;

public enum OnboardingLoginFinishSource {
    FACEBOOK("facebook"),
    GOOGLE("google"),
    SKIPPED("skipped");

    private final String value;

    OnboardingLoginFinishSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
