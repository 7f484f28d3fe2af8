package com.dralanor.scratch.core.json;

/**
 * Read access to a parsed JSON array by zero-based position. The non-nullable getters give a
 * default for a JSON null, the nullable ones give null.
 */
public interface SCRATCHJsonArray {
    String getString(int index);

    String getNullableString(int index);

    int getInt(int index);

    Integer getNullableInt(int index);

    long getLong(int index);

    Long getNullableLong(int index);

    double getDouble(int index);

    Double getNullableDouble(int index);

    boolean getBoolean(int index);

    Boolean getNullableBoolean(int index);

    SCRATCHJsonNode getNode(int index);

    SCRATCHJsonArray getArray(int index);

    int size();
}
