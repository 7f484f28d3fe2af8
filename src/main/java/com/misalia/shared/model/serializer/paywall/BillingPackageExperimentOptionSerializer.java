/*
 * Adapts BillingPackageExperiment to the OptionSerializer contract. Both directions delegate to
 * the static methods of BillingPackageExperimentMapper, so that mapper alone decides the JSON
 * shape. serializeObject produces a JsonObject, and deserializeNode rebuilds the experiment from
 * one.
 */
package com.misalia.shared.model.serializer.paywall;

import com.misalia.shared.model.configuration.experiments.paywall.BillingPackageExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.BillingPackageExperimentMapper;
import com.misalia.shared.model.serializer.option.OptionSerializer;
import com.dralanor.scratch.json.JsonObject;

public class BillingPackageExperimentOptionSerializer extends OptionSerializer<BillingPackageExperiment> {
    @Override
    public JsonObject serializeObject(BillingPackageExperiment billingPackageExperiment) {
        return BillingPackageExperimentMapper.fromObject(billingPackageExperiment);
    }

    @Override
    public BillingPackageExperiment deserializeNode(JsonObject billingPackageExperimentNode) {
        return BillingPackageExperimentMapper.toObject(billingPackageExperimentNode);
    }
}
