package app.tracking;

/**
 * What made the top banner show. Events send getValue().
 */
public enum BannerTrigger {
    ;

    private final String value;

    BannerTrigger(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
