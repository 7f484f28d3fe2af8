/*
 * Turns raw values, read by string key through getValue, into the typed lookups a composite store
 * layer needs. A missing value or one of an unusable type comes back as null, so the composite
 * moves on to later layers or its defaults. The put methods write values back through putValue
 * under the key's string.
 */
package com.dralanor.scratch.preferences;

public abstract class SCRATCHUpdatableApplicationPreferenceStoreLayer extends SCRATCHCompositeApplicationPreferenceStore.Layer
        implements SCRATCHApplicationPreferenceStoreLayer
{
    @Override
    protected Integer getIntegerValue(SCRATCHIntegerApplicationPreferenceKey intKey) {
        Object val = getValue(intKey.getKey());
        if (val instanceof Number) {
            // Any Number is accepted and truncated, so a stored Long 7 reads as 7 and a Double 3.9
            // reads as 3.
            return ((Number) val).intValue();
        }
        return null;
    }

    @Override
    protected Boolean getBooleanValue(SCRATCHBooleanApplicationPreferenceKey boolKey) {
        Object val = getValue(boolKey.getKey());
        if (val instanceof Boolean) {
            return (Boolean) val;
        }
        else if (val instanceof Number) {
            // A numeric value is truncated to int before the test, so 1 gives true, while 0, -1
            // and 0.5 give false.
            return ((Number) val).intValue() > 0;
        }
        return null;
    }

    @Override
    public String getStringValue(SCRATCHStringApplicationPreferenceKey stringKey) {
        return getTypedValue(stringKey.getKey(), String.class);
    }

    private <T> T getTypedValue(String key, Class<T> clazz) {
        Object val = getValue(key);
        if (val == null) {
            return null;
        }
        if (!val.getClass().isAssignableFrom(clazz)) {
            return null;
        }
        return (T) val;
    }

    public void putBoolean(SCRATCHBooleanApplicationPreferenceKey boolKey, boolean value) {
        putValue(boolKey.getKey(), value);
    }

    public void putString(SCRATCHStringApplicationPreferenceKey stringKey, String value) {
        putValue(stringKey.getKey(), value);
    }

    public void putInteger(SCRATCHIntegerApplicationPreferenceKey intKey, int value) {
        putValue(intKey.getKey(), value);
    }
}
