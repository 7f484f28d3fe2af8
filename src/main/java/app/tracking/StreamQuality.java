/*
 * Names the stream quality levels, pro, low latency or none, with their strings.
 */
package app.tracking;

public enum StreamQuality {
    PRO("pro"),
    LOW_LATENCY("low_latency"),
    NONE("none");

    private final String value;

    StreamQuality(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
