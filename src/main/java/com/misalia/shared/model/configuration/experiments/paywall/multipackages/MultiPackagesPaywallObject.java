/*
 * Read-only contract for a multi-package paywall. It holds page, advantages and packages styles, a
 * list of styled advantage strings, a default package index and a list of packages, and
 * MultiPackagesPaywallExperiment adds the Experiment members to it.
 */
package com.misalia.shared.model.configuration.experiments.paywall.multipackages;

import com.misalia.shared.configuration.annotations.DefaultValue;
import com.misalia.shared.model.configuration.experiments.paywall.AdvantagesStyle;
import com.misalia.shared.model.configuration.experiments.paywall.PackagesStyle;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallPageStyle;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString;

import java.util.List;

public interface MultiPackagesPaywallObject {
    PaywallPageStyle pageStyle();
    AdvantagesStyle advantagesStyle();
    List<StylizedString> advantages();
    PackagesStyle packagesStyle();

    /**
     * The DefaultValue annotation declares 0 for this index, the same value the implementation
     * repeats.
     */
    @DefaultValue(intValue = 0)
    int defaultPackageIndex();

    List<PackageObject> packages();
}
