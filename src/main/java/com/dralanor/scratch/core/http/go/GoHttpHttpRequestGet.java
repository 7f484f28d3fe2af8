/*
 * Configures the shared GoRequest for GET, sends the string parameters as query parameters and
 * never attaches a request body.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;

import java.util.Map;

public class GoHttpHttpRequestGet extends GoHttpHttpRequest {
    public GoHttpHttpRequestGet(GoRequestExecutor requestExecutor, LogStrategy logStrategy, String baseUrl, String path,
                                Map<String, Object> parameters, Map<String, String> headers, int timeout,
                                SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        // Passing null as the body means the parent sets neither a body stream nor a content type.
        super(requestExecutor, logStrategy, baseUrl, path, parameters, headers, null, timeout, cachePolicy);
    }

    @Override
    protected void prepareRequest(GoRequest request, Map<String, String> parameters) {
        request.setMethod(GoRequest.Method.GET);
        // This is applied on every execute, after the parameters have been converted to strings.
        request.setQueryParams(parameters);
    }
}
