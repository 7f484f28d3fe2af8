/*
 * Names the screens that can appear during onboarding, each with the lowercase string getValue
 * returns.
 */
package app.tracking;

public enum OnboardingScreen {
    PROFILE("profile"),
    ONBOARDING("onboarding"),
    ONBOARDING_FRIENDS("onboarding_friends"),
    CHAT("chat"),
    DIALOG("dialog");

    private final String value;

    OnboardingScreen(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
