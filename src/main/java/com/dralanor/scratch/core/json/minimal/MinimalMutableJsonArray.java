/*
 * Appends values to the end of a wrapped minimal-json array. The boxed and container overloads
 * check for null before converting, while the primitive overloads hand the value straight to the
 * array's own add. Nodes and arrays are unwrapped to their minimal-json form before being added.
 */
package com.dralanor.scratch.core.json.minimal;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonValue;

/**
 * Writable MinimalJsonArray; a null is added as JSON null.
 */
public class MinimalMutableJsonArray extends MinimalJsonArray implements SCRATCHMutableJsonArray {

    public MinimalMutableJsonArray(JsonArray array) {
        super(array);
    }

    @Override
    public void addArray(SCRATCHJsonArray jsonArray) {
        // The cast means only MinimalJsonArray instances can be added; any other SCRATCHJsonArray
        // throws ClassCastException.
        getArray().add(jsonArray == null ? JsonValue.NULL : ((MinimalJsonArray) jsonArray).getArray());
    }

    @Override
    public void addNode(SCRATCHJsonNode node) {
        // The same rule holds for nodes: only MinimalJsonNode instances, such as those from
        // MinimalJsonFactory, pass the cast.
        getArray().add(node == null ? JsonValue.NULL : ((MinimalJsonNode) node).getObject());
    }

    @Override
    public void addString(String value) {
        getArray().add(value == null ? JsonValue.NULL : JsonValue.valueOf(value));
    }

    @Override
    public void addDouble(Double value) {
        getArray().add(value == null ? JsonValue.NULL : JsonValue.valueOf(value));
    }

    @Override
    public void addDouble(double value) {
        // A primitive cannot be null, so there is no check here.
        getArray().add(value);
    }

    @Override
    public void addInt(Integer value) {
        getArray().add(value == null ? JsonValue.NULL : JsonValue.valueOf(value));
    }

    @Override
    public void addInt(int value) {
        getArray().add(value);
    }

    @Override
    public void addLong(Long value) {
        getArray().add(value == null ? JsonValue.NULL : JsonValue.valueOf(value));
    }

    @Override
    public void addLong(long value) {
        getArray().add(value);
    }

    @Override
    public void addBoolean(Boolean value) {
        getArray().add(value == null ? JsonValue.NULL : JsonValue.valueOf(value));
    }

    @Override
    public void addBoolean(boolean value) {
        getArray().add(value);
    }

    @Override
    public String toString() {
        // Gives the current content as compact JSON text, for example "[1,null]" after addInt(1)
        // and addString(null).
        return getArray().toString();
    }
}
