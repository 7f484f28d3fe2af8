/*
 * Separates having no internet from being unreachable, each with its string.
 */
package app.tracking;

public enum NetworkIssue {
    NO_INTERNET("no_internet"),
    UNREACHABLE("unreachable");

    private final String value;

    NetworkIssue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
