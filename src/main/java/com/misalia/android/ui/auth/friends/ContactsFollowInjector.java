/*
 * Static setters that assign a NetworkConnection, a PaywallLauncher and a PaywallGate to the
 * onboardingState, paywallController and sessionStore fields of a ContactsFollowActivity; each
 * method only writes its one field and does no checks.
 */
package com.misalia.android.ui.auth.friends;

import com.misalia.android.location.NetworkConnection;
import com.misalia.android.common.billing.PaywallGate;
import com.misalia.android.ui.paywall.PaywallLauncher;

public final class ContactsFollowInjector {
    public static void injectOnboardingState(ContactsFollowActivity activity, NetworkConnection onboardingState) {
        activity.onboardingState = onboardingState;
    }

    public static void injectPaywallController(ContactsFollowActivity activity, PaywallLauncher paywallController) {
        activity.paywallController = paywallController;
    }

    public static void injectSessionStore(ContactsFollowActivity activity, PaywallGate sessionStore) {
        activity.sessionStore = sessionStore;
    }
}
