/*
 * Appends values to the wrapped json.JsonArray, storing JSON null for a null object or a null
 * Integer.
 */
package com.dralanor.scratch.json.impl;

import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import json.JsonValue;

public class MutableJsonArrayImpl extends JsonArrayImpl implements MutableJsonArray {

	public MutableJsonArrayImpl(json.JsonArray document) {
		super(document);
	}

	public void addObject(final JsonObject value) {
		if (value == null) {
			document.add(JsonValue.NULL);
		} else {
			// Only JsonObjectImpl instances are accepted; any other JsonObject implementation
			// fails this cast with ClassCastException.
			document.add(((JsonObjectImpl) value).getNode());
		}
	};

	/**
	 * A null Integer takes the same JsonValue.NULL path as addObject(null).
	 */
	public void addInteger(final Integer i) {
		if(i != null) {
			addIntValue(i);
		} else {
			document.add(JsonValue.NULL);
		}
	};

	public void addString(final String value) {
		// A null string goes straight to the library here rather than being turned into
		// JsonValue.NULL.
		document.add(value);
	}

	public void addIntValue(int value) {
		document.add(value);
	}

	@Override
	public String toString() {
		return document.toString();
	}
}
