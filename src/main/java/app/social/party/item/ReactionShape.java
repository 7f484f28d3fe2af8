/*
 * Reaction shapes, each carrying a string value equal to its constant name; HEART is the only one.
 */
package app.social.party.item;

public enum ReactionShape {
    HEART("HEART");

    private final String value;

    ReactionShape(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
