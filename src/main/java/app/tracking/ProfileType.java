/*
 * Separates the user's own profile from another profile, each with its tracking string.
 */
package app.tracking;

public enum ProfileType {
    MY_PROFILE("my_profile"),
    OTHER_PROFILE("other_profile");

    private final String value;

    ProfileType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
