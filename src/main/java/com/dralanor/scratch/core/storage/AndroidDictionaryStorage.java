/*
 * Keeps a whole dictionary in memory, backed by SharedPreferences. The constructor copies every
 * stored entry. Reads return the in-memory map. Each write replaces that map and rewrites the
 * preferences from scratch, storing each value with the matching typed setter.
 */
package com.dralanor.scratch.core.storage;

import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class AndroidDictionaryStorage implements SCRATCHDictionaryStorage {

    private final SharedPreferences sharedPreferences;
    private Map<String, Object> dictionary;

    public AndroidDictionaryStorage(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.dictionary = new HashMap<String, Object>(sharedPreferences.getAll());
    }

    @Override
    public Map<String, Object> readFromStorage() {
        // Returns the live map, not a copy, so changes a caller makes show up in later reads but
        // are persisted only through writeToStorage.
        return dictionary;
    }

    @Override
	public void writeToStorage(final Map<String, Object> dictionary) {
        // The caller's map is kept by reference before any value is checked, so it replaces the
        // in-memory map even if a later value throws.
        this.dictionary = dictionary;
        // Clearing first means keys missing from the new map, or mapped to null, are deleted from
        // storage.
        SharedPreferences.Editor editor = sharedPreferences.edit().clear();
        for (Map.Entry<String, Object> entry : dictionary.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (value == null) {
                // Null values are not persisted
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Collection<?>) {
                Collection<?> collection = (Collection<?>) value;
                // Only the first element's type is checked
                for (Object o : collection) {
                    if (o instanceof String) {

                    } else {
                        throw new IllegalArgumentException("Object with key " + key + " of type Set<" + o.getClass().getName() + "> cannot be persisted.");
                    }
                    break;
                }
                // An empty collection passes the check and is stored as an empty set. Any
                // Collection, a List included, is saved as a Set, so duplicates collapse.
                editor.putStringSet(key, new HashSet<String>((Collection<String>) collection));
            } else {
                // Types such as Double or Short end here; because apply is never reached, the
                // preferences keep their previous contents.
                throw new IllegalArgumentException("Object with key " + key + " of type " + value.getClass().getName() + " cannot be persisted.");
            }
        }
        editor.apply();
    }
}
