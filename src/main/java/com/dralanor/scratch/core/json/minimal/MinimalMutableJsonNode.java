/*
 * Writes named members into the wrapped minimal-json object. Every setter goes through
 * JsonObject.set, so setting a name that already exists replaces its value rather than adding a
 * second member. Boxed overloads check for null before converting, and primitive overloads pass
 * the value straight to set. setDate formats the date and then reuses setString, so a null date is
 * handled the same way as a null string.
 */
package com.dralanor.scratch.core.json.minimal;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.json.impl.Iso8601Utils;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Date;

/**
 * Writable MinimalJsonNode. A null boxed value, node, array or date is written as JSON null; nodes
 * and arrays must be the minimal-json ones made by MinimalJsonFactory.
 */
public class MinimalMutableJsonNode extends MinimalJsonNode implements SCRATCHMutableJsonNode {

    public MinimalMutableJsonNode(JsonObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public void setString(String name, String value) {
        // A null value leaves the member present with JSON null rather than removing it; for
        // example, setString("a", null) on {} gives {"a":null}.
        jsonObject.set(name, value == null ? JsonValue.NULL : JsonValue.valueOf(value));
    }

    @Override
    public void setInt(String name, int value) {
        jsonObject.set(name, value);
    }

    @Override
    public void setInt(String name, Integer value) {
        jsonObject.set(name, value == null ? JsonValue.NULL : JsonValue.valueOf(value));
    }

    @Override
    public void setBoolean(String name, boolean value) {
        jsonObject.set(name, value);
    }

    @Override
    public void setBoolean(String name, Boolean value) {
        jsonObject.set(name, value == null ? JsonValue.NULL : JsonValue.valueOf(value));
    }

    @Override
    public void setLong(String name, long value) {
        jsonObject.set(name, value);
    }

    @Override
    public void setLong(String name, Long value) {
        jsonObject.set(name, value == null ? JsonValue.NULL : JsonValue.valueOf(value));
    }

    @Override
    public void setDouble(String name, double value) {
        jsonObject.set(name, value);
    }

    @Override
    public void setDouble(String name, Double value) {
        jsonObject.set(name, value == null ? JsonValue.NULL : JsonValue.valueOf(value));
    }

    @Override
    public void setJsonArray(String name, SCRATCHJsonArray value) {
        // Only MinimalJsonArray instances pass the cast; any other SCRATCHJsonArray throws
        // ClassCastException.
        jsonObject.set(name, value == null ? JsonValue.NULL : ((MinimalJsonArray) value).getArray());
    }

    @Override
    public void setJsonNode(String name, SCRATCHJsonNode value) {
        // Only MinimalJsonNode instances pass the cast; any other SCRATCHJsonNode throws
        // ClassCastException.
        jsonObject.set(name, value == null ? JsonValue.NULL : ((MinimalJsonNode) value).getObject());
    }

    /**
     * Written as ISO 8601 text in UTC, as getDate reads it.
     */
    @Override
    public void setDate(String name, Date value) {
        // Because this goes through setString, a null date becomes a JSON null member.
        setString(name, value == null ? null : Iso8601Utils.format(value));
    }
}
