/*
 * Contract for sign-in credentials: a provider name plus string attributes.
 */
package com.misalia.android.auth;

import java.util.Map;

public interface Credentials {
    Map<String, String> getAttributes();

    String getProviderName();
}
