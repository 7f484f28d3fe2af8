/*
 * The two paywall variants, REGULAR and SIMPLIFIED.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public enum PaywallType {
    REGULAR, SIMPLIFIED
}
