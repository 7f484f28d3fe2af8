/*
 * Turns a Facebook access token into string attributes under the "facebook" provider name. The
 * constructor fills the map once. With a null token it stores an empty id, an empty token and the
 * current time as the expiration. getAttributes hands out that same mutable map.
 */
package com.misalia.android.auth;

import com.facebook.AccessToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;

public class FacebookCredentials implements Credentials {

    private final Map<String, String> attributes = new HashMap<>();

    public FacebookCredentials(AccessToken token) {
        String id = "";
        String accessToken = "";
        Date expirationDate = new Date();
        if (null != token) {
            id = token.getUserId();
            accessToken = token.getToken();
            expirationDate = token.getExpires();
        }
        attributes.put("id", id);
        attributes.put("access_token", accessToken);
        // Formats the expiration as UTC with millisecond precision. The zero-offset zone set next
        // is what makes the literal 'Z' suffix true, and Locale.US keeps the output independent of
        // the device locale.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        formatter.setTimeZone(new SimpleTimeZone(0, "GMT"));
        attributes.put("expiration_date", formatter.format(expirationDate));
    }

    @Override
    public Map<String, String> getAttributes() {
        return attributes;
    }

    @Override
    public String getProviderName() {
        return "facebook";
    }

}
