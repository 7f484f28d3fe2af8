/*
 * Creates uniquely named temporary files in an amp_temp folder under the app's cache directory.
 */
package com.misalia.android.common.helpers;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class TempFiles {

    public static File createTempFile(Context context, String suffix) throws IOException {
            final File tempFolder = new File(context.getCacheDir().getAbsolutePath() + "/amp_temp");
            // The mkdirs result is ignored. If the folder still does not exist, createTempFile
            // throws IOException to the caller.
            tempFolder.mkdirs();
            // The file name starts with a random UUID, and a null suffix gives ".tmp".
            return File.createTempFile(UUID.randomUUID().toString(), suffix, tempFolder);
    }

}
