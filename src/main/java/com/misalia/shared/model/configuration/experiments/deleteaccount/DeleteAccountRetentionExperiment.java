/*
 * Read-only experiment view that adds a retention dialog type and an optional billing offer
 * package to the name and ratio it inherits from Experiment.
 */
package com.misalia.shared.model.configuration.experiments.deleteaccount;

import com.misalia.shared.model.configuration.experiments.Experiment;
import com.misalia.shared.model.configuration.experiments.paywall.BillingOfferPackage;

import app.async.Option;

public interface DeleteAccountRetentionExperiment extends Experiment {
    DeleteAccountRetentionDialogType deleteAccountDismissDialogType();
    Option<BillingOfferPackage> offer();
}
