package app.tracking;

/**
 * What skipped a queue item. Events send getValue().
 */
public enum WatchdogSource {
    ;

    private final String value;

    WatchdogSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
