package com.misalia.shared.model.serializer.paywall;

import com.misalia.shared.model.configuration.experiments.paywall.BillingPackageExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.BillingPackageExperimentMapper;
import com.misalia.shared.model.serializer.option.OptionSerializer;
import com.dralanor.scratch.core.i.c_2;

/**
 * Both directions delegate to BillingPackageExperimentMapper, so keys and null handling follow
 * that mapper.
 */
public class BillingPackageExperimentOptionSerializer extends OptionSerializer<BillingPackageExperiment> {
    @Override
    public c_2 serializeObject(BillingPackageExperiment billingPackageExperiment) {
        return BillingPackageExperimentMapper.fromObject(billingPackageExperiment);
    }

    @Override
    public BillingPackageExperiment deserializeNode(c_2 billingPackageExperimentNode) {
        return BillingPackageExperimentMapper.toObject(billingPackageExperimentNode);
    }
}
