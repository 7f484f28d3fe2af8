/*
 * Reads a file in one of two ways: as an operation the caller starts and observes, or as a call
 * that reports through a callback. Writing and removing files use callbacks only.
 */
package com.dralanor.scratch.core.storage.internal;

import com.dralanor.scratch.core.io.SCRATCHByteArrayStreamWrapper;
import com.dralanor.scratch.core.io.SCRATCHStreamWrapper;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.storage.SCRATCHCloudStorageCallback;

/**
 * Files kept on a remote server, addressed by path.
 */
public interface SCRATCHRemoteStorage {
    String getCompleteUrl();

    SCRATCHOperation<SCRATCHStreamWrapper> fetchFileOperation(String path);

    void fetchFile(String path, SCRATCHCloudStorageCallback callback);

    /**
     * On write the path and the filename are passed separately, while fetch and remove take only a
     * path.
     */
    void writeFile(String path, String filename, SCRATCHByteArrayStreamWrapper content, SCRATCHCloudStorageCallback callback);

    void removeFile(String path, SCRATCHCloudStorageCallback callback);
}
