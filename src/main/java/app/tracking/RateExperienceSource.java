package app.tracking;

/**
 * Where the rate-experience prompt was closed. Events send getValue().
 */
public enum RateExperienceSource {
    ;

    private final String value;

    RateExperienceSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
