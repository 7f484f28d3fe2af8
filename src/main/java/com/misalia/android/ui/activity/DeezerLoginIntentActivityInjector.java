/*
 * Assigns an AndroidAuthManager to a DeezerLoginIntentActivity's loginService field, unchecked.
 */
package com.misalia.android.ui.activity;

import com.misalia.android.account.AndroidAuthManager;

public final class DeezerLoginIntentActivityInjector {

    public static void setSessionManager(DeezerLoginIntentActivity activity, AndroidAuthManager sessionManager) {
        activity.loginService = sessionManager;
    }
}
