/*
 * Configures the shared GoRequest for PUT, puts the parameters into the body and takes the
 * body-length setting from the request body.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;

import java.util.Map;

public class GoHttpHttpRequestPut extends GoHttpHttpRequest {
    /**
     * The body is stored so that prepareRequest, which runs at execute time, can read its
     * deduce-length flag.
     */
    private SCRATCHHttpRequestBody requestBody;

    public GoHttpHttpRequestPut(GoRequestExecutor requestExecutor, LogStrategy logStrategy, String baseUrl,
                                String path, Map<String, Object> parameters, Map<String, String> headers,
                                SCRATCHHttpRequestBody requestBody, int timeout,
                                SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        super(requestExecutor, logStrategy, baseUrl, path, parameters, headers, requestBody, timeout, cachePolicy);

        this.requestBody = requestBody;
    }

    @Override
    protected void prepareRequest(GoRequest request, Map<String, String> parameters) {
        request.setMethod(GoRequest.Method.PUT);
        request.setBodyParams(parameters);

        // Both branches set the flag on every execute; a missing body means the length is not
        // deduced.
        if (requestBody != null) {
            request.setDeduceBodyLength(requestBody.isDeduceBodyLength());
        } else {
            request.setDeduceBodyLength(false);
        }
    }
}
