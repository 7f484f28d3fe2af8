/*
 * Writes and reads a Map<String, ?> as a nested JSON object stored under one key of a parent node.
 * Serializing switches on each value's runtime type and recurses for nested maps. Deserializing
 * switches on each JSON value's type and recurses for nested objects. SuperPropertiesMapper holds
 * one shared instance, and the SuperProperties annotations name this class for both directions.
 * Values of any type not listed are left out of the written object.
 */
package com.misalia.shared.keystone.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonDeserializer;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonSerializer;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MapSerialization implements SCRATCHJsonDeserializer<Map<String, ?>>, SCRATCHJsonSerializer<Map<String, ?>>
{
    @Override
    public void serialize(SCRATCHMutableJsonNode mutableJsonNode, String key, Map<String, ?> value) {
        // A new node is always built and stored, so a null map is written as an empty object
        // rather than being omitted.
        SCRATCHMutableJsonNode map = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        if (value != null)
        {
            for (Map.Entry<String, ?> entry : value.entrySet())
            {
                String entryKey = entry.getKey();
                Object entryValue = entry.getValue();

                // Entries whose value is null or of an unlisted type, such as a Float or a
                // java.util.List, match no branch and are skipped.
                if(entryValue instanceof String)
                {
                    map.setString(entryKey, (String)entry.getValue());
                }
                else if(entryValue instanceof Integer)
                {
                    map.setInt(entryKey, (Integer)entryValue);
                }
                else if(entryValue instanceof Boolean)
                {
                    map.setBoolean(entryKey, (Boolean)entryValue);
                }
                else if(entryValue instanceof Double)
                {
                    map.setDouble(entryKey, (Double)entryValue);
                }
                else if(entryValue instanceof Long)
                {
                    map.setLong(entryKey, (Long)entryValue);
                }
                else if(entryValue instanceof Date)
                {
                    map.setDate(entryKey, (Date)entryValue);
                }
                else if(entryValue instanceof SCRATCHJsonNode)
                {
                    map.setJsonNode(entryKey, (SCRATCHJsonNode)entryValue);
                }
                else if(entryValue instanceof SCRATCHJsonArray)
                {
                    map.setJsonArray(entryKey, (SCRATCHJsonArray)entryValue);
                }
                else if(entryValue instanceof Map)
                {
                    // The recursion writes the nested map as an object under entryKey inside this
                    // level's map, so a value like {"a":{"b":1}} keeps its nesting.
                    serialize(map, entryKey, (Map<String, ?>)entryValue);
                }
            }

        }
        // Set only after all entries are added, and it replaces any existing value under key.
        mutableJsonNode.setJsonNode(key, map);
    }

    @Override
    public Map<String, ?> deserialize(SCRATCHJsonNode jsonNode, String key) {
        // When the key holds a JSON object, the result is a HashMap built by the recursive
        // decoder.
        return (Map<String, ?>)getObjectForJsonNodeType(jsonNode, key);
    }

    private Object getObjectForJsonNodeType(SCRATCHJsonNode jsonNode, String key)
    {
        // A whole JSON number is read with getLong and a fractional one with getDouble, so a value
        // written as an Integer comes back as a Long.
        switch (jsonNode.getType(key))
        {
            case STRING:
                return jsonNode.getString(key);
            case BOOLEAN:
                return jsonNode.getBoolean(key);
            case NUMBER:
                // For example, 2.5 differs from its floor, so it is returned as the Double 2.5,
                // while 3.0 equals its floor and is read again as the Long 3.
                double number = jsonNode.getDouble(key);
                if (number != Math.floor(number))
                {
                    return number;
                }
                return jsonNode.getLong(key);
            case OBJECT:
                // The result is a mutable HashMap with one entry for each key of the JSON object.
                Map<String, Object> map = new HashMap<>();
                SCRATCHJsonNode mapJsonNode = jsonNode.getJsonNode(key);
                if (mapJsonNode == null)
                {
                    return null;
                }
                for (String k : mapJsonNode.keySet()) {
                    // Each value is decoded by its own JSON type, so nested objects become nested
                    // HashMaps at any depth.
                    map.put(k, getObjectForJsonNodeType(mapJsonNode, k));
                }
                return map;
        case ARRAY:
            // Arrays are returned as the JSON array node itself, not converted into a Java list.
            return jsonNode.getJsonArray(key);
            // Any type not handled above decodes to null.
            default:
                return null;
        }
    }
}
