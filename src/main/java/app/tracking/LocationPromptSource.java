package app.tracking;

/**
 * Where the location permission prompt was shown. Events send getValue().
 */
public enum LocationPromptSource {
    ;

    private final String value;

    LocationPromptSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
