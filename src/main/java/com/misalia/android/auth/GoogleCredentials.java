/*
 * Packs a Google sign-in account's id and a separately obtained access token into attributes under
 * the "google" provider name. A null account yields an empty id, while the token is stored exactly
 * as passed, null included.
 */
package com.misalia.android.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.Map;

public class GoogleCredentials implements Credentials {

    private final Map<String, String> attributes = new HashMap<>();

    public GoogleCredentials(GoogleSignInAccount acct, String accessToken) {
        attributes.put("id", null == acct ? "" : acct.getId());
        attributes.put("access_token", accessToken);
    }

    @Override
    public Map<String, String> getAttributes() {
        return attributes;
    }

    @Override
    public String getProviderName() {
        return "google";
    }

}
