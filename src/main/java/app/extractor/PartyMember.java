/*
 * Exposes a party member's identifier as a string.
 */
package app.extractor;

public interface PartyMember {
    String id();
}
