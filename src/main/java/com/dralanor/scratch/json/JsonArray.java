/*
 * Read-only view of a JSON array with typed access by index.
 */
package com.dralanor.scratch.json;

public interface JsonArray {
	JsonObject getObject(int index);
	Integer getInteger(int index);
	String getString(int index);

	int size();
	String toString();
}
