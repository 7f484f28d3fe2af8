/*
 * Saves, loads and removes streams by identifier, reporting completed saves through a callback.
 */
package com.misalia.shared.storage;

import java.io.InputStream;

public interface AmpDiskStorage {
    void save(InputStream pInputStream, String pIdentifier, SaveCallback pCallback);

    void remove(String pIdentifier);

    InputStream load(String pIdentifier);
}
