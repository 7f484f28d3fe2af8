/*
 * Converts a map of string keys to Double values to and from a JSON object stored under one key.
 * serialize drops null values and writes nothing at all for a null map, and deserialize returns
 * null for a null node or a key with no type but an empty map for a key of any non-object type.
 */
package com.misalia.shared.model.serializer;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.HashMap;
import java.util.Map;

public class MapDoubleSerializer {

    public Map<String, Double> deserialize(final JsonObject node, final String key) {
        if (node == null) {
            return null;
        }

        JsonObject.JsonType jsonNodeType = node.getType(key);
        if (jsonNodeType == null) {
            return null;
        }

        Map<String, Double> map = new HashMap<>();
        switch (jsonNodeType) {
            case OBJECT: {
                JsonObject jsonNode = node.getObject(key);
                if (jsonNode != null) {
                    for (String nodeKey : jsonNode.keySet()) {
                        // Every entry is read with getDoubleValue, so each value in the result is
                        // a non-null Double.
                        map.put(nodeKey, jsonNode.getDoubleValue(nodeKey));
                    }
                }
                break;
            }
        }

        return map;
    }

    public void serialize(final MutableJsonObject node, final String key, final Map<String, Double> map) {
        final MutableJsonObject jsonObject = ScratchConfiguration.getJsonFactory().create();

        if (map != null) {
            for (Map.Entry<String, Double> entry : map.entrySet()) {
                final String objectKey = entry.getKey();
                final Double value = entry.getValue();

                if (value != null) {
                    jsonObject.setDouble(objectKey, entry.getValue());
                }
            }
            // Only a non-null map is attached; an empty map still writes an empty object.
            node.setObject(key, jsonObject);
        }
    }
}
