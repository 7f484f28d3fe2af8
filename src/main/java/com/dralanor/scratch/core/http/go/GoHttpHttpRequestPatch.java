/*
 * Configures the shared GoRequest for PATCH: the parameters go into the body and the body-length
 * setting follows the request body.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;

import java.util.Map;

public class GoHttpHttpRequestPatch extends GoHttpHttpRequest {
    /**
     * The body is kept here because prepareRequest runs later, at execute time, and needs the
     * deduce-length flag; the parent does not store the body.
     */
    private SCRATCHHttpRequestBody requestBody;

    public GoHttpHttpRequestPatch(GoRequestExecutor requestExecutor, LogStrategy logStrategy, String baseUrl,
                                  String path, Map<String, Object> parameters, Map<String, String> headers,
                                  SCRATCHHttpRequestBody requestBody, int timeout, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        super(requestExecutor, logStrategy, baseUrl, path, parameters, headers, requestBody, timeout, cachePolicy);

        this.requestBody = requestBody;
    }

    @Override
    protected void prepareRequest(GoRequest request, Map<String, String> parameters) {
        request.setMethod(GoRequest.Method.PATCH);
        request.setBodyParams(parameters);

        // Without a body the length is not deduced; both branches set the flag on every execute,
        // so no value carries over from an earlier call.
        if (requestBody != null) {
            request.setDeduceBodyLength(requestBody.isDeduceBodyLength());
        } else {
            request.setDeduceBodyLength(false);
        }
    }
}
