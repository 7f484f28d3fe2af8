/*
 * A singleton Option mapper that passes each SimplifiedPaywallExperiment to
 * PaywallViewModel.toPaywallObject, ignores any result and returns the experiment itself.
 */
package com.misalia.android.ui.paywall;

import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperiment;

import app.async.Option;

public final class SimplifiedPaywallExperimentConsumer implements Option.Mapper {
    public static final SimplifiedPaywallExperimentConsumer INSTANCE = new SimplifiedPaywallExperimentConsumer();

    private SimplifiedPaywallExperimentConsumer() {}

    @Override
    public final Object apply(Object obj) {
        // A value of any other type throws ClassCastException.
        SimplifiedPaywallExperiment experiment = (SimplifiedPaywallExperiment) obj;
        PaywallViewModel.toPaywallObject(experiment);
        return experiment;
    }
}
