/*
 * Lists the kinds of connection problem that can be reported, each mapped to its snake_case string
 * through getValue.
 */
package app.tracking;

public enum ConnectionIssue {
    OFFLINE("offline"),
    SPEAKER("speaker"),
    NO_INTERNET("no_internet"),
    SYNCHRONIZATION_PROBLEM("synchronization_problem"),
    ;

    private final String value;

    ConnectionIssue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
