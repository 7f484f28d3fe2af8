/*
 * Names the contact sources behind an auto follow, each constant holding the lowercase string that
 * getValue hands back.
 */
package com.misalia.shared.analytics.properties;

public enum AutoFollowTrigger {
    FACEBOOK("facebook"),
    PHONE_CONTACTS("phone_contacts"),
    GOOGLE("google"),
    NEARBY("nearby");

    private final String value;

    AutoFollowTrigger(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
