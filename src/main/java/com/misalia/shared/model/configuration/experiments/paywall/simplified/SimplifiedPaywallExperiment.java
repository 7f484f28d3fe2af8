/*
 * A paywall configuration that is also an experiment, adding no members.
 */
package com.misalia.shared.model.configuration.experiments.paywall.simplified;

import com.misalia.shared.model.configuration.experiments.Experiment;

public interface SimplifiedPaywallExperiment extends SimplifiedPaywallObject, Experiment {
}
