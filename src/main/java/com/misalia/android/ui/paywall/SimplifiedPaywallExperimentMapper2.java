/*
 * A singleton Option mapper that passes each SimplifiedPaywallExperiment to
 * PaywallPurchaseLiveData.toPaywallObject, ignores any result and returns the experiment itself.
 */
package com.misalia.android.ui.paywall;

import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperiment;

import app.async.Option;

public final class SimplifiedPaywallExperimentMapper2 implements Option.Mapper {
    public static final SimplifiedPaywallExperimentMapper2 INSTANCE = new SimplifiedPaywallExperimentMapper2();

    private SimplifiedPaywallExperimentMapper2() {}

    @Override
    public final Object apply(Object obj) {
        // A value of any other type throws ClassCastException.
        SimplifiedPaywallExperiment experiment = (SimplifiedPaywallExperiment) obj;
        PaywallPurchaseLiveData.toPaywallObject(experiment);
        return experiment;
    }
}
