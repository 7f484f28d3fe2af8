/*
 * Base for HTTP operations whose result is a SCRATCHOperationResultResponse. Construction fixes
 * the cache policy to the protocol's own. A success is wrapped with its response object and marked
 * executed, while the empty result carries no object and is marked cancelled.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;

/**
 * Scratch abstract HTTP operation which provides a default implementation to the {@link #createSuccessResult(Object)} and generates a
 * cancelled result in {@link #createEmptyOperationResult()}.
 */
public abstract class SCRATCHAbstractHttpResponseOperation<T> extends SCRATCHAbstractHttpOperation<T> {
    public SCRATCHAbstractHttpResponseOperation(final String identifier, final SCRATCHNetworkQueue networkQueue, final SCRATCHOperationQueue operationQueue, final SCRATCHDispatchQueue callbackQueue, final SCRATCHHttpRequestFactory requestFactory,
                                                final SCRATCHHttpHeaderProvider requestHeaderProvider, final int timeout) {
        // The cache policy is fixed here, so subclasses cannot choose another one through this
        // constructor.
        super(identifier, networkQueue, operationQueue, callbackQueue, requestFactory, requestHeaderProvider, timeout, SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY);
    }

    protected SCRATCHOperationResultResponse<T> createSuccessResult(final T responseObject) {
        final SCRATCHOperationResultResponse<T> operationResult = new SCRATCHOperationResultResponse<T>(responseObject);
        // Executed is the flag set on successes, the counterpart of the cancelled flag on the
        // empty result below.
        operationResult.setExecuted(true);
        return operationResult;
    }

    @Override
    protected SCRATCHOperationResult<T> createEmptyOperationResult() {
        SCRATCHOperationResultResponse<T> operationResultResponse = new SCRATCHOperationResultResponse<T>();
        // No response object is set here; the cancelled flag is what tells this empty result apart
        // from one built by createSuccessResult.
        operationResultResponse.setCancelled(true);
        return operationResultResponse;
    }
}
