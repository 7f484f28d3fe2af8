/*
 * Names single and multi selection modes, each with the string getValue returns.
 */
package app.tracking;

public enum SelectionMode {
    SINGLE("single"),
    MULTI("multi");

    private final String value;

    SelectionMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
