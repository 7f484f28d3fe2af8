/*
 * Maps each paywall position to the lowercase parameter string it is matched against, and resolves
 * that string back to a position.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

import app.async.Option;

public enum PaywallPosition {
    ONBOARDING_BEGINNING("onboarding_beginning"),
    ONBOARDING_END("onboarding_end");

    private final String param;

    PaywallPosition(String param) {
        this.param = param;
    }

    // Resolves a position from its parameter value; none when the value matches no position.
    public static Option<PaywallPosition> from(String value) {
        // Matching is exact and case-sensitive, so "ONBOARDING_END" or null gives none; a new
        // constant needs its own branch here.
        if (ONBOARDING_BEGINNING.getParam().equals(value)) {
            return Option.some(ONBOARDING_BEGINNING);
        }
        if (ONBOARDING_END.getParam().equals(value)) {
            return Option.some(ONBOARDING_END);
        }
        return Option.none();
    }

    public String getParam() {
        return param;
    }
}
