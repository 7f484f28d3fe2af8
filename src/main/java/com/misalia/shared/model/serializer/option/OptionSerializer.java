/*
 * Base for serializers that store an optional value as a nested JSON object under a key.
 * deserialize looks the object up and hands it to deserializeNode, while serialize calls
 * serializeObject only for a present value; subclasses supply just those two conversions.
 */
package com.misalia.shared.model.serializer.option;

import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import app.async.Option;

public abstract class OptionSerializer<T> {
    public abstract T deserializeNode (JsonObject node);

    public abstract JsonObject serializeObject (T input);

    public Option<T> deserialize (final JsonObject node, final String key) {
        JsonObject jsonNode = node.getObject(key);
        if (jsonNode == null) {
            return Option.none();
        }

        return Option.some(deserializeNode(jsonNode));
    }

    public void serialize (final MutableJsonObject node, final String key, final Option<T> t) {
        if (t.isEmpty()) {
            return;
        }

        node.setObject(key, serializeObject(t.get()));
    }
}
