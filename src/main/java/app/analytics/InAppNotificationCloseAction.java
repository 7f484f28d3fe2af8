package app.analytics;

/**
 * How an in-app notification was closed. Events send getValue().
 */
public enum InAppNotificationCloseAction {
    ;

    private final String value;

    InAppNotificationCloseAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
