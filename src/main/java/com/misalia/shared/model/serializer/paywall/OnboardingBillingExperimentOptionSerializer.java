package com.misalia.shared.model.serializer.paywall;

import com.misalia.shared.model.configuration.experiments.paywall.SimplifiedPaywallExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.SimplifiedPaywallExperimentMapper;
import com.misalia.shared.model.serializer.option.OptionSerializer;
import com.dralanor.scratch.b.i.c_2;

/**
 * This converts experiments to and from c_2 nodes through SimplifiedPaywallExperimentMapper. Both
 * directions should stay matched so a serialized value reads back unchanged.
 */
public class OnboardingBillingExperimentOptionSerializer extends OptionSerializer<SimplifiedPaywallExperiment> {
    @Override
    public c_2 serializeObject(SimplifiedPaywallExperiment object) {
        return SimplifiedPaywallExperimentMapper.fromObject(object);
    }

    @Override
    public SimplifiedPaywallExperiment deserializeNode(c_2 node) {
        return SimplifiedPaywallExperimentMapper.toObject(node);
    }
}
