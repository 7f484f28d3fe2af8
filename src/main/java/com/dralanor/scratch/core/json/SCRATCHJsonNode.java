package com.dralanor.scratch.core.json;

import java.util.Set;

/**
 * Keyed read access to a parsed JSON object. getType reports the kind of a key's value, so the
 * matching accessor can be picked.
 */
public interface SCRATCHJsonNode {
    String getString(String key);

    Set<String> getKeys();

    String getStringOrNull(String key);

    int getInt(String key);

    Integer getIntegerOrNull(String key);

    boolean getBoolean(String key);

    SCRATCHJsonNode getObject(String key);

    JsonArray getArray(String key);

    long getLong(String key);

    Long getLongOrNull(String key);

    double getDouble(String key);

    Type getType(String key);

    String toString();

    public static enum Type {
        OBJECT, ARRAY, NUMBER, STRING, BOOLEAN, NULL
    }

}
