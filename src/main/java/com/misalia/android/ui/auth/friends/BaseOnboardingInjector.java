/*
 * Static setters that store a ParseUserProvider and a NetworkConnection into the onboardingManager
 * and onboardingState fields of a given BaseOnboardingActivity, one field per method.
 */
package com.misalia.android.ui.auth.friends;

import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.location.NetworkConnection;

public final class BaseOnboardingInjector {
    public static void injectOnboardingManager(BaseOnboardingActivity activity, ParseUserProvider manager) {
        activity.onboardingManager = manager;
    }

    public static void injectOnboardingState(BaseOnboardingActivity activity, NetworkConnection onboardingState) {
        activity.onboardingState = onboardingState;
    }
}
