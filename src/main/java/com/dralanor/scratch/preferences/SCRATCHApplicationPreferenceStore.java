/*
 * Each key class has its own getter, and int and boolean come back as primitives, so neither can
 * be null.
 */
package com.dralanor.scratch.preferences;

/**
 * Typed read access to application preferences.
 */
public interface SCRATCHApplicationPreferenceStore {
    int getIntValue(SCRATCHIntegerApplicationPreferenceKey intKey);

    boolean getBoolValue(SCRATCHBooleanApplicationPreferenceKey boolKey);

    String getStringValue(SCRATCHStringApplicationPreferenceKey stringKey);
}
