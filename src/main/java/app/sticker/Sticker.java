/*
 * Read-only sticker record: identity and timestamps from ParseObject2, plus name, style,
 * thumbnail, price, data and version.
 */
package app.sticker;

import app.model.parse.ParseObject2;
import app.social.party.item.StickerInfo2;

public interface Sticker extends ParseObject2 {

    String name();

    StickerInfo2.StickerStyle style();

    String getThumbnail();

    Double price();
    String data();
    String version();

}
