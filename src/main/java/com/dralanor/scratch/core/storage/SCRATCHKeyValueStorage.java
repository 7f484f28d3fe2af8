/*
 * Declares a typed key-value store with, for booleans, floats, ints, longs, strings and string
 * sets, a getter that takes a default and a setter. Each method carries an Objective-C selector
 * name for j2objc translation.
 */
package com.dralanor.scratch.core.storage;

import com.google.j2objc.annotations.ObjectiveCName;

import java.util.Set;

public interface SCRATCHKeyValueStorage {

    @ObjectiveCName("containsKey:")
    boolean contains(String key);

    @ObjectiveCName("booleanForKey:defValue:")
    boolean getBoolean(String key, boolean defValue);
    @ObjectiveCName("putBooleanForKey:value:")
    void putBoolean(String key, boolean value);

    @ObjectiveCName("floatForKey:defValue:")
    float getFloat(String key, float defValue);
    @ObjectiveCName("putFloatForKey:value:")
    void putFloat(String key, float value);

    @ObjectiveCName("intForKey:defValue:")
    int getInt(String key, int defValue);
    @ObjectiveCName("putIntForKey:value:")
    void putInt(String key, int value);

    /**
     * The default for getLong is an int widened to long, so a default outside the int range cannot
     * be passed.
     */
    @ObjectiveCName("longForKey:defValue:")
    long getLong(String key, int defValue);
    @ObjectiveCName("putLongForKey:value:")
    void putLong(String key, long value);

    @ObjectiveCName("stringForKey:defValue:")
    String getString(String key, String defValue);
    @ObjectiveCName("putStringForKey:value:")
    void putString(String key, String value);

    @ObjectiveCName("stringSetForKey:defValues:")
    Set<String> getStringSet(String key, Set<String> defValues);
    @ObjectiveCName("putStringSetForKey:values:")
    void putStringSet(String key, Set<String> values);
}
