package com.misalia.android.ui.paywall;

import androidx.arch.core.util.Function;

/**
 * Reports each loaded package to the owner view model, then passes it on unchanged. The input must
 * be a UIBillingPackage.
 */
public final class PaywallPurchaseMapper implements Function {
    public final PaywallViewModel owner;

    public PaywallPurchaseMapper(PaywallViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object obj) {
        UIBillingPackage billingPackage = (UIBillingPackage) obj;
        PaywallViewModel.passBillingLoaded(this.owner, billingPackage);
        return billingPackage;
    }
}
