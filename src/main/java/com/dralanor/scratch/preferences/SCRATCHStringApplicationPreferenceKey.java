package com.dralanor.scratch.preferences;

/**
 * A preference name with the value it has when no layer holds it.
 */
public class SCRATCHStringApplicationPreferenceKey {
    private final String key;
    private final String defaultValue;

    public SCRATCHStringApplicationPreferenceKey(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
