/*
 * A read-only view of one package on a multi-package paywall: its id, billing period, discount and
 * styled texts. The deprecated yearlyMultiple is still mapped, compared and hashed by the classes
 * alongside it.
 */
package com.misalia.shared.model.configuration.experiments.paywall.multipackages;

import com.misalia.shared.model.configuration.experiments.paywall.BillingPackagePeriod;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString;

public interface PackageObject {
    StylizedString continueButton();

    DiscountObject discount();

    StylizedString legalNote();

    StylizedString moreInfo();

    String packageId();

    BillingPackagePeriod period();

    StylizedString priceLabel();

    StylizedString subtitle();

    StylizedString title();

    @Deprecated
    int yearlyMultiple();
}
