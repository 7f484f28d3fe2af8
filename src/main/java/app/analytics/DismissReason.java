/*
 * Maps each dismiss reason to its analytics string; CLICK's string lacks the dismiss_ prefix the
 * other two carry.
 */
package app.analytics;

/**
 * Describes reasons of dismissing
 */
public enum DismissReason {

    NEUTRAL("dismiss_neutral"),

    USER("dismiss_user"),

    CLICK("click");

    private final String value;

    DismissReason(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
