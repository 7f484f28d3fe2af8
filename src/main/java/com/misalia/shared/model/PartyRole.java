/*
 * Two party roles, each carrying a lowercase parameter string, plus identity checks for which role
 * this is.
 */
package com.misalia.shared.model;

public enum PartyRole {
    HOST("host"),
    GUEST("guest");

    private final String param;

    PartyRole(String param) {
        this.param = param;
    }

    public String getParam() {
        return param;
    }

    public boolean isGuest() {
        return this == GUEST;
    }

    public boolean isHost() {
        return this == HOST;
    }
}
