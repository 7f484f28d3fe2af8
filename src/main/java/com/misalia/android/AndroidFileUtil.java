/*
 * Creates an empty temp file in the cache's amp_temp folder, creating that folder with mkdirs if
 * needed; the name is a random UUID plus the given extension.
 */
package com.misalia.android;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Some helper utilities for file management
 */
public class AndroidFileUtil {

    public static File createTempFile(Context context, String extension) throws IOException {
        File tempDir = new File(context.getCacheDir().getAbsolutePath() + "/amp_temp");
        tempDir.mkdirs();
        return File.createTempFile(UUID.randomUUID().toString(), extension, tempDir);
    }
}
