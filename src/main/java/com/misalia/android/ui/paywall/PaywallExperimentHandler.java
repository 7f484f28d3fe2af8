/*
 * A singleton Option mapper that hands each SimplifiedPaywallExperiment to
 * SimplifiedPaywallPurchaseLiveData.toPaywallObject2, ignores any result and returns the same
 * experiment unchanged.
 */
package com.misalia.android.ui.paywall;

import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperiment;

import app.async.Option;

public final class PaywallExperimentHandler implements Option.Mapper {
    public static final PaywallExperimentHandler INSTANCE = new PaywallExperimentHandler();

    private PaywallExperimentHandler() {}

    @Override
    public final Object apply(Object obj) {
        // A value of any other type throws ClassCastException.
        SimplifiedPaywallExperiment experiment = (SimplifiedPaywallExperiment) obj;
        SimplifiedPaywallPurchaseLiveData.toPaywallObject2(experiment);
        return experiment;
    }
}
