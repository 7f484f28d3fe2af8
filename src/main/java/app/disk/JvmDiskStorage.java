/*
 * Maps string keys to files in one directory that a subclass supplies, and serves listing,
 * reading, writing and removing of those files. Each key is resolved against that directory on
 * every call, so a key may also hold subpaths. Most failures are logged and turned into a null
 * result or a skipped callback rather than thrown.
 */
package app.disk;

import app.storage3.PersistentStorage;
import app.storage3.StringCallback;
import com.dralanor.scratch.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public abstract class JvmDiskStorage implements PersistentStorage {

    private static final String TAG = "JVMDiskStorage";

    /**
     * Read afresh by every operation; nothing here caches the directory.
     */
    public abstract File getDirectory();

    /**
     * Joins the key onto the directory, so for directory /data and key a/b.bin the result is
     * /data/a/b.bin.
     */
    private File resolveFile(String file) {
        File dir = getDirectory();
        return new File(dir, file);
    }

    /**
     * Lists the names of direct entries, files and subdirectories alike, without recursing. Null
     * means the directory is missing or could not be read, while an existing empty directory gives
     * an empty list.
     */
    @Override
    public List<String> getKeys() {
        File dir = getDirectory();
        Logger.debug(TAG, "Loading directory: " + dir);

        if (dir.exists()) {
            try {
                String[] result = dir.list();
                if (result != null) {
                    // Arrays.asList gives a fixed-size list, so callers cannot add or remove keys
                    // through it.
                    return Arrays.asList(result);
                } else {
                    Logger.error(TAG, "Failed to load directory, null returned: " + dir);
                    return null;
                }
            } catch (Exception e) {
                Logger.error(TAG, "Failed to load directory: " + dir);
                return null;
            }
        } else {
            Logger.debug(TAG, "Directory not found: " + dir);
            return null;
        }
    }

    /**
     * The caller owns the returned stream and must close it; null when the file is missing or
     * cannot be opened.
     */
    @Override
    public InputStream readStream(String file) {
        Logger.debug(TAG, "Loading file: " + file);
        File resolvedFile = resolveFile(file);
        if (resolvedFile.exists()) {
            try {
                return new FileInputStream(resolvedFile);
            } catch (Exception e) {
                Logger.error(TAG, "Failed to load file: " + file);
                return null;
            }
        } else {
            Logger.debug(TAG, "File not found: " + file);
            return null;
        }
    }

    /**
     * Gives the absolute path of the resolved file, not its contents, and never checks that the
     * file exists.
     */
    @Override
    public String readString(String path) {
        File resolvedFile = resolveFile(path);
        return resolvedFile.getAbsolutePath();
    }

    @Override
    public void clear() {
        File dir = getDirectory();
        Logger.debug(TAG, "Clearing directory: " + dir);

        if (dir.exists()) {
            // clearDir deletes files at every depth but leaves the subdirectories and the
            // directory itself in place.
            FileUtil.clearDir(dir);
        }
    }

    @Override
    public void remove(String pathInStorage) {
        Logger.debug(TAG, "Removing file: " + pathInStorage);
        File resolvedFile = resolveFile(pathInStorage);
        if (resolvedFile.exists()) {
            // delete() runs inside the log message, so its result is only logged; File.delete
            // fails on a non-empty directory.
            Logger.debug(TAG, "Delete file result: " + pathInStorage + ": " + resolvedFile.delete());
        } else {
            Logger.debug(TAG, "File not found: " + pathInStorage);
        }
    }

    @Override
    public boolean contains(String key) {
        Logger.verbose(TAG, "Exists file: " + key);

        return resolveFile(key).exists();
    }

    @Override
    public void writeStream(String key, InputStream content, StringCallback callback) {
        Logger.debug(TAG, "Saving file: " + key);
        try {
            // writeStreamToFile creates or overwrites the file and closes content either way; the
            // callback gets the key only after a full write, and an IOException skips it.
            FileUtil.writeStreamToFile(content, resolveFile(key));
            if (callback != null) {
                callback.accept(key);
            }
        } catch (IOException e) {
            Logger.error(TAG, "Failed to save file", e);
        }
    }

}
