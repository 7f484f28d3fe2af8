/*
 * Lets OptionSerializer store an optional CoinPackagesExperiment as a nested JSON object, with
 * CoinPackagesExperimentMapper converting between the object and its JSON form in both directions.
 */
package com.misalia.shared.model.serializer.option;

import com.misalia.shared.model.configuration.experiments.CoinPackagesExperiment;
import com.misalia.shared.model.configuration.experiments.CoinPackagesExperimentMapper;
import com.dralanor.scratch.json.JsonObject;

public class CoinPackagesExperimentSerializer extends OptionSerializer<CoinPackagesExperiment>{

    @Override
    public CoinPackagesExperiment deserializeNode(JsonObject node) {
        return CoinPackagesExperimentMapper.toObject(node);
    }

    /**
     * Only reached for a present option.
     */
    @Override
    public JsonObject serializeObject(CoinPackagesExperiment input) {
        return CoinPackagesExperimentMapper.fromObject(input);
    }
}
