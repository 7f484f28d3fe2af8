/*
 * Experiment describing a billing offer: its text, the promoted package id, duration and period,
 * plus optional positive and negative styled buttons.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.misalia.shared.model.configuration.experiments.Experiment;

import app.async.Option;

public interface BillingOfferPackage extends Experiment {
    String offerText();

    String promotedBillingPackageId();

    String promotedPackageDuration();

    BillingPackagePeriod promotedPackagePeriod();

    Option<StylizedButton> positiveButton();

    Option<StylizedButton> negativeButton();
}
