package com.dralanor.scratch.core.storage;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

/**
 * The outcome of a remote storage call.
 */
public interface SCRATCHCloudStorageCallback<T> {
    void onSuccess(T result);

    void onFailure(List<SCRATCHOperationError> errors);
}
