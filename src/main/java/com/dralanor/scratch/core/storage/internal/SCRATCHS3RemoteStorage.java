/*
 * Runs file fetches, uploads and deletions against S3 as asynchronous HTTP operations built by an
 * injected factory. Each call creates an operation, subscribes a one-time listener to its finish
 * event and then starts it. The listener passes a successful result to the caller's callback
 * through onSuccess, and a failed one through onFailure with the operation's errors.
 */
package com.dralanor.scratch.core.storage.internal;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.io.SCRATCHByteArrayStreamWrapper;
import com.dralanor.scratch.core.io.SCRATCHStreamWrapper;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.s3.http.SCRATCHS3HttpOperationFactory;
import com.dralanor.scratch.core.s3.operation.SCRATCHS3HttpOperation;
import com.dralanor.scratch.core.storage.SCRATCHCloudStorageCallback;

public class SCRATCHS3RemoteStorage implements SCRATCHRemoteStorage {
    protected final SCRATCHS3HttpOperationFactory operationFactory;

    public SCRATCHS3RemoteStorage(SCRATCHS3HttpOperationFactory operationFactory) {
        this.operationFactory = operationFactory;
    }

    @Override
    public String getCompleteUrl() {
        // The URL comes from the factory's environment, so it follows whatever environment the
        // factory was built with.
        return operationFactory.getEnvironment().getAwsCompleteUrl();
    }

    @Override
    public synchronized SCRATCHS3HttpOperation<SCRATCHStreamWrapper> fetchFileOperation(String path) {
        // Only builds the GET operation without starting it; fetchFile subscribes to it and starts
        // it.
        return operationFactory.createGetOperation(path);
    }

    @Override
    public void fetchFile(String path, final SCRATCHCloudStorageCallback callback) {
        final SCRATCHS3HttpOperation<SCRATCHStreamWrapper> operation = fetchFileOperation(path);

        // The listener is attached before start so that it is in place before the operation can
        // finish.
        operation.didFinishEvent()
                .subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<SCRATCHStreamWrapper>>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<SCRATCHStreamWrapper>
                            scratchOperationResult) {
                        if (scratchOperationResult.isSuccess()) {
                            // On success the fetched stream wrapper is handed to the callback.
                            callback.onSuccess(scratchOperationResult.getSuccessValue());
                        } else {
                            callback.onFailure(scratchOperationResult.getErrors());
                        }
                    }
                });

        operation.start();
    }

    @Override
    public void writeFile(String path, String filename, final SCRATCHByteArrayStreamWrapper content,
            final SCRATCHCloudStorageCallback callback) {
        SCRATCHS3HttpOperation<Boolean> operation = operationFactory.createPutOperation(path, filename, content);
        operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<Boolean>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<Boolean> scratchOperationResult) {
                if (scratchOperationResult.isSuccess()) {
                    // The put operation's Boolean result is not forwarded; the callback receives
                    // the content that was uploaded.
                    callback.onSuccess(content);
                } else {
                    callback.onFailure(scratchOperationResult.getErrors());
                }
            }
        });

        operation.start();
    }

    @Override
    public void removeFile(String path, final SCRATCHCloudStorageCallback callback) {
        SCRATCHS3HttpOperation<Boolean> operation = operationFactory.createDeleteOperation(path);
        operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<Boolean>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<Boolean> scratchOperationResult) {
                if (scratchOperationResult.isSuccess()) {
                    // A deletion has no content to report, so success passes null.
                    callback.onSuccess(null);
                } else {
                    callback.onFailure(scratchOperationResult.getErrors());
                }
            }
        });

        operation.start();
    }
}
