/*
 * Display settings for one billing package: its id, three font styles and three text strings.
 */
package com.misalia.shared.model.configuration.experiments;

public interface BillingPackageStyle {
    String billingPackageId();

    FontStyle titleFontStyle();

    FontStyle priceFontStyle();

    FontStyle descriptionFontStyle();

    String titleString();

    String priceFormatString();

    String descriptionFormatString();
}
