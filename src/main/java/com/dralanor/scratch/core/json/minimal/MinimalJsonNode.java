/*
 * Wraps a minimal-json JsonObject behind the library-neutral node interface, reading properties by
 * name. Every lookup goes through getJsonValue, which tolerates a null wrapped object, and the
 * scalar getters fall back to a default or null when the property is absent, JSON null or of
 * another type. Child objects and arrays are wrapped in new Minimal instances on each call, so
 * repeated reads give distinct but equal wrappers. Dates are parsed from string values by
 * SCRATCHIso8601.
 */
package com.dralanor.scratch.core.json.minimal;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MinimalJsonNode implements SCRATCHJsonNode {
    /**
     * Defaults returned by the non-nullable getters when a property is absent, JSON null or of the
     * wrong type.
     */
    public static final boolean DEFAULT_BOOLEAN = false;
    public static final double DEFAULT_DOUBLE = 0.0D;
    public static final int DEFAULT_INTEGER = 0;
    public static final long DEFAULT_LONG = 0L;
    public static final String DEFAULT_STRING = "";
    /**
     * Null, so a missing child object is reported as null rather than as an empty node.
     */
    public static final SCRATCHJsonNode DEFAULT_JSON_NODE = null;

    protected final JsonObject jsonObject;

    public MinimalJsonNode(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public String getString(String name) {
        return getString(name, DEFAULT_STRING);
    }

    @Override
    public String getNullableString(String name) {
        return getString(name, null);
    }

    /**
     * A property holding a number such as 5 returns the default, not "5"; only string values are
     * read.
     */
    private String getString(String name, String defaultValue) {
        String stringValue = defaultValue;

        JsonValue jsonValue = this.getJsonValue(name);
        if (!this.isNull(jsonValue) && jsonValue.isString()) {
            stringValue = jsonValue.asString();
        }

        return stringValue;
    }

    @Override
    public boolean hasProperty(String name) {
        // True even when the property is present with a JSON null value; only absence gives false.
        return getJsonValue(name) != null;
    }

    @Override
    public Type getType(String name) {
        // Stays null when the property is absent, so callers can tell "missing" (null) from
        // "present but null" (Type.NULL).
        Type result = null;
        JsonValue jsonValue = getJsonValue(name);

        if (jsonValue != null) {
            if (jsonValue.isObject()) {
                result = Type.OBJECT;
            } else if (jsonValue.isArray()) {
                result = Type.ARRAY;
            } else if (jsonValue.isNumber()) {
                result = Type.NUMBER;
            } else if (jsonValue.isString()) {
                result = Type.STRING;
            } else if (jsonValue.isBoolean()) {
                result = Type.BOOLEAN;
            } else if (jsonValue.isNull()) {
                result = Type.NULL;
            }
        }
        return result;
    }

    @Override
    public int getInt(String name) {
        return getInt(name, Integer.valueOf(DEFAULT_INTEGER));
    }

    @Override
    public Integer getNullableInt(String name) {
        return getInt(name, null);
    }

    private Integer getInt(String name, Integer defaultValue) {
        Integer intValue = defaultValue;

        JsonValue jsonValue = this.getJsonValue(name);
        if (!this.isNull(jsonValue) && jsonValue.isNumber()) {
            intValue = jsonValue.asInt();
        }

        return intValue;
    }

    private JsonValue getJsonValue(String name) {
        // A node built around a null object acts like an empty object: every property reads as
        // absent.
        return this.jsonObject != null ? this.jsonObject.get(name) : null;
    }

    @Override
    public boolean getBoolean(String name) {
        return getBoolean(name, Boolean.valueOf(DEFAULT_BOOLEAN));
    }

    @Override
    public Boolean getNullableBoolean(String name) {
        return getBoolean(name, null);
    }

    private Boolean getBoolean(String name, Boolean defaultValue) {
        Boolean booleanValue = defaultValue;
        JsonValue jsonValue = this.getJsonValue(name);
        if (!this.isNull(jsonValue)) {
            if (jsonValue.isBoolean()) {
                booleanValue = Boolean.valueOf(jsonValue.asBoolean());
            } else if (jsonValue.isNumber()) {
                booleanValue = jsonValue.asInt() != 0;
            }
        }

        return booleanValue;
    }

    @Override
    public Date getDate(String name) {
        Date dateValue = null;

        JsonValue jsonValue = getJsonValue(name);
        if (!isNull(jsonValue)) {
            // Any non-null value is read as a string, so the property is expected to hold a date
            // string; a number or object is not skipped here.
            dateValue = SCRATCHIso8601.toCalendar(jsonValue.asString()).getTime();
        }

        return dateValue;
    }

    @Override
    public Date getDate(String name, String format) {
        Date dateValue = null;

        JsonValue jsonValue = getJsonValue(name);
        if (!isNull(jsonValue)) {
            dateValue = SCRATCHIso8601.toCalendar(jsonValue.asString(), format).getTime();
        }

        return dateValue;
    }

    @Override
    public SCRATCHJsonNode getJsonNode(String name) {
        SCRATCHJsonNode jsonNode = DEFAULT_JSON_NODE;
        JsonValue jsonValue = this.getJsonValue(name);
        // Only object values are wrapped; a string, number or array under this name gives null.
        if (jsonValue != null && jsonValue.isObject()) {
            jsonNode = new MinimalJsonNode(this.getJsonValue(name).asObject());
        }

        return jsonNode;
    }

    @Override
    public List<SCRATCHJsonNode> getJsonNodes(String name) {
        // Never returns null: a missing or non-array property gives an empty, mutable list.
        List<SCRATCHJsonNode> jsonNodes = new ArrayList<>();

        JsonValue jsonValue = this.getJsonValue(name);
        if (jsonValue != null && jsonValue.isArray()) {
            for (JsonValue jsonItem : jsonValue.asArray()) {
                // Each array element is expected to be an object, since it is converted without a
                // type check.
                jsonNodes.add(new MinimalJsonNode(jsonItem.asObject()));
            }
        }

        return jsonNodes;
    }

    @Override
    public SCRATCHJsonArray getJsonArray(String name) {
        SCRATCHJsonArray jsonArray = MinimalJsonArray.DEFAULT_JSON_ARRAY;

        JsonValue jsonValue = getJsonValue(name);
        // Any non-null value is treated as an array; getJsonNode checks the type but this method
        // does not.
        if (!isNull(jsonValue)) {
            jsonArray = new MinimalJsonArray(jsonValue.asArray());
        }

        return jsonArray;
    }

    @Override
    public long getLong(String key) {
        return this.getLong(key, DEFAULT_LONG);
    }

    @Override
    public Long getNullableLong(String key) {
        return this.getLong(key, null);
    }

    private Long getLong(String key, Long defaultValue) {
        Long longValue = defaultValue;

        JsonValue jsonValue = this.getJsonValue(key);
        if (!this.isNull(jsonValue) && jsonValue.isNumber()) {
            longValue = jsonValue.asLong();
        }

        return longValue;
    }

    @Override
    public double getDouble(String key) {
        return this.getDouble(key, DEFAULT_DOUBLE);
    }

    @Override
    public Double getNullableDouble(String key) {
        return this.getDouble(key, null);
    }

    @Override
    public Set<String> keySet() {
        // A fresh set on each call, so callers may modify it without affecting the node; a null
        // object gives an empty set.
        Set<String> keys = new HashSet<String>();
        if (jsonObject == null) {
            return keys;
        }

        for (String name : jsonObject.names()) {
            keys.add(name);
        }

        return keys;
    }

    private Double getDouble(String key, Double defaultValue) {
        Double doubleValue = defaultValue;

        JsonValue jsonValue = this.getJsonValue(key);
        // Integer JSON values also qualify, so 3 reads as 3.0.
        if (!this.isNull(jsonValue) && jsonValue.isNumber()) {
            doubleValue = jsonValue.asDouble();
        }

        return doubleValue;
    }

    private boolean isNull(JsonValue jsonValue) {
        return jsonValue == null || jsonValue.isNull();
    }

    /**
     * Exposes the wrapped library object for code that needs minimal-json directly.
     */
    public JsonObject getObject() {
        return jsonObject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MinimalJsonNode that = (MinimalJsonNode) o;

        // Equality and hashing follow the wrapped object, so two wrappers of equal JSON content
        // compare equal, which matters since getters create new wrappers.
        return jsonObject != null ? jsonObject.equals(that.jsonObject) : that.jsonObject == null;
    }

    @Override
    public int hashCode() {
        return jsonObject != null ? jsonObject.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Returns null, not "null", when no object is wrapped; otherwise the library's JSON text.
        return this.isNull(this.jsonObject) ? null : this.jsonObject.toString();
    }
}
