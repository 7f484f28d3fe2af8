/*
 * JSON array that can also be appended to, with a nested factory for empty instances.
 */
package com.dralanor.scratch.json;

public interface MutableJsonArray extends JsonArray {
	void addObject(JsonObject value);
	void addInteger(Integer value);
	void addString(String value);

	public interface MutableJsonArrayFactory {
		MutableJsonArray create2();
	}
}
