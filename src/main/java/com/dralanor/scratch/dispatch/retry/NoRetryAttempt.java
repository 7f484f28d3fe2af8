/*
 * A retry attempt that refuses to retry: retry throws, and cancel is empty because nothing is ever
 * scheduled. isRetriable stays false, as set in the base.
 */
package com.dralanor.scratch.dispatch.retry;

import com.dralanor.scratch.dispatch.ServiceError;

import java.util.List;

public class NoRetryAttempt extends RetryStrategy.RetryAttempt {

    public NoRetryAttempt(Callback callback, List<ServiceError> network, RetryStrategy.Listener listener) {
        super(callback, network, listener);
    }

    @Override public void retry() {
        throw new RuntimeException("Should not retry since all errors should be dispatched as is.");
    }

    @Override public void cancel() {

    }
}
