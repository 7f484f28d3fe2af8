/*
 * Adapts MultiPackagesPaywallExperiment to OptionSerializer by overriding its two conversions:
 * deserializeNode maps a JSON node to the experiment and serializeObject maps the experiment to
 * JSON. Both pass straight to MultiPackagesPaywallExperimentMapper with no extra checks.
 */
package com.misalia.shared.model.serializer.paywall;

import com.misalia.shared.model.configuration.experiments.paywall.multipackages.MultiPackagesPaywallExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.MultiPackagesPaywallExperimentMapper;
import com.misalia.shared.model.serializer.option.OptionSerializer;
import com.dralanor.scratch.json.JsonObject;

public class MultiPackagesPaywallExperimentOptionSerializer extends OptionSerializer<MultiPackagesPaywallExperiment> {


    @Override
    public MultiPackagesPaywallExperiment deserializeNode(JsonObject node) {
        return MultiPackagesPaywallExperimentMapper.toObject(node);
    }

    @Override
    public JsonObject serializeObject(MultiPackagesPaywallExperiment object) {
        return MultiPackagesPaywallExperimentMapper.fromObject(object);
    }
}
