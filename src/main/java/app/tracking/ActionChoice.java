/*
 * Names the choices a user can make, each with its lowercase tracking string.
 */
package app.tracking;

public enum ActionChoice {
    CANCEL("cancel"),
    INVITE("invite"),
    BUY("buy");

    private final String value;

    ActionChoice(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
