/*
 * Gives the JVM disk storage an output directory inside the app's cache directory, and empties
 * that directory each time an instance is constructed.
 */
package com.misalia.android.core.bootstrap;

import android.content.Context;

import com.misalia.jvm.FileUtil;
import com.misalia.jvm.JVMDiskStorage;

import java.io.File;

public class AndroidDiskStorage extends JVMDiskStorage {

    private final File absoluteOutputDirectory;

    public AndroidDiskStorage(Context context) {
        // Built by string concatenation on the cache directory's absolute path, so the folder sits
        // directly beneath the cache directory.
        File directory = new File(context.getCacheDir().getAbsolutePath() + "/ampme_diskStorage_temp");
        directory.mkdirs();
        // Every new instance clears this same folder, so files left there by an earlier instance
        // are removed.
        FileUtil.clearDir(directory);
        absoluteOutputDirectory = new File(directory.getAbsolutePath()).getAbsoluteFile();
    }

    @Override
    public File getAbsoluteOutputDirectory() {
        return absoluteOutputDirectory;
    }

}
