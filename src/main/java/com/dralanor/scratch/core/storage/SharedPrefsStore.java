/*
 * Keeps settings in an in-memory map seeded from Android SharedPreferences and serves reads from
 * it. saveAll replaces that map, then rewrites the whole preferences store from it and commits
 * asynchronously through apply.
 */
package com.dralanor.scratch.core.storage;

import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class SharedPrefsStore implements DataStore {
  private final SharedPreferences prefs;
  private Map<String, Object> cache;

  public SharedPrefsStore(SharedPreferences prefs) {
    this.prefs = prefs;
    // Copies the preferences once; changes made to the preferences directly afterwards are not
    // seen by getAll.
    this.cache = new HashMap<String, Object>(prefs.getAll());
  }

  @Override
  public Map<String, Object> getAll() {
    // Returns the live cache, so the caller's changes alter it but are not persisted until
    // saveAll.
    return cache;
  }

  @Override
  public void saveAll(Map<String, Object> settings) {
    // The cache is replaced before the values are checked, so an IllegalArgumentException below
    // leaves it holding the rejected map while the stored preferences stay unchanged.
    this.cache = settings;

    // Clearing first removes every stored key that is absent from settings.
    final SharedPreferences.Editor editor = prefs.edit().clear();

    for (Map.Entry<String, Object> entry: settings.entrySet()) {
      String key = entry.getKey();

      Object value = entry.getValue();
      if (value == null) {
        // null values are not persisted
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
      } else if (value instanceof Collection) {
        Collection<?> col = (Collection<?>) value;
        Iterator<?> iterator = col.iterator();

        // only the first element is checked to be a String
        if (iterator.hasNext()) {
          Object first = iterator.next();
          if (!(first instanceof String)) {
            throw new IllegalArgumentException("Object with key " + key + " of type Set<" + first.getClass().getName() + "> cannot be persisted.");
          }
        }

        // An empty collection is stored as an empty string set.
        editor.putStringSet(key, new HashSet<String>((Collection<String>) value));
      } else {
        throw new IllegalArgumentException("Object with key " + key + " of type " + value.getClass().getName() + " cannot be persisted.");
      }
    }

    editor.apply();
  }
}
