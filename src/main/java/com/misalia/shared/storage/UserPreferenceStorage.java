/*
 * Stores a single "new user tracked" flag in a dictionary storage. It reads the whole stored map,
 * updates it, and writes it back.
 */
package com.misalia.shared.storage;

import com.dralanor.scratch.core.storage.SCRATCHDictionaryStorage;

import java.util.HashMap;
import java.util.Map;

public class UserPreferenceStorage {
    private static final String PREF_TRACKED_NEW_USER = "com.misalia.tracked.new.user";

    private final SCRATCHDictionaryStorage dictionaryStorage;

    public UserPreferenceStorage(SCRATCHDictionaryStorage dictionaryStorage) {
        this.dictionaryStorage = dictionaryStorage;
    }

    public void setTrackedNewUser() {
        Map<String, Object> preferences = getPreferences();
        // Only the key's presence is checked by hasTrackedNewUser; the "yes" value itself is never
        // read.
        preferences.put(PREF_TRACKED_NEW_USER, "yes");
        // The full map read earlier is written back, so other keys already in storage are kept.
        dictionaryStorage.writeToStorage(preferences);
    }

    public boolean hasTrackedNewUser() {
        return getPreferences().containsKey(PREF_TRACKED_NEW_USER);
    }

    private Map<String, Object> getPreferences() {
        Map<String, Object> preferences = dictionaryStorage.readFromStorage();
        // Empty storage is treated as an empty map, so hasTrackedNewUser returns false and the
        // first write creates the map.
        if (preferences == null) {
            preferences = new HashMap<>();
        }

        return preferences;
    }
}
