/*
 * Multi-package paywall configuration that is also an Experiment, joining both contracts without
 * adding members.
 */
package com.misalia.shared.model.configuration.experiments.paywall.multipackages;

import com.misalia.shared.model.configuration.experiments.Experiment;

public interface MultiPackagesPaywallExperiment extends MultiPackagesPaywallObject, Experiment {
}
