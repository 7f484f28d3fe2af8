package com.dralanor.scratch.core.storage.impl;

import com.dralanor.scratch.core.storage.SCRATCHStorage;
import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;
import com.dralanor.scratch.core.storage.internal.SCRATCHLocalStorage;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * Each operation has an overload taking an explicit descriptor. The no-argument forms use the
 * descriptor from construction, which stays null after the one-argument constructor.
 */
public abstract class SCRATCHDiskStorage<T> implements SCRATCHStorage<T>, Serializable {
    protected final SCRATCHLocalStorage localStorage;
    private SCRATCHFileDescriptor descriptor;

    public SCRATCHDiskStorage(SCRATCHLocalStorage localStorage) {
        this(localStorage, null);
    }

    public SCRATCHDiskStorage(SCRATCHLocalStorage localStorage, SCRATCHFileDescriptor descriptor) {
        this.localStorage = localStorage;
        this.descriptor = descriptor;
    }

    @Override
    public boolean clear() {
        // Passes the stored descriptor through unchanged, even when it is null.
        return clear(descriptor);
    }

    public boolean clear(SCRATCHFileDescriptor descriptor) {
        return localStorage.deleteFile(descriptor);
    }

    @Override
    public String getBasePath() {
        return getBasePath(descriptor);
    }

    public String getBasePath(SCRATCHFileDescriptor descriptor) {
        return descriptor.getBasePath();
    }

    @Override
    public T readContent() throws FileNotFoundException, UnsupportedEncodingException {
        return readContent(descriptor);
    }

    /**
     * This method will try to read the content pointed to by the given descriptor. It can return `null`
     * if there is no content present at the given location.
     *
     * @param descriptor the descriptor to the content to read
     * @return the content for the given descriptor or null
     */
    public abstract T readContent(SCRATCHFileDescriptor descriptor) throws FileNotFoundException,
                                                                           UnsupportedEncodingException;

    @Override
    public boolean writeContent(T content) {
        return writeContent(content, descriptor);
    }

    /**
     * This method will try to write the content pointed to by the given descriptor.
     *
     * @param content    the content object to be written
     * @param descriptor the file descriptor pointing to where to store the data
     * @return true if the content has been successfully stored, otherwise false
     */
    public abstract boolean writeContent(T content, SCRATCHFileDescriptor descriptor);

    @Override
    public long length() {
        return length(descriptor);
    }

    public long length(SCRATCHFileDescriptor descriptor) {
        // Length of the generated file, which java.io.File reports as zero when the file does not
        // exist.
        return localStorage.getGeneratedFile(descriptor).length();
    }

    public SCRATCHFileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Returns the local storage's answer; false means nothing was moved.
     */
    public boolean moveFile(SCRATCHFileDescriptor descriptor, SCRATCHFileDescriptor destinationDescriptor) {
        return localStorage.moveFile(descriptor, destinationDescriptor);
    }

    /**
     * Delegates to local storage, which may replace an existing destination directory.
     */
    public boolean moveDirectory(SCRATCHFileDescriptor descriptor, SCRATCHFileDescriptor destinationDescriptor) {
        return localStorage.moveDirectory(descriptor, destinationDescriptor);
    }

    public boolean isFileExists(SCRATCHFileDescriptor descriptor) {
        return localStorage.isFileExists(descriptor);
    }
}
