/*
 * Maps descriptors onto the local file system: the base path and path name a directory, and the
 * filename names a file inside it. Writes and moves first make sure the target directory exists,
 * creating missing parents, then copy bytes or rename. Every method is synchronized on the
 * instance, so calls through one instance run one at a time, and nested calls such as writeFile
 * into isDirectoryExistsOrCreated reenter the same lock. Failures mostly come back as false or
 * null; only I/O errors while writing are thrown, wrapped unchecked.
 */
package com.dralanor.scratch.core.storage.internal;

import com.dralanor.scratch.core.io.SCRATCHIOUtils;
import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;
import com.dralanor.scratch.core.storage.stream.SCRATCHFileOutputStream;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SCRATCHHardwareLocalStorage implements SCRATCHLocalStorage {

    @Override
    public synchronized boolean writeFile(SCRATCHFileDescriptor descriptor, InputStream content) {
        boolean writeSuccess = false;
        Set<Closeable> closeableSet = new HashSet<Closeable>();

        try {
            // The input is registered for closing first, so it is closed even when the directory
            // cannot be created and nothing is written.
            closeableSet.add(content);
            if (isDirectoryExistsOrCreated(descriptor)) {
                File file = getGeneratedFile(descriptor);
                FileOutputStream outputStream = new SCRATCHFileOutputStream(file);
                closeableSet.add(outputStream);

                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = content.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();

                writeSuccess = true;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // Closes the input and, if it was opened, the output, whether the copy succeeded or
            // threw.
            SCRATCHIOUtils.closeQuietly(closeableSet);
        }

        return writeSuccess;
    }

    @Override
    public synchronized boolean makeDirectory(SCRATCHFileDescriptor descriptor) {
        File locationFile = getGeneratedLocation(descriptor);
        // mkdirs reports false for a directory that already exists, which is why callers check for
        // existence first.
        return locationFile != null ? locationFile.mkdirs() : false;
    }

    @Override
    public synchronized InputStream readFile(SCRATCHFileDescriptor descriptor) throws FileNotFoundException {
        File file = getGeneratedFile(descriptor);
        // Returns null for a missing path or a directory; the caller owns the returned stream and
        // must close it.
        return file.exists() && file.isFile() ? new FileInputStream(file) : null;
    }

    @Override
    public synchronized List<String> listDirectoryFiles(SCRATCHFileDescriptor descriptor) {
        File location = getGeneratedLocation(descriptor);

        if (location != null) {
            // listFiles gives null when the location is not a directory or cannot be read, and
            // null is returned then. An empty directory gives an empty list, and subdirectories
            // are left out.
            File[] files = location.listFiles();
            if (files != null) {
                List<String> filenames = new ArrayList<String>(files.length);
                for (File file : files) {
                    if (file.isFile()) {
                        filenames.add(file.getName());
                    }
                }
                return filenames;
            }
        }

        return null;
    }

    @Override
    public synchronized boolean deleteFile(SCRATCHFileDescriptor descriptor) {
        File file = getGeneratedFile(descriptor);

        return file != null && file.exists() && file.isFile() ? file.delete() : false;
    }

    @Override
    public synchronized boolean removeDirectory(SCRATCHFileDescriptor descriptor) {
        File location = getGeneratedLocation(descriptor);

        // File.delete only removes an empty directory, so a non-empty one yields false.
        return location != null && location.exists() && location.isDirectory() ? location.delete() : false;
    }

    @Override
    public synchronized boolean moveFile(SCRATCHFileDescriptor srcDescriptor, SCRATCHFileDescriptor dstDescriptor) {
        boolean isMoveSuccess = false;

        if (isFileExists(srcDescriptor) && isDirectoryExistsOrCreated(dstDescriptor)) {
            File srcFile = getGeneratedFile(srcDescriptor);
            File dstFile = getGeneratedFile(dstDescriptor);

            isDirectoryExistsOrCreated(dstDescriptor);
            isMoveSuccess = srcFile.renameTo(dstFile);
        }

        return isMoveSuccess;
    }

    @Override
    public synchronized boolean moveDirectory(SCRATCHFileDescriptor srcDescriptor,
            SCRATCHFileDescriptor dstDescriptor) {
        boolean isMoveSuccess = false;

        // Checking the destination creates it, with its parents, when it is missing. The empty
        // leaf is then deleted so the renamed source can take its name; a non-empty destination is
        // not deleted, and the renameTo result is returned as it stands.
        if (isDirectoryExists(srcDescriptor) && isDirectoryExistsOrCreated(dstDescriptor)) {
            File srcDirectory = getGeneratedLocation(srcDescriptor);
            File dstDirectory = getGeneratedLocation(dstDescriptor);

            if (dstDirectory.exists()) {
                dstDirectory.delete();
            }

            isMoveSuccess = srcDirectory.renameTo(dstDirectory);
        }

        return isMoveSuccess;
    }

    @Override
    public synchronized boolean isFileExists(SCRATCHFileDescriptor descriptor) {
        // Also true when a directory sits at the file's path.
        return getGeneratedFile(descriptor).exists();
    }

    @Override
    public synchronized boolean isDirectoryExistsOrCreated(SCRATCHFileDescriptor descriptor) {
        boolean direcotryExists = isDirectoryExists(descriptor);
        // An existing directory gives true without calling mkdirs; otherwise the result is whether
        // creation succeeded.
        return !direcotryExists ? makeDirectory(descriptor) : direcotryExists;
    }

    @Override
    public synchronized boolean isDirectoryExists(SCRATCHFileDescriptor descriptor) {
        File directory = getGeneratedLocation(descriptor);
        return directory.exists() && directory.isDirectory();
    }

    @Override
    public synchronized String getGeneratedLocationPath(SCRATCHFileDescriptor descriptor) {
        return descriptor.getBasePath() + "/" + descriptor.getPath();
    }

    @Override
    public synchronized File getGeneratedLocation(SCRATCHFileDescriptor descriptor) {
        return new File(getGeneratedLocationPath(descriptor));
    }

    @Override
    public synchronized File getGeneratedFile(SCRATCHFileDescriptor descriptor) {
        return new File(descriptor.getGeneratedFilePath());
    }

}
