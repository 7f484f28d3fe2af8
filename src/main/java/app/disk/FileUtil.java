package app.disk;

import com.dralanor.scratch.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Deletes files only: dir and every subdirectory are kept, emptied. A non-directory, or a
     * listing that returns null, is skipped. Failed deletes are logged and the walk continues.
     */
    public static void clearDir(File dir) {
        Logger.verbose(TAG, "clearDir: " + dir.getAbsolutePath());
        if (dir.isDirectory()) {
            File[] childs = dir.listFiles();
            if (childs != null) {
                for (File child : childs) {
                    if (child.isDirectory()) {
                        clearDir(child);
                    } else {
                        if (!child.delete()) {
                            Logger.warn(
                                    TAG,
                                    String.format("Could not delete %s", child));
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the given input stream into the file pointed by targetFile
     * @param file input stream to be written to the file
     * @param targetFile location where file will be written
     * @throws IOException if writing to targetFile destination is not valid (i.e permissions) or
     *      if specified file could not be read properly
     */
    public static void writeStreamToFile(InputStream file, File targetFile)
            throws IOException {
        OutputStream out = null;
        try {
            // A creation failure is only logged; the FileOutputStream below then throws if the
            // file cannot be opened.
            if (!targetFile.exists() && !targetFile.createNewFile()) {
                Logger.warn(TAG, String.format("Could not create new file : %s", targetFile));
            }
            // An existing file is truncated and overwritten.
            out = new FileOutputStream(targetFile);

            byte buf[] = new byte[1024];
            int len;
            while ((len = file.read(buf)) > 0)
                out.write(buf, 0, len);
        } finally {
            // The caller's input stream is closed too, so it cannot be read afterwards.
            if (out != null)
                out.close();
            if (file != null)
                file.close();
        }
    }
}
