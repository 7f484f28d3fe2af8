/*
 * Configures the shared GoRequest for POST, puts the parameters into the body and chooses
 * compression and body-length handling from the request body.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;

import java.util.Map;

public class GoHttpHttpRequestPost extends GoHttpHttpRequest {
    /**
     * The body is stored so that prepareRequest, which runs at execute time, can read its
     * compression and length flags.
     */
    private SCRATCHHttpRequestBody requestBody;

    public GoHttpHttpRequestPost(GoRequestExecutor requestExecutor, LogStrategy logStrategy, String baseUrl,
                                 String path, Map<String, Object> parameters, Map<String, String> headers,
                                 SCRATCHHttpRequestBody requestBody, int timeout,
                                 SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        super(requestExecutor, logStrategy, baseUrl, path, parameters, headers, requestBody, timeout, cachePolicy);
        this.requestBody = requestBody;
    }

    @Override
    protected void prepareRequest(GoRequest request, Map<String, String> parameters) {
        request.setMethod(GoRequest.Method.POST);
        request.setBodyParams(parameters);

        if (requestBody != null) {
            // GZIP is used only when the body asks for compression; when isCompressBody is false
            // the result is NONE.
            GoRequest.Compression bodyCompression = !requestBody.isCompressBody() ? GoRequest.Compression.NONE : GoRequest.Compression.GZIP;
            request.setBodyCompression(bodyCompression);
            request.setDeduceBodyLength(requestBody.isDeduceBodyLength());
        } else {
            // With no body, both settings are still set, to NONE and false, so every execute sets
            // them from scratch.
            request.setBodyCompression(GoRequest.Compression.NONE);
            request.setDeduceBodyLength(false);
        }
    }
}
