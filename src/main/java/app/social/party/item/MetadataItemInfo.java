/*
 * Party item contract that adds one string value to the common PartyItem accessors.
 */
package app.social.party.item;

public interface MetadataItemInfo extends PartyItem {
    String value();
}
