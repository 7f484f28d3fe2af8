/*
 * Sets the package-private session field from outside constructor injection, for getDeviceName's
 * fallback.
 */
package com.misalia.android.common.parse;

import app.platform.PreferencesStore;

public final class UserProfileAccessor {

    public static void attachSession(UserProfile userProfile, PreferencesStore session) {
        userProfile.session = session;
    }

}
