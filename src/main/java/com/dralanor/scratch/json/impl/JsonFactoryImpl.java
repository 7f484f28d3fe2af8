package com.dralanor.scratch.json.impl;

import com.dralanor.scratch.json.JsonFactory;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

/**
 * Each call returns a new, empty mutable array or object over a fresh node.
 */
public class JsonFactoryImpl implements JsonFactory {

	@Override
	public MutableJsonArray create2() {
		return new MutableJsonArrayImpl(new e.b.a.b_2());
	}

	@Override
	public MutableJsonObject create() {
		return new MutableJsonObjectImpl(new e.b.a.f_2());
	}
}
