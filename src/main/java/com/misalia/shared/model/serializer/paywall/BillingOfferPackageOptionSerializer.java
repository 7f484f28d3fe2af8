/*
 * Plugs BillingOfferPackage into the generic OptionSerializer by handing both directions to
 * BillingOfferPackageMapper: deserializeNode turns a JSON node into a package via toObject, and
 * serializeObject turns a package back into JSON via fromObject.
 */
package com.misalia.shared.model.serializer.paywall;

import com.misalia.shared.model.configuration.experiments.paywall.BillingOfferPackage;
import com.misalia.shared.model.configuration.experiments.paywall.BillingOfferPackageMapper;
import com.misalia.shared.model.serializer.option.OptionSerializer;
import com.dralanor.scratch.json.JsonObject;

public class BillingOfferPackageOptionSerializer extends OptionSerializer<BillingOfferPackage> {


    @Override
    public BillingOfferPackage deserializeNode(JsonObject node) {
        return BillingOfferPackageMapper.toObject(node);
    }

    @Override
    public JsonObject serializeObject(BillingOfferPackage object) {
        return BillingOfferPackageMapper.fromObject(object);
    }
}
