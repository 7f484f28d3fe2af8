/*
 * Names two seek sources, initial and seek, each with its lowercase string.
 */
package app.tracking;

public enum SeekSource {
    INITIAL("initial"),
    SEEK("seek"),
    ;

    private final String value;

    SeekSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
