/*
 * Names the two kinds of health check, watchdog and manifest, with their strings.
 */
package app.tracking;

public enum HealthCheckType {
    WATCHDOG("watchdog"),
    MANIFEST("manifest");

    private final String value;

    HealthCheckType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
