/*
 * Splits durations into long and short, each with its string.
 */
package app.tracking;

public enum DurationType {
    LONG("long"),
    SHORT("short");

    private final String value;

    DurationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
