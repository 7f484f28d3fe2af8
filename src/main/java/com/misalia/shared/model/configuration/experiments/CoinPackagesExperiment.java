/*
 * An Experiment variant whose value is a list of coin packages.
 */
package com.misalia.shared.model.configuration.experiments;

import java.util.List;

public interface CoinPackagesExperiment extends Experiment {
    List<CoinPackageModel> packages();
}
