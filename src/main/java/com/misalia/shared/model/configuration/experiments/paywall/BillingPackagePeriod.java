package com.misalia.shared.model.configuration.experiments.paywall;

/**
 * Billing period of a package. Read and written by constant name, so renaming a constant changes
 * the stored value.
 */
public enum BillingPackagePeriod {
    DAY,
    WEEK,
    MONTH,
    YEAR
}
