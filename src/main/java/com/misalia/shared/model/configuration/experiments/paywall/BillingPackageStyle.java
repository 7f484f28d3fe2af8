/*
 * Read-only description of how one billing package is shown: its id plus title, price,
 * promoted-price and description texts.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public interface BillingPackageStyle {

    String billingPackageId();

    StylizedString title();

    StylizedString priceFormat();

    StylizedString promotedPriceFormat();

    StylizedString descriptionFormat();
}
