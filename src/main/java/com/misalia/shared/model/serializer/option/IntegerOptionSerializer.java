/*
 * Reads and writes an optional integer under a JSON key, treating a null node, a missing key or a
 * non-number value as none.
 */
package com.misalia.shared.model.serializer.option;

import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import app.async.Option;

public class IntegerOptionSerializer {
    public Option<Integer> deserialize (final JsonObject node, final String key) {
        if (node == null) {
            return Option.none();
        }

        JsonObject.JsonType jsonNodeType = node.getType(key);
        if (jsonNodeType == null) {
            return Option.none();
        }

        switch (jsonNodeType) {
            case NUMBER:
                return Option.some(node.getIntValue(key));
            default:
                return Option.none();
        }
    }

    public void serialize (final MutableJsonObject node, final String key, final Option<Integer> integer) {
        // An empty option writes nothing, leaving any existing value under key in place.
        if (!integer.isPresent()) {
            return;
        }

        node.setInteger(key, integer.get());
    }
}
