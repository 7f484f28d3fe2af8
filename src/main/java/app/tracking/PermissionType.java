/*
 * Names the kinds of permission, each tied to the lowercase string getValue returns.
 */
package app.tracking;

public enum PermissionType {
    LOCATION("location"),
    NOTIFICATION("notification"),
    BACKGROUND("background"),
    IDFA("idfa");

    private final String value;

    PermissionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
