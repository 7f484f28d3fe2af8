/*
 * Maps each share method to a lowercase string, which is read through getParam rather than
 * getValue.
 */
package com.misalia.shared.analytics.properties;

public enum ShareMethod {
    MAIL("mail"),
    MESSAGE("message"),
    FACEBOOK("facebook"),
    TWITTER("twitter"),
    SNAPCHAT("snapchat"),
    INSTAGRAM("instagram");

    private final String value;

    ShareMethod(String value) {
        this.value = value;
    }

    public String getParam() {
        return value;
    }
}
