/*
 * Creates a JsonDocument from JSON source text.
 */
package com.dralanor.scratch.json;

public interface JsonReaderFactory {
	JsonDocument parse(String source);
}
