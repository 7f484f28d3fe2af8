/*
 * Supplies the StylizedButton conversions to OptionSerializer, which stores an optional button as
 * a nested JSON object read and built by StylizedButtonMapper.
 */
package com.misalia.shared.model.serializer.option;

import com.misalia.shared.model.configuration.experiments.paywall.StylizedButton;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedButtonMapper;
import com.dralanor.scratch.json.JsonObject;

public class StylizedButtonOptionSerializer extends OptionSerializer<StylizedButton>{

    @Override
    public StylizedButton deserializeNode(JsonObject node) {
        return StylizedButtonMapper.toObject(node);
    }

    @Override
    public JsonObject serializeObject(StylizedButton input) {
        return StylizedButtonMapper.fromObject(input);
    }
}
