/*
 * Adapts BillingPackageIds to OptionSerializer. serializeObject and deserializeNode delegate to
 * the static methods of BillingPackageIdsMapper, so the stored JSON shape is whatever that mapper
 * writes and reads.
 */
package com.misalia.shared.model.serializer.paywall;

import com.misalia.shared.model.configuration.experiments.paywall.BillingPackageIds;
import com.misalia.shared.model.configuration.experiments.paywall.BillingPackageIdsMapper;
import com.misalia.shared.model.serializer.option.OptionSerializer;
import com.dralanor.scratch.json.JsonObject;

public class BillingPackageIdsOptionSerializer extends OptionSerializer<BillingPackageIds> {
    @Override
    public JsonObject serializeObject(BillingPackageIds billingPackageIds) {
        return BillingPackageIdsMapper.fromObject(billingPackageIds);
    }

    @Override
    public BillingPackageIds deserializeNode(JsonObject billingPackageIdsNode) {
        return BillingPackageIdsMapper.toObject(billingPackageIdsNode);
    }
}
