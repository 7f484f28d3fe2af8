/*
 * Read access to one JSON object's properties by key. The plain getters return primitives or
 * values directly, while the Nullable variants return boxed types so they can give null. getDate
 * has a variant taking an explicit format, and getType reports which JSON kind a property holds.
 */
package com.dralanor.scratch.core.json;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface SCRATCHJsonNode {
    String getString(String key);

    String getNullableString(String key);

    boolean hasProperty(String key);

    Set<String> keySet();

    int getInt(String key);

    Integer getNullableInt(String key);

    boolean getBoolean(String key);

    Boolean getNullableBoolean(String key);

    Date getDate(String key);

    Date getDate(String key, String format);

    SCRATCHJsonNode getJsonNode(String key);

    List<SCRATCHJsonNode> getJsonNodes(String key);

    SCRATCHJsonArray getJsonArray(String key);

    long getLong(String key);

    Long getNullableLong(String key);

    double getDouble(String key);

    Double getNullableDouble(String key);

    Type getType(String key);

    String toString();

    public static enum Type {
        OBJECT, ARRAY, NUMBER, STRING, BOOLEAN, NULL
    }
}
