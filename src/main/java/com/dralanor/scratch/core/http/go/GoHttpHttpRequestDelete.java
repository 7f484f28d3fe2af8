/*
 * Configures the shared GoRequest for DELETE and sends the string parameters as body parameters.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;

import java.util.Map;

public class GoHttpHttpRequestDelete extends GoHttpHttpRequest {
    public GoHttpHttpRequestDelete(GoRequestExecutor requestExecutor, LogStrategy logStrategy, String baseUrl,
                                   String path, Map<String, Object> parameters, Map<String, String> headers,
                                   SCRATCHHttpRequestBody requestBody, int timeout,
                                   SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        // The body is handled only by the parent constructor, which attaches its stream and
        // content type; prepareRequest sets neither body length nor compression.
        super(requestExecutor, logStrategy, baseUrl, path, parameters, headers, requestBody, timeout, cachePolicy);
    }

    @Override
    protected void prepareRequest(GoRequest request, Map<String, String> parameters) {
        // This runs on each execute, right before sending, so the method and parameters are set
        // anew every time.
        request.setMethod(GoRequest.Method.DELETE);
        request.setBodyParams(parameters);
    }
}
