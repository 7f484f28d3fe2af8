/*
 * Reads and writes an optional long under a JSON key, mirroring IntegerOptionSerializer but
 * reading with getLongValue and writing with setLong.
 */
package com.misalia.shared.model.serializer.option;

import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import app.async.Option;

public class LongOptionSerializer {

    public Option<Long> deserialize (final JsonObject node, final String key) {
        if (node == null) {
            return Option.none();
        }

        // A null node, a missing key and any non-number type all give none.
        JsonObject.JsonType jsonNodeType = node.getType(key);
        if (jsonNodeType == null) {
            return Option.none();
        }

        switch (jsonNodeType) {
            case NUMBER:
                return Option.some(node.getLongValue(key));
            default:
                return Option.none();
        }
    }

    public void serialize (final MutableJsonObject node, final String key, final Option<Long> aLong) {
        // Nothing is written for an empty option, so the key stays as it was.
        if (!aLong.isPresent()) {
            return;
        }

        node.setLong(key, aLong.get());
    }
}
