/*
 * Gives each named PersistentStorage its own directory under the app's internal files directory,
 * created in the constructor; the factory builds a new DiskStorage per create call, and the same
 * name always maps to the same directory. Example: name "routes" resolves to
 * <filesDir>/sampleapp_diskStorage_temp/routes.
 */
package com.misalia.android.location;

import android.content.Context;

import app.disk.JvmDiskStorage;
import app.storage3.PersistentStorage;

import java.io.File;

public class DiskStorage extends JvmDiskStorage {
    private final File directory;

    public DiskStorage(Context context, String name) {
        this.directory = new File(context.getFilesDir().getAbsolutePath() + "/sampleapp_diskStorage_temp/" + name);
        this.directory.mkdirs();
    }

    @Override
    public File getDirectory() {
        return directory;
    }

    public static class DiskStorageFactory implements PersistentStorage.PersistentStorageFactory {

        private final Context context;

        public DiskStorageFactory(Context context) {
            this.context = context;
        }

        @Override
        public PersistentStorage create(String name) {
            return new DiskStorage(context, name);
        }
    }
}
