/*
 * Names the screens navigation can reach, each paired with the lowercase string getValue returns.
 */
package app.tracking;

public enum NavigationScreen {

    HOME("home"),
    ONBOARDING("onboarding"),
    SETTINGS("settings"),
    PROFILE("profile"),
    CHAT("chat"),
    DIALOG("dialog"),;

    private final String value;

    NavigationScreen(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
