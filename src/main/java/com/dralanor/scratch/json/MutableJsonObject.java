/*
 * JSON object with a setter for each value kind, boxed and primitive forms side by side, plus a
 * nested factory that creates empty instances.
 */
package com.dralanor.scratch.json;

import java.util.Date;

public interface MutableJsonObject extends JsonObject {
	void setBoolean(String key, Boolean value);
	void setLongValue(String key, long value);
	void setLong(String key, Long value);
	void setInteger(String key, Integer value);
	void setArray(String key, JsonArray value);

	void setBooleanValue(String key, boolean value);
	void setDoubleValue(String key, double value);
	void setIntValue(String key, int value);
	void setString(String key, String value);
	void setObject(String key, JsonObject value);
	void setDate(String key, Date value);
	void setDouble(String key, Double value);

	public interface MutableJsonObjectFactory {
		MutableJsonObject create();
	}
}
