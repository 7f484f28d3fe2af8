/*
 * Read-only contract for one discount entry. It holds a styled label, an integer package index, a
 * billing period override and a popup, and is implemented by DiscountObjectImpl and built by
 * DiscountObjectMapper.
 */
package com.misalia.shared.model.configuration.experiments.paywall.multipackages;

import com.misalia.shared.model.configuration.experiments.paywall.BillingPackagePeriod;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString;

public interface DiscountObject {
    StylizedString label();

    int referencePackageIndex();

    BillingPackagePeriod overrideReferencePackagePeriod();

    DiscountPopup popup();
}
