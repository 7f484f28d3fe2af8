/*
 * A Function that passes a loaded package list to PaywallViewModel.passBillingsLoaded for its
 * owner and returns the same list.
 */
package com.misalia.android.ui.paywall;

import androidx.arch.core.util.Function;

import java.util.List;

public final class PaywallPackagesListConsumer implements Function {
    public final PaywallViewModel owner;

    public PaywallPackagesListConsumer(PaywallViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object obj) {
        // The input must be a List; the raw type leaves its elements unchecked.
        List packages = (List) obj;
        PaywallViewModel.passBillingsLoaded(this.owner, packages);
        return packages;
    }
}
