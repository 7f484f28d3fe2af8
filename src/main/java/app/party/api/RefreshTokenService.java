/*
 * Contract for building a token-refresh operation from a caller-supplied URL and payload.
 */
package app.party.api;

import com.misalia.shared.model.RefreshTokenResponse;
import e.a.d.payload.RefreshTokenPayload;

public interface RefreshTokenService  {

    com.dralanor.scratch.dispatch.Operation<RefreshTokenResponse> refreshToken(String refreshTokenUrl, RefreshTokenPayload body);

}
