package com.dralanor.scratch.core.storage;

import java.util.Map;

/**
 * A persisted key-value dictionary, read and written whole.
 */
public interface SCRATCHDictionaryStorage {
    Map<String, Object> readFromStorage();

    void writeToStorage(Map<String, Object> dictionary);
}
