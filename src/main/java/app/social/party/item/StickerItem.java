/*
 * Party item that adds a sticker type, a name and the sender's profile.
 */
package app.social.party.item;

public interface StickerItem extends PartyItem {
    StickerInfo.StickerType type();

    String name();

    UserProfile getSenderInfo();
}
