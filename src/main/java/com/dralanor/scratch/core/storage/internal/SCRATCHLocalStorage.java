package com.dralanor.scratch.core.storage.internal;

import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * Local file operations addressed by descriptors: basePath and path name the directory, and
 * filename names the file inside it. Failures are reported as false or null.
 */
public interface SCRATCHLocalStorage {
    /**
     * Removes the content pointed to by the given descriptor.
     *
     * @param descriptor the content descriptor
     * @return true if the content has been successfully removed, otherwise false
     */
    boolean deleteFile(SCRATCHFileDescriptor descriptor);

    File getGeneratedFile(SCRATCHFileDescriptor descriptor);

    File getGeneratedLocation(SCRATCHFileDescriptor descriptor);

    String getGeneratedLocationPath(SCRATCHFileDescriptor descriptor);

    boolean isDirectoryExists(SCRATCHFileDescriptor descriptor);

    /**
     * True when the directory already exists or was created by this call.
     */
    boolean isDirectoryExistsOrCreated(SCRATCHFileDescriptor descriptor);

    boolean isFileExists(SCRATCHFileDescriptor descriptor);

    /**
     * Names of regular files only, or null when the directory cannot be listed.
     */
    List<String> listDirectoryFiles(SCRATCHFileDescriptor descriptor);

    boolean makeDirectory(SCRATCHFileDescriptor descriptor);

    boolean moveDirectory(SCRATCHFileDescriptor srcDescriptor, SCRATCHFileDescriptor dstDescriptor);

    boolean moveFile(SCRATCHFileDescriptor srcDescriptor, SCRATCHFileDescriptor dstDescriptor);

    /**
     * Null when no regular file exists at the descriptor in the hardware implementation.
     */
    InputStream readFile(SCRATCHFileDescriptor descriptor) throws FileNotFoundException;

    /**
     * Removes a directory pointed to by the given descriptor.
     *
     * @param descriptor the directory descriptor
     * @return true if the directory has been successfully removed, otherwise false
     */
    boolean removeDirectory(SCRATCHFileDescriptor descriptor);

    boolean writeFile(SCRATCHFileDescriptor descriptor, InputStream content);
}
