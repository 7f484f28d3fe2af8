/*
 * Creates mutable JSON arrays through create2 and mutable objects through create, each backed by a
 * new empty json library node.
 */
package com.dralanor.scratch.json.impl;

import com.dralanor.scratch.json.JsonFactory;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

public class JsonFactoryImpl implements JsonFactory {

	@Override
	public MutableJsonArray create2() {
		return new MutableJsonArrayImpl(new json.JsonArray());
	}

	@Override
	public MutableJsonObject create() {
		return new MutableJsonObjectImpl(new json.JsonObject());
	}
}
