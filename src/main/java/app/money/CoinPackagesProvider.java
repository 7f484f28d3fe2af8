/*
 * Supplies coin package models from the current experiments configuration, or an empty list when
 * no coin packages experiment is present. It also gives a change signal that emits whenever the
 * experiments observable emits. The experiments provider is resolved from the container once, at
 * construction.
 */
package app.money;

import com.misalia.shared.model.configuration.experiments.CoinPackageModel;
import com.misalia.shared.model.configuration.experiments.CoinPackagesExperiment;

import app.async.Unit;
import app.configuration.ExperimentsProvider;
import app.di.Container;
import com.dralanor.scratch.listeners.Observable;

import java.util.Collections;
import java.util.List;

/**
 * Provide the coin models list
 */
public class CoinPackagesProvider {
    private final ExperimentsProvider experiments;

    public CoinPackagesProvider(final Container container) {
        experiments = container.getInstance(ExperimentsProvider.class);
    }

    public List<CoinPackageModel> getCoinPackages() {
        // Nothing is cached: each call reads the latest experiments, so callers see new packages
        // after observeCoinPackages fires.
        return experiments
                .getExperiments()
                .coinPackages()
                .map(CoinPackagesExperiment::packages)
                .orElse(Collections.emptyList());
    }

    public Observable<Unit> observeCoinPackages() {
        return experiments.getObservable().map(c -> Unit.INSTANCE);
    }
}
