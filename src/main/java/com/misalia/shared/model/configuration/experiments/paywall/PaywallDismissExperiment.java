/*
 * Experiment contract adding a dismiss dialog type and an optional billing offer package.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.misalia.shared.model.configuration.experiments.Experiment;

import app.async.Option;

public interface PaywallDismissExperiment extends Experiment {

    PaywallDismissDialogType paywallDismissDialogType();

    /**
     * The mapper stores this Option under the key offer through a dedicated serializer.
     */
    Option<BillingOfferPackage> offer();
}
