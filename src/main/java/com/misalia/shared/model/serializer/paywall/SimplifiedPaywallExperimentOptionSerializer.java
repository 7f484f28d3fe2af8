/*
 * Bridges SimplifiedPaywallExperiment and JSON for OptionSerializer: deserializeNode delegates to
 * SimplifiedPaywallExperimentMapper.toObject and serializeObject to its fromObject, so all field
 * mapping and null handling live in that mapper.
 */
package com.misalia.shared.model.serializer.paywall;

import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperimentMapper;
import com.misalia.shared.model.serializer.option.OptionSerializer;
import com.dralanor.scratch.json.JsonObject;

public class SimplifiedPaywallExperimentOptionSerializer extends OptionSerializer<SimplifiedPaywallExperiment> {

    @Override
    public SimplifiedPaywallExperiment deserializeNode(JsonObject node) {
        return SimplifiedPaywallExperimentMapper.toObject(node);
    }

    @Override
    public JsonObject serializeObject(SimplifiedPaywallExperiment object) {
        return SimplifiedPaywallExperimentMapper.fromObject(object);
    }
}
