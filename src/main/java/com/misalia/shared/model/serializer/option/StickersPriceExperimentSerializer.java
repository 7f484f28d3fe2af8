/*
 * Adapts StickersPriceExperiment to OptionSerializer, converting between the experiment and its
 * nested JSON object through StickersPriceExperimentMapper.
 */
package com.misalia.shared.model.serializer.option;

import com.misalia.shared.model.configuration.experiments.StickersPriceExperiment;
import com.misalia.shared.model.configuration.experiments.StickersPriceExperimentMapper;
import com.dralanor.scratch.json.JsonObject;

public class StickersPriceExperimentSerializer extends OptionSerializer<StickersPriceExperiment> {

    @Override
    public StickersPriceExperiment deserializeNode(JsonObject node) {
        return StickersPriceExperimentMapper.toObject(node);
    }

    /**
     * Reached only when the option is present, so input comes from Option.get.
     */
    @Override
    public JsonObject serializeObject(StickersPriceExperiment input) {
        return StickersPriceExperimentMapper.fromObject(input);
    }
}
