package com.misalia.shared.model.configuration.experiments.paywall;

/**
 * Billing period of a package. Read and written by constant name, so renaming a constant changes
 * the stored value.
 */
public enum BillingPackagePeriod {
    DAY("day"),
    WEEK("week"),
    MONTH("month"),
    YEAR("year");

    private final String param;

    BillingPackagePeriod(String param) {
        this.param = param;
    }

    public String getParam() {
        return param;
    }
}
