/*
 * Declares the four paywall fields shared by the experiment and booster override types, whose Impl
 * classes and mappers read and write each one.
 */
package com.misalia.shared.model.configuration.experiments.paywall.simplified;

import com.misalia.shared.model.configuration.experiments.paywall.PaywallPageStyle;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedString;

import java.util.List;

public interface SimplifiedPaywallObject {
    public String promotedBillingPackageId();

    public List<StylizedString> advantages();

    public PaywallPageStyle pageStyle();

    public int numberOfAdsBackedSessions();
}
