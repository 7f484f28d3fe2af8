/*
 * Parsed JSON input, read as a top-level object or array.
 */
package com.dralanor.scratch.json;

public interface JsonDocument {
	JsonObject getObject();
	JsonArray getArray();
}
