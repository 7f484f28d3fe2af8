/*
 * Names the top-level screens (home, onboarding, settings, profile, chat and dialog), each with
 * its lowercase string.
 */
package app.tracking;

public enum ScreenName {

    HOME("home"),
    ONBOARDING("onboarding"),
    SETTINGS("settings"),
    PROFILE("profile"),
    CHAT("chat"),
    DIALOG("dialog");

    private final String value;

    ScreenName(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
