/*
 * Two retention dialog kinds, NONE or SUBSCRIPTION_OFFER, selected by the delete-account
 * experiment.
 */
package com.misalia.shared.model.configuration.experiments.deleteaccount;

public enum DeleteAccountRetentionDialogType {
    NONE,
    SUBSCRIPTION_OFFER
}
