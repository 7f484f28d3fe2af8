/*
 * Maps the contact sources behind a follow action to the lowercase strings that getValue returns.
 */
package com.misalia.shared.analytics.properties;

public enum FollowActionTrigger {
    FACEBOOK("facebook"),
    GOOGLE("google"),
    PHONE_CONTACTS("phone_contacts");

    private final String value;

    FollowActionTrigger(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
