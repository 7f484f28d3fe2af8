package com.dralanor.scratch.json.impl;

import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import json.i_2;

public class MutableJsonArrayImpl extends JsonArrayImpl implements MutableJsonArray {

	public MutableJsonArrayImpl(e.b.a.b_2 document) {
		super(document);
	}

	public void addObject(final JsonObject value) {
		if (value == null) {
			document.Q(i_2.p);
		} else {
			// Only JsonObjectImpl values are accepted; any other JsonObject fails the cast.
			document.Q(((JsonObjectImpl) value).getNode());
		}
	};

	/**
	 * A null Integer takes the same i_2.p path as addObject(null).
	 */
	public void addInteger(final Integer i) {
		if(i != null) {
			addIntValue(i);
		} else {
			document.Q(i_2.p);
		}
	};

	public void addString(final String value) {
		document.R(value);
	}

	public void addIntValue(int value) {
		document.N(value);
	}

	@Override
	public String toString() {
		return document.toString();
	}
}
