/*
 * Names the channels content can be shared through, from mail and message to social apps, each
 * with its lowercase string.
 */
package app.tracking;

public enum ShareChannel {
    MAIL("mail"),
    MESSAGE("message"),
    FACEBOOK("facebook"),
    TWITTER("twitter"),
    SNAPCHAT("snapchat"),
    INSTAGRAM("instagram");

    private final String value;

    ShareChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
