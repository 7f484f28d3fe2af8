/*
 * Adapts a json.JsonObject node to the JsonObject interface, reading every key through findNode so
 * that a null node behaves like an empty object. Typed getters come in pairs that share one
 * private OrDefault helper: the boxed form defaults to null, the primitive form to false, 0 or
 * 0.0, and getStringOrEmpty defaults to an empty string. A key that is absent, JSON null or of the
 * wrong kind yields the default rather than throwing. Equality and hash code follow the wrapped
 * node.
 */
package com.dralanor.scratch.json.impl;

import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import json.JsonValue;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class JsonObjectImpl implements JsonObject {
	/**
	 * This is null, returned by getObject here and in JsonArrayImpl whenever the value is not an
	 * object.
	 */
	public static final JsonObject EMPTY_OBJECT = null;

	final protected json.JsonObject node;

	public JsonObjectImpl(json.JsonObject node) {
		this.node = node;
	}

	public json.JsonObject getNode() {
		return node;
	}

	@Override
	public boolean hasKey(String key) {
		// A key present with a JSON null value counts as present; only a null from findNode, as
		// with a null node, gives false.
		return findNode(key) != null;
	}

	@Override
	public Date getDate(String key) {
		JsonValue node = findNode(key);

		// Only string values are parsed, in UTC unless the text ends in Z or an offset; text that
		// is not such a date can throw from the parser instead of yielding null.
		return !isNull(node) && node.isString() ? Iso8601Utils.parse(node.asString()).getTime() : null;
	}

	@Override
	public Boolean getBoolean(String key) {
		return getBooleanOrDefault(key, null);
	}

	@Override
	public Long getLong(String key) {
		return getLongOrDefault(key, null);
	}

	@Override
	public Double getDouble(String key) {
		return getDoubleOrDefault(key, null);
	}

	@Override
	public Integer getInteger(String key) {
		return getIntegerOrDefault(key, null);
	}

	@Override
	public String getString(String key) {
		return getStringOrDefault(key, null);
	}

	@Override
	public JsonObject getObject(String key) {
    JsonValue node = findNode(key);

		// Only a missing node is checked here, but JSON null is not an object either, so it also
		// gives EMPTY_OBJECT.
		return node != null && node.isObject() ? new JsonObjectImpl(findNode(key).asObject()) : EMPTY_OBJECT;
	}

	@Override
	public JsonArray getArray(String key) {
		JsonValue node = findNode(key);
    return isNull(node) || !node.isArray() ? JsonArrayImpl.EMPTY_ARRAY : new JsonArrayImpl(node.asArray());
	}

	@Override
	public boolean getBooleanValue(String key) {
		return getBooleanOrDefault(key, false);
	}

	@Override
	public long getLongValue(String key) {
		return getLongOrDefault(key, 0L);
	}

	@Override
	public double getDoubleValue(String key) {
		return getDoubleOrDefault(key, 0.0);
	}

	@Override
	public int getIntValue(String key) {
		return getIntegerOrDefault(key, 0);
	}

	@Override
	public String getStringOrEmpty(String key) {
		return getStringOrDefault(key, "");
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || getClass() != o.getClass()) {
			return false;
		}


		JsonObjectImpl that = (JsonObjectImpl) o;

		// Two wrappers are equal when their nodes are equal or both null; a MutableJsonObjectImpl
		// never equals a plain JsonObjectImpl, because the classes must match.
		return node != null ? node.equals(that.node) : that.node == null;
	}

	@Override
	public int hashCode() {
		return node != null ? node.hashCode() : 0;
	}

	@Override
	public Set<String> keySet() {
		// Builds a new set on each call, so callers may change it without touching the node; a
		// null node gives an empty set.
		HashSet<String> keys = new HashSet<String>();
		if (node == null) {
			return keys;
		}
	    for (String key : node.names()) {
	    	keys.add(key);
	    }
	    return keys;
	}

	@Override
	public JsonType getType(String key) {
		JsonValue node = findNode(key);

		// An absent key or a null node gives null, while a key holding JSON null gives
		// JsonType.NULL.
		if (node == null) {
			return null;
		}

		if (node.isObject()) {
	  		return JsonType.OBJECT;
  		} else if (node.isArray()) {
    		return JsonType.ARRAY;
  		} else if (node.isNumber()) {
    		return JsonType.NUMBER;
  		} else if (node.isString()) {
    		return JsonType.STRING;
  		} else if (node.isBoolean()) {
    		return JsonType.BOOLEAN;
  		} else if (node.isNull()) {
    		return JsonType.NULL;
  		}

  		return null;
	}

	@Override
	public String toString() {
    // A null node gives null rather than the text null.
    return isNull(node) ? null : node.toString();
	}

	private Boolean getBooleanOrDefault(String key, Boolean defaultValue) {
		JsonValue node = findNode(key);
    return (!isNull(node) && node.isBoolean()) ? Boolean.valueOf(node.asBoolean()) : defaultValue;
	}

	private Long getLongOrDefault(String key, Long defaultValue) {
		JsonValue node = findNode(key);
    return (!isNull(node) && node.isNumber()) ? Long.valueOf(node.asLong()) : defaultValue;
	}

	private Double getDoubleOrDefault(String key, Double defaultValue) {
		JsonValue node = findNode(key);
    return (!isNull(node) && node.isNumber()) ? Double.valueOf(node.asDouble()) :  defaultValue;
	}

	private Integer getIntegerOrDefault(String key, Integer defaultValue) {
		JsonValue node = findNode(key);
    return (!isNull(node) && node.isNumber()) ? Integer.valueOf(node.asInt()) :  defaultValue;
	}

	private String getStringOrDefault(String key, String defaultValue) {
		JsonValue node = findNode(key);
    return (!isNull(node) && node.isString()) ? node.asString() : defaultValue;
	}

	/**
	 * Single lookup point for all getters; a null node, as from parsing empty source, answers
	 * every key with null.
	 */
	private JsonValue findNode(String key) {
		return node != null ? node.get(key) : null;
	}

  /**
   * Treats both a missing value and a JSON null literal as absent.
   */
  private boolean isNull(JsonValue node) {
    return node == null || node.isNull();
  }
}
