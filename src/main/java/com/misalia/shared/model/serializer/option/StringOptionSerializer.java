/*
 * Reads and writes an optional string under a JSON key, returning none for a null node, a missing
 * key or a value whose type is not STRING.
 */
package com.misalia.shared.model.serializer.option;

import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import app.async.Option;

public class StringOptionSerializer {

    public Option<String> deserialize (final JsonObject node, final String key) {
        if (node == null) {
            return Option.none();
        }

        JsonObject.JsonType jsonNodeType = node.getType(key);
        if (jsonNodeType == null) {
            return Option.none();
        }

        switch (jsonNodeType) {
            case STRING:
                return Option.some(node.getStringOrEmpty(key));
            default:
                return Option.none();
        }
    }

    public void serialize (final MutableJsonObject node, final String key, final Option<String> aString) {
        // An empty option writes nothing, so an existing value under key is kept.
        if (!aString.isPresent()) {
            return;
        }

        node.setString(key, aString.get());
    }
}
