package com.dralanor.scratch.preferences;

/**
 * Raw storage of one preference layer; a missing key reads as null.
 */
public interface SCRATCHApplicationPreferenceStoreLayer {
    Object getValue(String key);

    void putValue(String key, Object value);
}
