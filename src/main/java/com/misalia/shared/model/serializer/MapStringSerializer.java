/*
 * Converts a map of string keys to string values to and from a JSON object stored under one key.
 * Unlike the double variant, deserialize never returns null, and serialize always attaches an
 * object, empty when the map is null, dropping entries with null values.
 */
package com.misalia.shared.model.serializer;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.HashMap;
import java.util.Map;

public class MapStringSerializer {
    public Map<String, String> deserialize(final JsonObject node, final String key) {
        Map<String, String> map = new HashMap<>();
        JsonObject jsonNode;
        // A missing key has no type. It and any type other than OBJECT give an empty map.
        if (node.getType(key) == null) {
            return map;
        }
        switch (node.getType(key)) {
            case OBJECT:
                jsonNode = node.getObject(key);
                if (jsonNode != null) {
                    for (String nodeKey : jsonNode.keySet()) {
                        map.put(nodeKey, jsonNode.getStringOrEmpty(nodeKey));
                    }
                }
                break;
        }
        return map;
    }

    public void serialize(final MutableJsonObject node, final String key, final Map<String,String> map) {
        final MutableJsonObject jsonObject = ScratchConfiguration.getJsonFactory().create();

        if (map != null) {
            for (Map.Entry<String,String> entry : map.entrySet()) {
                final String objectKey = entry.getKey();
                final String value = entry.getValue();

                // A null value is left out, so the key is absent from the written object rather
                // than stored as null.
                if (value != null) {
                    jsonObject.setString(objectKey, entry.getValue());
                }
            }
        }

        // Runs even for a null map, which yields an empty object.
        node.setObject(key, jsonObject);
    }
}
