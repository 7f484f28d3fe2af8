/*
 * Names how a user signed in or skipped it, each with its string.
 */
package app.tracking;

public enum SignInMethod {
    /**
     * The deprecated onboarding constants remain usable and still return their own strings.
     */
    @Deprecated
    ONBOARDING_FB("onboarding_fb"),

    @Deprecated
    ONBOARDING_GOOGLE("onboarding_google"),

    @Deprecated
    ONBOARDING_SKIP("onboarding_skip"),

    FACEBOOK("facebook"),
    GOOGLE("google"),
    APPLE("apple"),
    SKIP("skip"),
    PROFILE("profile"),
    SETTINGS("settings");

    private final String value;

    SignInMethod(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
