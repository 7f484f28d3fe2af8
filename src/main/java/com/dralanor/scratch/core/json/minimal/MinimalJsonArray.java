/*
 * Wraps a minimal-json JsonArray behind the library-neutral array interface. Each scalar type has
 * a pair of accessors: the plain one returns a fixed default (empty string, 0, false) and the
 * nullable one returns null when the element is JSON null or of another type. The private typed
 * helpers share one pattern: start from the default, read the element, and replace the default
 * only when isNull is false and the type matches.
 */
package com.dralanor.scratch.core.json.minimal;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonValue;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class MinimalJsonArray implements SCRATCHJsonArray {
    /**
     * Null is returned for a null or JSON-null element, so callers of getArray must check the
     * result.
     */
    public static final SCRATCHJsonArray DEFAULT_JSON_ARRAY = null;

    protected final JsonArray array;

    public MinimalJsonArray(JsonArray array) {
        this.array = array;
    }

    @Override
    public String getString(int index) {
        return getString(index, "");
    }

    @Override
    public String getNullableString(int index) {
        return getString(index, null);
    }

    public String getString(int index, String defaultValue) {
        String stringValue = defaultValue;

        // The index must lie in 0..size()-1; the default only covers null and type mismatch, not a
        // missing position.
        JsonValue jsonValue = array.get(index);
        if (!this.isNull(jsonValue) && jsonValue.isString()) {
            stringValue = jsonValue.asString();
        }

        return stringValue;
    }

    @Override
    public int getInt(int index) {
        return getInt(index, Integer.valueOf(0));
    }

    @Override
    public Integer getNullableInt(int index) {
        return getInt(index, null);
    }

    private Integer getInt(int index, Integer defaultValue) {
        Integer intValue = defaultValue;

        JsonValue jsonValue = array.get(index);
        if (!this.isNull(jsonValue) && jsonValue.isNumber()) {
            // Any JSON number passes the check, but the conversion is delegated to minimal-json,
            // so a fractional value such as 2.5 is not truncated here.
            intValue = jsonValue.asInt();
        }

        return intValue;
    }

    @Override
    public long getLong(int index) {
        return getLong(index, Long.valueOf(0L));
    }

    @Override
    public Long getNullableLong(int index) {
        return getLong(index, null);
    }

    private Long getLong(int index, Long defaultValue) {
        Long longValue = defaultValue;

        JsonValue jsonValue = array.get(index);
        if (!this.isNull(jsonValue) && jsonValue.isNumber()) {
            longValue = jsonValue.asLong();
        }

        return longValue;
    }

    @Override
    public double getDouble(int index) {
        return getDouble(index, Double.valueOf(0.0D));
    }

    @Override
    public Double getNullableDouble(int index) {
        return getDouble(index, null);
    }

    private Double getDouble(int index, Double defaultValue) {
        Double doubleValue = defaultValue;

        JsonValue jsonValue = array.get(index);
        if (!this.isNull(jsonValue) && jsonValue.isNumber()) {
            doubleValue = jsonValue.asDouble();
        }

        return doubleValue;
    }

    @Override
    public boolean getBoolean(int index) {
        return getBoolean(index, Boolean.valueOf(false));
    }

    @Override
    public Boolean getNullableBoolean(int index) {
        return getBoolean(index, null);
    }

    private Boolean getBoolean(int index, Boolean defaultValue) {
        Boolean booleanValue = defaultValue;
        JsonValue jsonValue = array.get(index);
        // Numbers count as booleans: 0 gives false and any other integer, such as 2 or -1, gives
        // true; strings keep the default.
        if (!this.isNull(jsonValue)) {
            if (jsonValue.isBoolean()) {
                booleanValue = jsonValue.asBoolean();
            } else if (jsonValue.isNumber()) {
                booleanValue = jsonValue.asInt() != 0;
            }
        }

        return booleanValue;
    }

    @Override
    public SCRATCHJsonNode getNode(int index) {
        // Null by default, so a null or JSON-null element yields null rather than an empty node.
        SCRATCHJsonNode jsonNode = MinimalJsonNode.DEFAULT_JSON_NODE;

        JsonValue jsonValue = this.array.get(index);
        if (!this.isNull(jsonValue)) {
            // Only null is checked before asObject, so the element is expected to be an object.
            jsonNode = new MinimalJsonNode(jsonValue.asObject());
        }

        return jsonNode;
    }

    @Override
    public SCRATCHJsonArray getArray(int index) {
        SCRATCHJsonArray jsonArray = DEFAULT_JSON_ARRAY;

        JsonValue jsonValue = array.get(index);
        if (!this.isNull(jsonValue)) {
            jsonArray = new MinimalJsonArray(jsonValue.asArray());
        }

        return jsonArray;
    }

    @Override
    public int size() {
        return this.array.size();
    }

    /**
     * Treats a missing Java reference and the JSON null literal the same, which is what makes both
     * fall back to defaults.
     */
    private boolean isNull(JsonValue jsonValue) {
        for(;;) {
            if(jsonValue == null) {
                return true;
            }

            if(jsonValue.isNull()) {
                return true;
            }

            return false;
        }
    }

    /**
     * Exposes the wrapped library array for code that needs minimal-json directly.
     */
    public JsonArray getArray() {
        return array;
    }
}
