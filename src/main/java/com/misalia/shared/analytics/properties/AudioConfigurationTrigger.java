/*
 * Maps each way an audio configuration can be triggered to the lowercase string that getValue
 * returns.
 */
package com.misalia.shared.analytics.properties;

public enum AudioConfigurationTrigger {
    INITIAL("initial"),
    AUTOMATIC("automatic"),
    MANUAL("manual");

    private final String value;

    AudioConfigurationTrigger(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
