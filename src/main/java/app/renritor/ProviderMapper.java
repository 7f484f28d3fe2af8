/*
 * Converts a Provider to and from one string member of a JSON object, with unmatched strings read
 * back as UNKNOWN.
 */
package app.renritor;

import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonObject;

public class ProviderMapper {
    public Provider read(JsonObject jsonValue, String key) {
        return Provider.fromValue(jsonValue.getStringOrEmpty(key));
    }

    public void write(MutableJsonObject writer, String key, Provider value) {
        // A null Provider is written as a null string rather than being skipped.
        writer.setString(key, value == null ? null : value.getValue());
    }
}
