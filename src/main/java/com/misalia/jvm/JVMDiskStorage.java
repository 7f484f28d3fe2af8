/*
 * Implements DiskStorage on the local file system and resolves every directory and path under a
 * root that subclasses supply through getAbsoluteOutputDirectory. Failures are logged rather than
 * thrown: list and read return null, write skips its callback, and remove does nothing when the
 * file is missing.
 */
package com.misalia.jvm;

import com.misalia.shared.storage.DiskStorage;
import com.misalia.shared.storage.SaveCallback;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public abstract class JVMDiskStorage implements DiskStorage {
    private static final String LOG_TAG = JVMDiskStorage.class.getSimpleName();

    @Override
    public List<String> list(String directory) {
        SCRATCHLogger.d(LOG_TAG, "Loading directory: " + directory);
        // Holds the directory's entry names, or stays null when the directory does not exist or
        // listing fails, so callers must check for null rather than for an empty list.
        List<String> result = null;

        final File absoluteDirectory = new File(getAbsoluteOutputDirectory(), directory);
        if (absoluteDirectory.exists()) {
            try {
                result = Arrays.asList(absoluteDirectory.list());
            } catch (Exception e) {
                SCRATCHLogger.e(LOG_TAG, "Failed to load directory: " + directory);
            }
        } else {
            SCRATCHLogger.d(LOG_TAG, "Directory not found: " + directory);
        }

        return result;
    }

    @Override
    public InputStream read(String path, String directory) {
        SCRATCHLogger.d(LOG_TAG, "Loading file: " + path);

        InputStream inputStream = null;

        final File file = new File(getAbsoluteOutputDirectory() + "/" + directory, path);
        if (file.exists()) {
            try {
                // The caller gets an open stream and must close it; a null result means the file
                // was missing or could not be opened.
                inputStream = new FileInputStream(file);
            } catch (Exception e) {
                SCRATCHLogger.e(LOG_TAG, "Failed to load file: " + path);
            }
        } else {
            SCRATCHLogger.d(LOG_TAG, "File not found: " + path);
        }

        return inputStream;
    }

    @Override
    public void write(String path, String directory, InputStream inputStream, SaveCallback callback) {
        SCRATCHLogger.d(LOG_TAG, "Saving file: " + path);

        try {
            final File dir = new File(getAbsoluteOutputDirectory() + "/" + directory);
            // Creates the directory and any missing parents first, so writing into a new directory
            // succeeds.
            dir.mkdirs();
            final File file = new File(dir.getAbsolutePath(), path);
            FileUtil.copyInputStreamToFile(inputStream, file);
            // Reached only after the copy succeeds, which has also closed inputStream; on
            // IOException the callback is not invoked and the failure is only logged.
            if (callback != null) {
                callback.completed(path);
            }
        } catch (IOException e) {
            SCRATCHLogger.e(LOG_TAG, "Failed to save file", e);
        }
    }

    @Override
    public void remove(String path, String directory) {
        SCRATCHLogger.d(LOG_TAG, "Removing file: " + path);

        final File file = new File(getAbsoluteOutputDirectory() + "/" + directory, path);
        if (file.exists()) {
            boolean result = file.delete();
            SCRATCHLogger.d(LOG_TAG, "Delete file result: " + path + ": " + result);
        } else {
            SCRATCHLogger.d(LOG_TAG, "File not found: " + path);
        }
    }

    /**
     * Root under which every directory is resolved; each operation calls it again instead of
     * keeping the value.
     */
    public abstract File getAbsoluteOutputDirectory();
}
