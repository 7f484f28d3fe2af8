/*
 * Adapts a DiskStorage to the AmpDiskStorage interface by sending each save, load and remove to
 * the same file name inside one fixed directory.
 */
package com.misalia.jvm;

import com.misalia.shared.storage.AmpDiskStorage;
import com.misalia.shared.storage.DiskStorage;
import com.misalia.shared.storage.SaveCallback;

import java.io.InputStream;

public class AmpDiskStorageImpl implements AmpDiskStorage {
    private static final String LOG_TAG = AmpDiskStorageImpl.class.getSimpleName();
    /**
     * Subdirectory, under whatever root the DiskStorage uses, shared by all three operations so a
     * file saved by name can be loaded and removed by that name.
     */
    private static final String DIRECTORY = "amp_cache";
    private final DiskStorage diskStorage;

    public AmpDiskStorageImpl(DiskStorage diskStorage) {
        this.diskStorage = diskStorage;
    }

    @Override
    public void save(InputStream bitmapInputStream, String fileName, SaveCallback callback) {
        diskStorage.write(fileName, DIRECTORY, bitmapInputStream, callback);
    }

    @Override
    public void remove(String fileName) {
        diskStorage.remove(fileName, DIRECTORY);
    }

    @Override
    public InputStream load(String fileName) {
        return diskStorage.read(fileName, DIRECTORY);
    }
}
