/*
 * Names where contacts can come from, plus ALL, each tied to the lowercase string getValue
 * returns.
 */
package app.tracking;

public enum ContactSource {
    FACEBOOK("facebook"),
    PHONE_CONTACTS("phone_contacts"),
    GOOGLE("google"),
    NEARBY("nearby"),
    ALL("all");

    private final String value;

    ContactSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
