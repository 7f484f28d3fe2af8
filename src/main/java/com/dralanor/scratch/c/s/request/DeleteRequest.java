package com.dralanor.scratch.c.s.request;

import com.dralanor.scratch.core.http.HttpOperation;
import com.dralanor.scratch.http.RequestBody;
import vendor.common.http.Endpoint;
import vendor.common.http.Request;
import transport.RequestExecutor;

import java.util.Map;

public class DeleteRequest extends HttpRequest2 {
    /**
     * Uses the default RequestConfig, whose cache flag is off, so cancel() always calls plain
     * cancel().
     */
    public DeleteRequest(RequestExecutor executor, Endpoint endpoint, String ref, String urlSuffix, Map<String, Object> params, Map<String, String> headers, RequestBody body, int timeout, HttpOperation.CachePolicy cachePolicy) {
        super(executor, endpoint, ref, urlSuffix, params, headers, body, timeout, cachePolicy);
    }

    @Override
    protected void configure(Request request, Map<String, String> paramsMap) {
        request.setMethod(Request.Method.DELETE);
        // DELETE sends params only in the query string.
        request.setQueryParams(paramsMap);
    }

    @Override
    public String getMethod() {
        return Request.Method.DELETE.name();
    }
}
