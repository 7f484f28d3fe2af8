/*
 * Pairs each party role with the lowercase string that getParam returns for use as a parameter.
 */
package com.misalia.shared.analytics.properties;

public enum Role {
    HOST("host"),
    GUEST("guest");

    private final String param;

    Role(String param) {
        this.param = param;
    }

    public String getParam() {
        return param;
    }
}
