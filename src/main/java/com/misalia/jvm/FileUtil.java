/*
 * Static file helpers that empty a directory recursively, create a temp file with a random name,
 * and copy a stream into a file.
 */
package com.misalia.jvm;

import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class FileUtil {
    private static final String LOG_TAG = "DiskStorageImpl";

    /**
     * Deletes every file under dir and recurses into subdirectories, but keeps the directories
     * themselves; an argument that is not a directory is only logged.
     */
    public static void clearDir(File dir) {
        SCRATCHLogger.v(LOG_TAG, "clearDir: " + dir.getAbsolutePath());
        if (dir.isDirectory()) {
            for (File fileToDelete : dir.listFiles()) {
                if (fileToDelete.isDirectory()) {
                    clearDir(fileToDelete);
                } else {
                    fileToDelete.delete();
                }
            }
        }
    }

    public static File createTempFile(String ext) throws IOException {
        // The random UUID prefix keeps names from colliding, and the file is created in the
        // platform's default temp directory.
        return File.createTempFile(UUID.randomUUID().toString(), ext);
    }

    /**
     * Takes ownership of inputStream: the finally block closes it and the output file even when
     * copying fails, and any earlier content of the file is overwritten.
     */
    public static void copyInputStreamToFile(InputStream inputStream, File file)
            throws IOException {
        OutputStream out = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int bytesRead;
            //read from is to buffer
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, bytesRead);
            }
        } finally {
            if (out != null) {
                out.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
}
