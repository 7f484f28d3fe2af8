/*
 * Exposes one string that identifies a piece of content.
 */
package app.social.party.item;

public interface ContentIdentifier {
    public String getIdentifier();
}
