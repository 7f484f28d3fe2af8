/*
 * Pairs each auto skip source with a lowercase string kept in value.
 */
package com.misalia.shared.analytics.properties;

public enum AutoSkipSource {
    WATCHDOG("watchdog"),
    MANIFEST("manifest");

    private final String value;

    AutoSkipSource(String value) {
        this.value = value;
    }

}
