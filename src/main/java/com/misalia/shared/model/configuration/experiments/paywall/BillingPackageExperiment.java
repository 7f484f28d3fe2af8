/*
 * Read-only view of a paywall experiment: alongside the Experiment members it exposes package
 * styles, sort hints, one page style and advantage texts.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.misalia.shared.model.configuration.experiments.Experiment;

import java.util.List;

public interface BillingPackageExperiment extends Experiment {

    List<BillingPackageStyle> billingPackageStyles();

    List<SortHint> sortHints();

    BillingPageStyle pageStyle();

    List<StylizedString> advantages();
}
