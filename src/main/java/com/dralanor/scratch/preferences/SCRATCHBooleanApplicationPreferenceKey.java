package com.dralanor.scratch.preferences;

/**
 * A preference name with the value it has when no layer holds it.
 */
public class SCRATCHBooleanApplicationPreferenceKey {
    private final String key;
    private final Boolean defaultValue;

    public SCRATCHBooleanApplicationPreferenceKey(String key, Boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public Boolean getDefaultValue() {
        return defaultValue;
    }
}
