/*
 * Keeps streams in an in-memory map keyed by identifier, so nothing outlives this object. The
 * stream object passed to save is the one load hands back. Saving under an existing identifier
 * replaces the earlier stream.
 */
package com.misalia.shared.storage;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ShallowDiskStorage implements AmpDiskStorage {

    private final Map<String, InputStream> streams = new HashMap<String, InputStream>();

    @Override
    public void save(InputStream pInputStream, String pIdentifier, SaveCallback pCallback) {
        streams.put(pIdentifier, pInputStream);
        // The callback runs on the caller's thread before save returns, so it must not be null.
        pCallback.completed(pIdentifier);
    }

    @Override
    public void remove(String pIdentifier) {
        streams.remove(pIdentifier);
    }

    @Override
    public InputStream load(String pIdentifier) {
        return streams.get(pIdentifier);
    }
}
