/*
 * Experiment whose value is a list of sticker prices.
 */
package com.misalia.shared.model.configuration.experiments;

import java.util.List;

public interface StickersPriceExperiment extends Experiment {
    List<StickerPriceModel> stickersPrice();
}
