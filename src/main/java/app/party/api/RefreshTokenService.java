package app.party.api;

import com.misalia.shared.model.RefreshTokenResponse;
import e.a.d.payload.RefreshTokenPayload;

/**
 * The refresh URL comes with each call rather than at construction.
 */
public interface RefreshTokenService  {

    com.dralanor.scratch.c.w.l_2<RefreshTokenResponse> refreshToken(String refreshTokenUrl, RefreshTokenPayload body);

}
