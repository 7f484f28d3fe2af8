/*
 * Plugs RateAppAtNthAppStartExperiment into OptionSerializer, which handles the key lookup and
 * empty options, while the two overrides convert the JSON object through
 * RateAppAtNthAppStartExperimentMapper in each direction.
 */
package com.misalia.shared.model.serializer;

import com.misalia.shared.model.configuration.experiments.rating.RateAppAtNthAppStartExperiment;
import com.misalia.shared.model.configuration.experiments.rating.RateAppAtNthAppStartExperimentMapper;
import com.misalia.shared.model.serializer.option.OptionSerializer;
import com.dralanor.scratch.json.JsonObject;

public class RateAppAtNthAppStartExperimentSerializer extends OptionSerializer<RateAppAtNthAppStartExperiment>{
    /**
     * Called by OptionSerializer.deserialize only once the key holds a non-null object.
     */
    @Override
    public RateAppAtNthAppStartExperiment deserializeNode(JsonObject node) {
        return RateAppAtNthAppStartExperimentMapper.toObject (node);
    }

    @Override
    public JsonObject serializeObject(RateAppAtNthAppStartExperiment input) {
        return RateAppAtNthAppStartExperimentMapper.fromObject(input);
    }
}
