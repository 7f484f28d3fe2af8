package app.renritor;

import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.h_2;

/**
 * Stores a Provider as its string value under the given key.
 */
public class ProviderMapper {
    public Provider read(c_2 jsonValue, String key) {
        return Provider.fromValue(jsonValue.y(key));
    }

    public void write(h_2 writer, String key, Provider value) {
        writer.t(key, value == null ? null : value.getValue());
    }
}
