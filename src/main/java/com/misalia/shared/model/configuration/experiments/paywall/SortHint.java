/*
 * Read-only view of a sort hint: a billing package id plus a toTop flag.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public interface SortHint {
    String billingPackageId();

    boolean toTop();
}
