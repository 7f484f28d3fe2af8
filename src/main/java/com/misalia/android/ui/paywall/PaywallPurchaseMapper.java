package com.misalia.android.ui.paywall;

import c.a.a.c.a;

/**
 * Reports each loaded package to the owner view model, then passes it on unchanged. The input must
 * be a UiBillingPackage.
 */
public final class PaywallPurchaseMapper implements a {
    public final PaywallViewModel owner;

    public PaywallPurchaseMapper(PaywallViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object obj) {
        UiBillingPackage billingPackage = (UiBillingPackage) obj;
        PaywallViewModel.passBillingLoaded(this.owner, billingPackage);
        return billingPackage;
    }
}
