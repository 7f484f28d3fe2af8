/*
 * Stores a PaywallPosition as a JSON object holding a single "paywallPosition" string, the
 * position's getParam value, and reads it back through PaywallPosition.from. Null passes through
 * as null in both directions.
 */
package com.misalia.shared.model.serializer.paywall;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallPosition;
import com.misalia.shared.model.serializer.option.OptionSerializer;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

public class PaywallPositionOptionSerializer extends OptionSerializer<PaywallPosition> {

    @Override
    public PaywallPosition deserializeNode(JsonObject node) {
        if (node == null || node.getStringOrEmpty("paywallPosition") == null) {
            return null;
        }

        return PaywallPosition.from(node.getStringOrEmpty("paywallPosition")).get();
    }

    @Override
    public JsonObject serializeObject(PaywallPosition object) {
        MutableJsonObject mutableJsonObject = ScratchConfiguration.getJsonFactory().create();

        if (object == null) {
            return null;
        }

        // This is the same key that deserializeNode reads, so the output of this method
        // round-trips through it.
        mutableJsonObject.setString("paywallPosition", object.getParam());
        return mutableJsonObject;
    }
}
