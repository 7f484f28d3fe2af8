package com.dralanor.scratch.core.storage.impl;

import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;
import com.dralanor.scratch.core.storage.internal.SCRATCHLocalStorage;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * The SCRATCHFileDiskStorage class stores data transparently as a file and will give access to the data stored in the file.
 * It can be used to store data without having to know to underlying operations needed to store data as local file.
 */
public class SCRATCHFileDiskStorage extends SCRATCHDiskStorage<InputStream> {

    /**
     * Only the one-argument constructor exists, so the stored descriptor is null and callers
     * should use the overloads that take a descriptor.
     */
    public SCRATCHFileDiskStorage(SCRATCHLocalStorage localStorage) {
        super(localStorage);
    }

    @Override
    public InputStream readContent(SCRATCHFileDescriptor descriptor) throws FileNotFoundException {
        // The caller owns the returned stream and must close it; it may be null when nothing is
        // stored.
        return localStorage.readFile(descriptor);
    }

    @Override
    public boolean writeContent(InputStream content, SCRATCHFileDescriptor descriptor) {
        // The hardware local storage reads the content stream to its end and closes it.
        return localStorage.writeFile(descriptor, content);
    }

    @Override
    public boolean isFileExists(SCRATCHFileDescriptor descriptor) {
        return localStorage.isFileExists(descriptor);
    }
}
