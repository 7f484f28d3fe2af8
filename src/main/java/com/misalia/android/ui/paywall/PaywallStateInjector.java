/*
 * Hands a BillingClientManager to PaywallPurchaseLiveData by writing its billingClientManager
 * field directly.
 */
package com.misalia.android.ui.paywall;

import com.misalia.android.common.billing.BillingClientManager;

public final class PaywallStateInjector {
    public static void injectState(PaywallPurchaseLiveData paywallPurchaseLiveData, BillingClientManager presenter) {
        paywallPurchaseLiveData.billingClientManager = presenter;
    }
}
