/*
 * S3-backed storage that turns each save or delete into a SCRATCHS3RemoteStorage call. It reports
 * the outcome through a new Boolean observable for each call. Saves go through saveStream, which
 * copies the stream into a byte-array wrapper and skips the remote call when the wrapper has no
 * content. Deletes skip the remote call when the URL is empty. The remote callbacks emit true on
 * success and false on failure, and log with the class-name tag.
 */
package com.misalia.host.storage;

import com.dralanor.scratch.core.StringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.io.SCRATCHByteArrayStreamWrapper;
import com.dralanor.scratch.core.io.SCRATCHStreamWrapper;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.storage.SCRATCHCloudStorageCallback;
import com.dralanor.scratch.core.storage.SCRATCHMimeType;
import com.dralanor.scratch.core.storage.internal.SCRATCHS3RemoteStorage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

public class AmpOnlineStorageImpl implements AmpOnlineStorage {

    static final String TAG = AmpOnlineStorageImpl.class.getName();

    private final SCRATCHS3RemoteStorage remoteStorage;

    public AmpOnlineStorageImpl(SCRATCHS3RemoteStorage remoteStorage) {
        this.remoteStorage = remoteStorage;
    }

    @Override
    public SCRATCHObservable<Boolean> saveInputStream(InputStream inputStream, String relativeURL) {
        // Raw streams are stored with the library's binary MIME type.
        return saveStream(inputStream, relativeURL, SCRATCHMimeType.BINARY.getMimeType());
    }

    @Override
    public SCRATCHObservable<Boolean> saveJsonNode(JsonObject jsonNode, String relativeURL) {
        // The JSON text is encoded with the platform default charset and stored as "text/json".
        return saveStream(new ByteArrayInputStream(jsonNode.toString().getBytes()), relativeURL, "text/json");
    }

    private SCRATCHObservable<Boolean> saveStream(InputStream inputStream, final String relativeURL, String mimeType) {
        // Each call gets its own observable, so the results of separate saves never share one
        // event stream.
        final SCRATCHObservableImpl<Boolean> writeCompleted = new SCRATCHObservableImpl<Boolean>(true);
        SCRATCHByteArrayStreamWrapper streamWrapper = new SCRATCHByteArrayStreamWrapper(inputStream);
        // A stream with no content emits false at once and no request is made. For example, saving
        // a zero-byte stream reports failure.
        if (streamWrapper.hasContent()) {
            remoteStorage.writeFile(relativeURL, mimeType, streamWrapper, new SCRATCHCloudStorageCallback<SCRATCHStreamWrapper>() {
                @Override
                public void onSuccess(SCRATCHStreamWrapper scratchStreamWrapper) {
                    writeCompleted.notifyEvent(true);
                    SCRATCHLogger.d(TAG, relativeURL + " write completed");
                }

                @Override
                public void onFailure(List<SCRATCHOperationError> scratchOperationErrors) {
                    writeCompleted.notifyEvent(false);
                    // Failures emit false and log every operation error together with the URL at
                    // error level.
                    SCRATCHLogger.e(TAG, relativeURL + " write failure " + scratchOperationErrors.toString());
                }
            });
        } else {
            writeCompleted.notifyEvent(false);
        }
        return writeCompleted;
    }

    @Override
    public SCRATCHObservable<Boolean> deleteResource(final String relativeUrl) {
        final SCRATCHObservableImpl<Boolean> deleteCompleted = new SCRATCHObservableImpl<Boolean>(true);

        // An empty URL emits false without calling removeFile.
        if (!StringUtils.isEmpty(relativeUrl)) {
            remoteStorage.removeFile(relativeUrl, new SCRATCHCloudStorageCallback<SCRATCHStreamWrapper>() {

                @Override
                public void onSuccess(SCRATCHStreamWrapper object) {
                    deleteCompleted.notifyEvent(true);
                    SCRATCHLogger.d(TAG, relativeUrl + " deletion completed");
                }

                @Override
                public void onFailure(List<SCRATCHOperationError> errors) {
                    deleteCompleted.notifyEvent(false);
                    SCRATCHLogger.e(TAG, relativeUrl + " deletion failure: " + errors.toString());
                }
            });
        } else {
            deleteCompleted.notifyEvent(false);
        }
        return deleteCompleted;
    }
}
