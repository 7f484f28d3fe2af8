/*
 * Read-only view of one sticker price: a sticker type paired with its price.
 */
package com.misalia.shared.model.configuration.experiments;

import app.social.party.item.StickerInfo;

public interface StickerPriceModel {
    double price();

    StickerInfo.StickerType type();
}
