/*
 * Names thumbs-up and thumbs-down reactions, each with the string getValue returns.
 */
package app.tracking;

public enum ReactionType {
    THUMBSUP("thumbsup"),
    THUMBSDOWN("thumbsdown");

    private final String value;

    ReactionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
