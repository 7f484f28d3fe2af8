/*
 * Read-only view of a JSON object: boxed getters, primitive getters, a string-or-empty getter,
 * nested object and array access, key listing and per-key type lookup.
 */
package com.dralanor.scratch.json;

import java.util.Date;
import java.util.Set;

public interface JsonObject {
	boolean hasKey(String key);

	Date getDate(String key);

	Boolean getBoolean(String key);
	Long getLong(String key);
	Double getDouble(String key);
	Integer getInteger(String key);
	String getString(String key);

	JsonObject getObject(String key);
	JsonArray getArray(String key);

	boolean getBooleanValue(String key);
	long getLongValue(String key);
	double getDoubleValue(String key);
	int getIntValue(String key);

	String getStringOrEmpty(String key);

	Set<String> keySet();

	JsonType getType(String key);

	String toString();

    /**
     * Kinds of JSON value a key can hold, as reported by getType.
     */
    public enum JsonType {
		OBJECT, // {..}
		ARRAY, // [..]
		NUMBER,
		STRING,
		BOOLEAN,
		NULL
	}
}
