/*
 * Issues an HTTP PATCH with parameters in the query string. Any body reaches the builder through
 * the base constructor.
 */
package com.dralanor.scratch.c.s.request;

import com.dralanor.scratch.http.AbstractHttpOperation;
import com.dralanor.scratch.http.RequestBody;
import lib.http.request.RequestListener;
import lib.http.request.Request;
import transport.RequestExecutor;

import java.util.Map;

public class PatchRequest extends HttpRequest2 {

    /**
     * Kept here because the base class hands the body to the builder without storing it, and
     * configure() needs it.
     */
    private RequestBody body;

    public PatchRequest(RequestExecutor executor, RequestListener endpoint, String ref, String urlSuffix, Map<String, Object> params, Map<String, String> headers, RequestBody body, int timeout, AbstractHttpOperation.CachePolicy cachePolicy) {
        super(executor, endpoint, ref, urlSuffix, params, headers, body, timeout, cachePolicy);
        this.body = body;
    }

    @Override
    protected void configure( Request request, Map<String, String> paramsMap) {
        request.setMethod(Request.Method.PATCH);
        request.setQueryParams(paramsMap);

        // Streaming follows the body's unbuffered flag and is off when there is no body.
        if (body != null) {
            request.setStreaming(body.isUnbuffered());
        } else {
            request.setStreaming(false);
        }
    }

    @Override
    public String getMethod() {
        return Request.Method.PATCH.name();
    }
}
