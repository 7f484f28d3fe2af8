/*
 * Read access to the single token string the mapper stores under refresh_token.
 */
package e.a.d.payload;

public interface RefreshTokenPayload {
    String refreshToken();
}
