/*
 * Adapts a json.JsonArray to the JsonArray interface. An element that is JSON null or of the wrong
 * kind yields a default instead of throwing.
 */
package com.dralanor.scratch.json.impl;

import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import json.JsonValue;

public class JsonArrayImpl implements JsonArray {
	/**
	 * This is null, so callers of JsonObjectImpl.getArray must null-check the result.
	 */
	public static final JsonArray EMPTY_ARRAY = null;

	/**
	 * Protected so MutableJsonArrayImpl can append to it directly.
	 */
	final protected json.JsonArray document;

	public JsonArrayImpl(json.JsonArray document) {
		this.document = document;
	}

	public json.JsonArray getDocument() {
		return document;
	}


	public JsonObject getObject(int index) {
		JsonValue node = document.get(index);

    // A missing, JSON-null or non-object element yields EMPTY_OBJECT, which is null.
    return isNull(node) || !node.isObject() ? JsonObjectImpl.EMPTY_OBJECT : new JsonObjectImpl(node.asObject());
	}

	public Integer getInteger(int i) {
		return getIntegerOrDefault(i, null);
	}

	/**
	 * Missing or non-string elements give an empty string, unlike getInteger, which gives null.
	 */
	public String getString(int i) {
		return getStringOrDefault(i, "");
	}

	public int size() {
		return document.size();
	}

	public String getStringOrDefault(final int i, final String defaultValue) {
		JsonValue node = document.get(i);

    return (!isNull(node) && node.isString()) ? node.asString() : defaultValue;
	}

	private Integer getIntegerOrDefault(final int i, final Integer defaultValue) {
		JsonValue node = document.get(i);

    // Any number element is read through asInt; for the array [7, "x"], index 0 gives 7 and index
    // 1 gives null.
    return (!isNull(node) && node.isNumber()) ? Integer.valueOf(node.asInt()) : defaultValue;
	}

  private boolean isNull(JsonValue node) {
    return node == null || node.isNull();
  }
}
