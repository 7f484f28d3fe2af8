/*
 * Implements the key-value interface directly on Android SharedPreferences. Reads go straight to
 * the preferences with the caller's default. Each put opens a fresh editor, sets one value and
 * hands it to commitOrApply, which writes synchronously or asynchronously according to the flag
 * chosen at construction.
 */
package com.dralanor.scratch.core.storage;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Lint is suppressed because editors from edit() are passed to commitOrApply instead of being
 * committed in the same expression.
 */
@SuppressLint("CommitPrefEdits")
public class SharedPreferencesKeyValueStorage implements SCRATCHKeyValueStorage {

    private final SharedPreferences sharedPreferences;
    private final boolean sync;

    public SharedPreferencesKeyValueStorage(SharedPreferences sharedPreferences) {
        // Defaults to asynchronous apply.
        this(sharedPreferences, false);
    }

    public SharedPreferencesKeyValueStorage(SharedPreferences sharedPreferences, boolean sync) {
        this.sharedPreferences = sharedPreferences;
        this.sync = sync;
    }

    @Override
    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, int defValue) {
        // The int default widens to long before the lookup.
        return sharedPreferences.getLong(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return sharedPreferences.getStringSet(key, defValues);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        // Each put uses its own editor, so several puts are separate writes, not one atomic batch.
        commitOrApply(sharedPreferences.edit().putBoolean(key, value));
    }

    @Override
    public void putFloat(String key, float value) {
        commitOrApply(sharedPreferences.edit().putFloat(key, value));
    }

    @Override
    public void putInt(String key, int value) {
        commitOrApply(sharedPreferences.edit().putInt(key, value));
    }

    @Override
    public void putLong(String key, long value) {
        commitOrApply(sharedPreferences.edit().putLong(key, value));
    }

    @Override
    public void putString(String key, String value) {
        commitOrApply(sharedPreferences.edit().putString(key, value));
    }

    @Override
    public void putStringSet(String key, Set<String> values) {
        commitOrApply(sharedPreferences.edit().putStringSet(key, values));
    }

    private void commitOrApply(SharedPreferences.Editor editor) {
        if (sync) {
            // commit blocks until the write reaches disk and returns whether it succeeded, though
            // that result is not used here; apply updates memory at once and writes in the
            // background.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
