package app.tracking;

/**
 * Where a follow began. Events send getValue().
 */
public enum FollowSource {
    PARTY_INFO("party_info"),
    ;

    private final String value;

    FollowSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
