/*
 * Paywall package settings: along with the Experiment members it exposes the promoted package id,
 * that package's duration as text, its period, and the list of paywall package ids.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import com.misalia.shared.model.configuration.experiments.Experiment;

import java.util.List;

public interface BillingPackageIds extends Experiment {
    String promotedBillingPackageId();
    String promotedPackageDuration();
    BillingPackagePeriod promotedPackagePeriod();
    List<String> paywallPackageIds();
}
