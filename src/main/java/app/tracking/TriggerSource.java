/*
 * Names what triggered something, initial, automatic or manual, each with its lowercase string.
 */
package app.tracking;

public enum TriggerSource {
    INITIAL("initial"),
    AUTOMATIC("automatic"),
    MANUAL("manual"),
    ;

    private final String value;

    TriggerSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
