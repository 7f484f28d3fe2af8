/*
 * Maps the thumbs up and thumbs down answers of a rate prompt to the strings that getValue
 * returns.
 */
package com.misalia.shared.analytics.properties;

public enum PromptCloseRateExperienceTrigger {
    THUMBSUP("thumbsup"),
    THUMBSDOWN("thumbsdown");

    private final String value;

    PromptCloseRateExperienceTrigger(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
