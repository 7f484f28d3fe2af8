/*
 * Assigns an AndroidAuthManager to SoundCloudLoginIntentActivity's loginManager field, unchecked.
 */
package com.misalia.android.ui.activity;

import com.misalia.android.account.AndroidAuthManager;

public final class SoundCloudLoginIntentActivityInjector {

    public static void setSessionManager(SoundCloudLoginIntentActivity activity, AndroidAuthManager sessionManager) {
        activity.loginManager = sessionManager;
    }
}
