/*
 * A singleton Option mapper that hands each SimplifiedPaywallExperiment to
 * SimplifiedPaywallViewModel.toPaywallObject3, ignores any result and returns the same experiment
 * unchanged.
 */
package com.misalia.android.ui.paywall;

import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperiment;

import app.async.Option;

public final class PaywallExperimentChecker implements Option.Mapper {
    public static final PaywallExperimentChecker INSTANCE = new PaywallExperimentChecker();

    private PaywallExperimentChecker() {}

    @Override
    public final Object apply(Object obj) {
        // A value of any other type throws ClassCastException.
        SimplifiedPaywallExperiment experiment = (SimplifiedPaywallExperiment) obj;
        SimplifiedPaywallViewModel.toPaywallObject3(experiment);
        return experiment;
    }
}
