/*
 * Stores a PaywallLauncher into the invite activity's paywallIntentBuilder field by direct
 * assignment.
 */
package com.misalia.android.ui.paywall;

public final class PaywallInviteActivityInjector {

    public static void injectController(PaywallInviteActivity object, PaywallLauncher paywallIntentBuilder) {
        object.paywallIntentBuilder = paywallIntentBuilder;
    }
}
