/*
 * Experiment that also carries billing package styles and sort hints.
 */
package com.misalia.shared.model.configuration.experiments;

import java.util.List;

public interface BillingPackageExperiment extends Experiment {
    List<BillingPackageStyle> billingPackageStyles();

    List<SortHint> sortHints();
}
