/*
 * Writes typed values by key into the wrapped json.JsonObject. Boxed setters forward non-null
 * values to their primitive twins, so both forms store values the same way, and dates are stored
 * as ISO 8601 strings. Nested objects and arrays must be this package's JsonObjectImpl and
 * JsonArrayImpl, since their nodes are taken out by cast.
 */
package com.dralanor.scratch.json.impl;

import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;
import json.JsonValue;

import java.util.Date;

public class MutableJsonObjectImpl extends JsonObjectImpl implements MutableJsonObject {
	public MutableJsonObjectImpl(json.JsonObject node) {
		super(node);
	}

	@Override
	public void setBoolean(String key, Boolean value) {
		// Boxed setters send non-null values to the primitive setter and null to JsonValue.NULL.
		if (value != null) {
			setBooleanValue(key, value);
		} else {
			node.put(key, JsonValue.NULL);
		}
	}

	@Override
	public void setLongValue(String key, long value) {
		node.put(key, value);
	}

	@Override
	public void setLong(String key, Long value) {
		if (value != null) {
			setLongValue(key, value);
		} else {
			node.put(key, JsonValue.NULL);
		}
	}

	@Override
	public void setInteger(String key, Integer value) {
		if (value != null) {
			setIntValue(key, value);
		} else {
			node.put(key, JsonValue.NULL);
		}
	}

	@Override
	public void setArray(String key, JsonArray value) {
		if (value == null) {
			node.put(key, JsonValue.NULL);
		} else {
	    	// Arrays from other JsonArray implementations fail this cast with ClassCastException;
	    	// a null array was already stored as JSON null above.
	    	node.put(key, ((JsonArrayImpl) value).getDocument());
		}
	}

	@Override
	public void setBooleanValue(String key, boolean value) {
		node.put(key, value);
	}

	@Override
	public void setDoubleValue(String key, double value) {
		node.put(key, value);
	}

	@Override
	public void setIntValue(String key, int value) {
		node.put(key, value);
	}

	@Override
	public void setString(String key, String value) {
		node.put(key, value);
	}

	@Override
	public void setObject(String key, JsonObject value) {
		if (value == null) {
			node.put(key, JsonValue.NULL);
		} else {
			node.put(key, ((JsonObjectImpl) value).getNode());
		}
	}

	@Override
	public void setDate(String key, Date value) {
		// Dates are written in UTC with three-digit milliseconds and a trailing Z; a null date
		// gives a null string from format, which is passed to setString as it is.
		setString(key, Iso8601Utils.format(value));
	}

	@Override
	public void setDouble(String key, Double value) {
		if (value != null) {
			setDoubleValue(key, value);
		} else {
			node.put(key, JsonValue.NULL);
		}
	}

	@Override
	public String toString() {
		return node.toString();
	}
}
