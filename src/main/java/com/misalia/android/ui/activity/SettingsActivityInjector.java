package com.misalia.android.ui.activity;

import com.misalia.android.common.billing.PremiumManager;
import com.misalia.android.common.rating.AppRatingController;
import com.misalia.android.ui.paywall.PaywallLauncher;

/**
 * Each setter writes one SettingsActivity field unchecked: paywallLauncher, premiumManager and
 * storeInfo. A second call overwrites the first.
 */
public final class SettingsActivityInjector {

    public static void setPaywall(SettingsActivity activity, PaywallLauncher paywall) {
        activity.paywallLauncher = paywall;
    }

    public static void setSettingsStore(SettingsActivity activity, PremiumManager settingsStore) {
        activity.premiumManager = settingsStore;
    }

    public static void setSettingsAdapter(SettingsActivity activity, AppRatingController settingsAdapter) {
        activity.storeInfo = settingsAdapter;
    }
}
