/*
 * Account-package ServiceError whose only constructor passes its int type and message to
 * ExecutorOperationQueue.
 */
package com.misalia.android.account;

import com.dralanor.scratch.dispatch.ExecutorOperationQueue;

import app.storage2.StorageHandler;

public class ServiceError extends ExecutorOperationQueue implements StorageHandler {
    public ServiceError(int type, String message) {
        super(type, message);
    }
}
