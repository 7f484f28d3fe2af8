package com.dralanor.scratch.json.impl;

import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import json.i_2;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class JsonObjectImpl implements JsonObject {
	/**
	 * Holds null; getObject returns it whenever the key is not an object.
	 */
	public static final JsonObject EMPTY_OBJECT = null;

	final protected e.b.a.f_2 node;

	public JsonObjectImpl(e.b.a.f_2 node) {
		this.node = node;
	}

	public e.b.a.f_2 getNode() {
		return node;
	}

	@Override
	public boolean hasKey(String key) {
		// Only a null from findNode counts as absent, so a key holding JSON null still makes this
		// true.
		return findNode(key) != null;
	}

	@Override
	public Date getDate(String key) {
		i_2 node = findNode(key);

		// Parsed as UTC by Iso8601Utils; a missing key or JSON null gives null.
		return !isNull(node) ? Iso8601Utils.parse(node.t()).getTime() : null;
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
    i_2 node = findNode(key);

		// Only an OBJECT node gets wrapped; every other case gives EMPTY_OBJECT, which is null.
		return node != null && node.B() ? new JsonObjectImpl(findNode(key).r()) : EMPTY_OBJECT;
	}

	@Override
	public JsonArray getArray(String key) {
		i_2 node = findNode(key);
    // A missing key or JSON null gives EMPTY_ARRAY, which is null.
    return isNull(node) ? JsonArrayImpl.EMPTY_ARRAY : new JsonArrayImpl(node.c());
	}

	/**
	 * The ...Value getters give false or zero for missing, null or mistyped values, so zero cannot
	 * be told apart from absence without hasKey or getType.
	 */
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

		// The exact class is compared, so a MutableJsonObjectImpl never equals a JsonObjectImpl
		// over the same node.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}


		JsonObjectImpl that = (JsonObjectImpl) o;

		return node != null ? node.equals(that.node) : that.node == null;
	}

	@Override
	public int hashCode() {
		return node != null ? node.hashCode() : 0;
	}

	@Override
	public Set<String> keySet() {
		// Keys are copied into a new set, so changing the result leaves the object untouched.
		HashSet<String> keys = new HashSet<String>();
	    for (String key : node.T()) {
	    	keys.add(key);
	    }
	    return keys;
	}

	@Override
	public JsonType getType(String key) {
		i_2 node = findNode(key);

		// A missing key gives null, which differs from the NULL type returned for a key holding
		// JSON null.
		if (node == null) {
			return null;
		}

		if (node.B()) {
	  		return JsonType.OBJECT;
  		} else if (node.w()) {
    		return JsonType.ARRAY;
  		} else if (node.z()) {
    		return JsonType.NUMBER;
  		} else if (node.D()) {
    		return JsonType.STRING;
  		} else if (node.x()) {
    		return JsonType.BOOLEAN;
  		} else if (node.y()) {
    		return JsonType.NULL;
  		}

  		return null;
	}

	@Override
	public String toString() {
    // An object built over a null node prints as null instead of throwing.
    return isNull(node) ? null : node.toString();
	}

	/**
	 * Each helper returns the value only when the node has the matching type. getLong, getDouble
	 * and getInteger all read the same NUMBER node.
	 */
	private Boolean getBooleanOrDefault(String key, Boolean defaultValue) {
		i_2 node = findNode(key);
    return (!isNull(node) && node.x()) ? Boolean.valueOf(node.d()) : defaultValue;
	}

	private Long getLongOrDefault(String key, Long defaultValue) {
		i_2 node = findNode(key);
    return (!isNull(node) && node.z()) ? Long.valueOf(node.n()) : defaultValue;
	}

	private Double getDoubleOrDefault(String key, Double defaultValue) {
		i_2 node = findNode(key);
    return (!isNull(node) && node.z()) ? Double.valueOf(node.e()) :  defaultValue;
	}

	private Integer getIntegerOrDefault(String key, Integer defaultValue) {
		i_2 node = findNode(key);
    return (!isNull(node) && node.z()) ? Integer.valueOf(node.k()) :  defaultValue;
	}

	private String getStringOrDefault(String key, String defaultValue) {
		i_2 node = findNode(key);
    return (!isNull(node) && node.D()) ? node.t() : defaultValue;
	}

	private i_2 findNode(String key) {
		// With a null node, as an empty source produces, every lookup misses instead of throwing.
		return node != null ? node.Q(key) : null;
	}

  private boolean isNull(i_2 node) {
    return node == null || node.y();
  }
}
