/*
 * Names the services a user can connect with, each paired with the lowercase string getValue
 * returns.
 */
package app.tracking;

public enum ConnectProvider {
    FACEBOOK("facebook"),
    GOOGLE("google"),
    PHONE_CONTACTS("phone_contacts");

    private final String value;

    ConnectProvider(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
