/*
 * Maps each login service to the lowercase string that getValue returns, for example SPOTIFY to
 * spotify.
 */
package com.misalia.shared.analytics.properties;

public enum LoginService {
    FACEBOOK("facebook"),
    GOOGLE("google"),
    SPOTIFY("spotify"),
    DEEZER("deezer");

    private final String value;

    LoginService(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
