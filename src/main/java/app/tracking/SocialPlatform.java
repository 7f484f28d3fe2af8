/*
 * Names social and music platforms, each paired with the lowercase string getValue returns.
 */
package app.tracking;

public enum SocialPlatform {
    FACEBOOK("facebook"),
    INSTAGRAM("instagram"),
    SNAPCHAT("snapchat"),
    SOUNDCLOUD("soundcloud"),
    SPOTIFY("spotify");

    private final String value;

    SocialPlatform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
