package app.tracking;

/**
 * Where a profile was opened. Events send getValue().
 */
public enum ProfileSource {
    PARTY_INFO("party_info"),
    ;

    private final String value;

    ProfileSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
