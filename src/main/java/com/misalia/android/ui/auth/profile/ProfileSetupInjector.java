/*
 * Static setters that each assign one dependency straight onto a BaseProfileSetupActivity field
 * with no checks. setSessionState fills profileRepository, setInputMethodManager fills
 * inputMethodManager, and setProfileStore fills profileStore.
 */
package com.misalia.android.ui.auth.profile;

import android.view.inputmethod.InputMethodManager;

import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.parse.ProfileHelper;

public final class ProfileSetupInjector {

    public static void setSessionState(BaseProfileSetupActivity target,  ParseUserProvider value) {
        target.profileRepository = value;
    }

    public static void setInputMethodManager(BaseProfileSetupActivity target,  InputMethodManager value) {
        target.inputMethodManager = value;
    }

    public static void setProfileStore(BaseProfileSetupActivity target,  ProfileHelper value) {
        target.profileStore = value;
    }
}
