/*
 * Read-only view of an access token, a refresh token and two expiry values.
 */
package com.misalia.shared.model;

public interface RefreshTokenResponse {

    String accessToken();

    @Deprecated
    long expiresIn();

    long expiresOn();

    String refreshToken();

}
