/*
 * Read-only view of a sticker for sale: its thumbnail, style info, emoji and price.
 */
package app.social.party.item;

public interface SellableSticker {

    String getThumbnail();

    StickerInfo2 getStyleInfo();

    String getEmoji();

    public double price();
}
