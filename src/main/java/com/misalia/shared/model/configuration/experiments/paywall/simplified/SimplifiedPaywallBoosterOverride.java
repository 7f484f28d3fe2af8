/*
 * Adds a list of keyword strings to the shared paywall fields.
 */
package com.misalia.shared.model.configuration.experiments.paywall.simplified;

import java.util.List;

public interface SimplifiedPaywallBoosterOverride extends SimplifiedPaywallObject {
    public List<String> keywords();
}
