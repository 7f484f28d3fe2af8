/*
 * Models an experiment whose content is a list of booster overrides.
 */
package com.misalia.shared.model.configuration.experiments.paywall.simplified;

import com.misalia.shared.model.configuration.experiments.Experiment;

import java.util.List;

public interface SimplifiedPaywallBoosterOverrides extends Experiment {
    List<SimplifiedPaywallBoosterOverride> overrides();
}
