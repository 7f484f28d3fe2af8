/*
 * Wraps the source text in a JsonDocumentParser without parsing it; parsing happens on each
 * getObject or getArray call.
 */
package com.dralanor.scratch.json.impl;

import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.JsonReaderFactory;

public class JsonReaderFactoryImpl implements JsonReaderFactory {
	@Override
	public JsonDocument parse(String source) {
		return new JsonDocumentParser(source);
	}
}
