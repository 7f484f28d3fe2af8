/*
 * Names the screens of the app flow, from splash and onboarding stages to party, settings and chat
 * screens.
 */
package app.tracking;

public enum FlowScreen {
    ONBOARDING("onboarding"),
    BEFORE_ONBOARDING("before_onboarding"),
    AFTER_ONBOARDING("after_onboarding"),
    SPLASH_SCREEN("splash_screen"),
    SPLASH_SCREEN_JOIN("splash_screen_join"),
    CREATE_PARTY("create_party"),
    JOIN_PARTY("join_party"),
    SETTINGS("settings"),
    PROFILE("profile"),
    ONBOARDING_FRIENDS("onboarding_friends"),
    CHAT("chat"),
    DIALOG("dialog"),
    HOME("home");

    private final String value;

    FlowScreen(String value) {
        this.value = value;
    }

    /**
     * Returns the snake_case string, for example "splash_screen_join" for SPLASH_SCREEN_JOIN.
     */
    public String getValue() {
        return value;
    }
}
