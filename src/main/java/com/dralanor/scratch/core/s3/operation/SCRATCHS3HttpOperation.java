/*
 * An HTTP operation for S3 calls that fixes several request settings and rewraps each failure as
 * an S3-specific error. Responses still pass through the supplied mapper as in the base operation.
 */
package com.dralanor.scratch.core.s3.operation;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestParameter;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class SCRATCHS3HttpOperation<T> extends SCRATCHHttpOperation<T> {
    public SCRATCHS3HttpOperation(final String url, final SCRATCHNetworkQueue networkQueue, final SCRATCHOperationQueue operationQueue, final SCRATCHDispatchQueue dispatchQueue, final SCRATCHHttpRequestFactory httpRequestFactory, final SCRATCHHttpHeaderProvider headerProvider, final SCRATCHHttpRequestParameter requestParameter, final SCRATCHHttpResponseMapper<T> responseMapper) {
        // Every S3 operation passes null after the mapper, 30 as the next value and the protocol
        // cache policy, so callers cannot change these.
        super(url, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, requestParameter, responseMapper, null, 30, SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY);
    }

    @Override
    protected void handleError(SCRATCHHttpError error) {
        // Copies the HTTP code, message and body into an SCRATCHS3HttpError before dispatching, so
        // result handlers receive the S3 error type.
        dispatchOperationResultWithError(new SCRATCHS3HttpError(error.getHttpCode(), error.getMessage(), error.getBody()));
    }
}
