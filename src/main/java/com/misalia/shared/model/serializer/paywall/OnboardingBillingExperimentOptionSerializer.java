package com.misalia.shared.model.serializer.paywall;

import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperimentMapper;
import com.misalia.shared.model.serializer.option.OptionSerializer;
import com.dralanor.scratch.json.JsonObject;

/**
 * This converts experiments to and from JsonObject nodes through SimplifiedPaywallExperimentMapper. Both
 * directions should stay matched so a serialized value reads back unchanged.
 */
public class OnboardingBillingExperimentOptionSerializer extends OptionSerializer<SimplifiedPaywallExperiment> {
    @Override
    public JsonObject serializeObject(SimplifiedPaywallExperiment object) {
        return SimplifiedPaywallExperimentMapper.fromObject(object);
    }

    @Override
    public SimplifiedPaywallExperiment deserializeNode(JsonObject node) {
        return SimplifiedPaywallExperimentMapper.toObject(node);
    }
}
