/*
 * Marks one billing package with a toTop flag.
 */
package com.misalia.shared.model.configuration.experiments;

public interface SortHint {
    String billingPackageId();

    boolean toTop();
}
