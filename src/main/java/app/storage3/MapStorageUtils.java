/*
 * Reads and writes a value at a path of keys through nested maps inside a DataStore's top-level
 * map. Both methods are static and synchronized on the class, so a read through this class never
 * interleaves with a write's read-modify-save made through it.
 */
package app.storage3;

import com.dralanor.scratch.core.storage.DataStore;

import java.util.HashMap;
import java.util.Map;

public class MapStorageUtils {
    // Walks the nested maps along all keys but the last, which names the value.
    public static synchronized Object getNestedValue(DataStore storage, String... keys) {
        // keys must not be empty. With one key, len is 0, the loop is skipped and the key is
        // looked up in the top-level map; an empty array makes len -1, and keys[-1] throws.
        int len = keys.length - 1;

        Map<String, Object> intermediate = storage.getAll();
        if (intermediate == null) {
            return null;
        }
        for (int i = 0; i < len; i++) {
            Object value = intermediate.get(keys[i]);
            if (value instanceof Map) {
                intermediate = (Map<String, Object>) value;
            } else {
                // A missing or non-map value partway along the path gives null, the same as a
                // missing final value.
                return null;
            }
        }

        return intermediate.get(keys[len]);
    }

    // Creates missing intermediate maps; fails if a key on the path holds a non-map value.
    public static synchronized boolean setNestedValue(DataStore storage, Object value, String... keys) {
        int len = keys.length - 1;

        Map<String, Object> all = storage.getAll();
        if (all == null) {
            all = new HashMap<>();
        }
        Map<String, Object> intermediate = all;
        for (int i = 0; i < len; i++) {
            String key = keys[i];
            Object nestedObject = intermediate.get(key);
            if (nestedObject == null) {
                nestedObject = new HashMap<String, Object>();
                intermediate.put(key, nestedObject);
            }

            if (!(nestedObject instanceof Map)) {
                // Returns false without calling saveAll, so nothing is written to the store.
                return false;
            }

            intermediate = (Map<String, Object>) nestedObject;
        }
        intermediate.put(keys[len], value);
        // Saves the whole top-level map back. Example: keys "a", "b" on an empty store save
        // {a={b=value}}.
        storage.saveAll(all);

        return true;
    }
}
