package com.dralanor.scratch.preferences;

/**
 * A preference name with the value it has when no layer holds it.
 */
public class SCRATCHIntegerApplicationPreferenceKey {
    private final String key;
    private final Integer defaultValue;

    public SCRATCHIntegerApplicationPreferenceKey(String key, Integer defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public Integer getDefaultValue() {
        return defaultValue;
    }
}
