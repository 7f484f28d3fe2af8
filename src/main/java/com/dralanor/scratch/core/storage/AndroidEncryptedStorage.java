/*
 * Stores strings through an EncryptedSharedPreferences wrapper keyed with a password. Every method
 * is synchronized on this instance, and writes and removals are applied asynchronously.
 */
package com.dralanor.scratch.core.storage;

import android.content.SharedPreferences;

import com.github.gfx.util.encrypt.EncryptedSharedPreferences;

public class AndroidEncryptedStorage implements SCRATCHEncryptedStorage {

    private final EncryptedSharedPreferences sharedPreferences;

    public AndroidEncryptedStorage(final SharedPreferences encryptedSharedPreference, String password) {
        // The password is handed to the wrapper; this class keeps no field for it.
        this.sharedPreferences = new EncryptedSharedPreferences(encryptedSharedPreference, password);
    }

    @Override
    public synchronized void putString(final String key, final String value) {
       sharedPreferences.edit().putString(key, value).apply();
    }

    @Override
    public synchronized String getString(final String key) {
        String value = null;
        try {
            // A key that was never stored returns the default, null.
            value = sharedPreferences.getString(key, null);
        } catch (NullPointerException e) {
            // Treated as a missing value
        }
        return value;
    }

    @Override
    public synchronized void remove(final String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
