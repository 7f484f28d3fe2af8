/*
 * Enumerates iOS and Android; analytics sends getDisplayName while request headers send name().
 */
package app.platform;

public enum Platform {
    IOS("iOS"),
    ANDROID("Android");


    private final String displayName;

    private Platform(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return this.displayName;
    }
}
