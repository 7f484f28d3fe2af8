/*
 * Lets OptionSerializer read and write an optional IDFAViewConfigurationExperiment as a nested
 * JSON object, converting it through IDFAViewConfigurationExperimentMapper in both directions.
 */
package com.misalia.shared.model.serializer.option;

import com.misalia.shared.model.configuration.experiments.IDFAViewConfigurationExperiment;
import com.misalia.shared.model.configuration.experiments.IDFAViewConfigurationExperimentMapper;
import com.dralanor.scratch.json.JsonObject;

public class IDFAConfigurationExperimentOptionSerializer extends OptionSerializer<IDFAViewConfigurationExperiment>{

    /**
     * Receives the nested object found under the key, never the parent node.
     */
    @Override
    public IDFAViewConfigurationExperiment deserializeNode(JsonObject node) {
        return IDFAViewConfigurationExperimentMapper.toObject(node);
    }

    @Override
    public JsonObject serializeObject(IDFAViewConfigurationExperiment input) {
        return IDFAViewConfigurationExperimentMapper.fromObject(input);
    }
}
