/*
 * Converts a map of mixed value types to and from a JSON object under one key.
 * getObjectForJsonNodeType turns one JSON value into a Java value by its JSON type and recurses
 * into nested objects, and deserialize casts its result to a map. serialize dispatches on each
 * value's runtime type, recurses into nested maps, and always attaches an object, empty when the
 * map is null.
 */
package com.misalia.shared.model.serializer;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MapSerializer {
    /**
     * Returns a JsonArray, a Long or Double, a String, a Boolean, a nested Map<String, Object>, or
     * null when the object under key is null.
     */
    private Object getObjectForJsonNodeType(final JsonObject node, final String key) {
        final JsonObject.JsonType jsonNodeType = node.getType(key);
        // A missing key has no type and gives null.
        if (jsonNodeType == null) {
            return null;
        }
        switch (jsonNodeType) {
            case ARRAY:
                return node.getArray(key);
            case NUMBER:
                final long longValue = node.getLongValue(key);
                final double doubleValue = node.getDoubleValue(key);
                // The long is widened to double for the comparison, so a number whose two readings
                // match, e.g. both 3, comes back as a Long; otherwise the Double reading is kept.
                // An Integer written by serialize therefore reads back as a Long.
                if (longValue == doubleValue) {
                    return longValue;
                } else {
                    return doubleValue;
                }
            case STRING:
                return node.getStringOrEmpty(key);
            case BOOLEAN:
                return node.getBooleanValue(key);
            case OBJECT:
                Map<String, Object> map = new HashMap<>();
                JsonObject jsonNode = node.getObject(key);
                if (jsonNode != null) {
                    for (String nodeKey : jsonNode.keySet()) {
                        // Each child goes through this same method, so nested objects become
                        // nested maps while arrays stay JsonArray instances.
                        map.put(nodeKey, getObjectForJsonNodeType(jsonNode, nodeKey));
                    }
                } else {
                    return null;
                }
                return map;
        }
        // Any JSON type not handled above gives null.
        return null;
    }

    public Map<String, ?> deserialize(final JsonObject node, final String key) {
        return (Map<String, ?>) getObjectForJsonNodeType(node, key);
    }

    public void serialize(final MutableJsonObject node, final String key, final Map<String,?> map) {
        final MutableJsonObject jsonObject = ScratchConfiguration.getJsonFactory().create();

        if (map != null) {
            for (final Map.Entry<String,?> entry : map.entrySet()) {
                final String objectKey = entry.getKey();
                final Object value = entry.getValue();

                // Branches are tested in order and only the first match writes; values of any
                // other type, including null, are skipped without error.
                if (value instanceof String) {
                    jsonObject.setString(objectKey, (String) entry.getValue());
                }
                else if (value instanceof Integer) {
                    jsonObject.setInteger(objectKey, (Integer) value);
                }
                else if (value instanceof Boolean) {
                    jsonObject.setBoolean(objectKey, (Boolean) value);
                }
                else if (value instanceof Double) {
                    jsonObject.setDouble(objectKey, (Double) value);
                }
                else if (value instanceof Long) {
                    jsonObject.setLong(objectKey, (Long) value);
                }
                else if (value instanceof Date) {
                    jsonObject.setDate(objectKey, (Date) value);
                }
                else if (value instanceof JsonObject) {
                    jsonObject.setObject(objectKey, (JsonObject) value);
                }
                else if (value instanceof JsonArray) {
                    jsonObject.setArray(objectKey, (JsonArray) value);
                }
                else if (value instanceof Map) {
                    // A nested map is written by recursion into this object under its own key,
                    // producing a nested JSON object.
                    serialize(jsonObject, objectKey, (Map<String, ?>) value);
                }
            }
        }

        node.setObject(key, jsonObject);
    }
}
