package com.dralanor.scratch.preferences;

/**
 * Answers each key with its default value; a null default reads as 0 or false.
 */
public class SCRATCHDefaultValueApplicationPreferenceStore implements SCRATCHApplicationPreferenceStore {
    @Override
    public int getIntValue(SCRATCHIntegerApplicationPreferenceKey intKey) {
        Integer value = intKey.getDefaultValue();
        return value == null ? 0 : value;
    }

    @Override
    public boolean getBoolValue(SCRATCHBooleanApplicationPreferenceKey boolKey) {
        Boolean value = boolKey.getDefaultValue();
        return value != null && value;
    }

    @Override
    public String getStringValue(SCRATCHStringApplicationPreferenceKey stringKey) {
        return stringKey.getDefaultValue();
    }
}
