package com.dralanor.scratch.json.impl;

import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import json.i_2;

public class JsonArrayImpl implements JsonArray {
	/**
	 * Holds null; getArray returns it for absent or JSON-null keys, so callers must null-check.
	 */
	public static final JsonArray EMPTY_ARRAY = null;

	final protected e.b.a.b_2 document;

	public JsonArrayImpl(e.b.a.b_2 document) {
		this.document = document;
	}

	public e.b.a.b_2 getDocument() {
		return document;
	}


	public JsonObject getObject(int index) {
		i_2 node = document.T(index);

    // A missing or JSON-null element yields EMPTY_OBJECT, which is null.
    return isNull(node) ? JsonObjectImpl.EMPTY_OBJECT : new JsonObjectImpl(node.r());
	}

	public Integer getInteger(int i) {
		return getIntegerOrDefault(i, null);
	}

	public String getString(int i) {
		// Non-string elements read as "", unlike JsonObjectImpl.getString, which returns null.
		return getStringOrDefault(i, "");
	}

	public int size() {
		return document.size();
	}

	public String getStringOrDefault(final int i, final String defaultValue) {
		i_2 node = document.T(i);

    // D() is the STRING test, the same one getType uses.
    return (!isNull(node) && node.D()) ? node.t() : defaultValue;
	}

	private Integer getIntegerOrDefault(final int i, final Integer defaultValue) {
		i_2 node = document.T(i);

    // z() is the NUMBER test; any other kind yields the default.
    return (!isNull(node) && node.z()) ? Integer.valueOf(node.k()) : defaultValue;
	}

  /**
   * Treats both an absent node and a node of type NULL as null.
   */
  private boolean isNull(i_2 node) {
    return node == null || node.y();
  }
}
