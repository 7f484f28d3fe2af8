/*
 * Issues an HTTP PUT. Parameters and streaming are handled as in POST, but no compression is set.
 */
package com.dralanor.scratch.c.s.request;

import com.dralanor.scratch.http.AbstractHttpOperation;
import com.dralanor.scratch.http.RequestBody;
import lib.http.request.RequestListener;
import lib.http.request.Request;
import transport.RequestExecutor;

import java.util.Map;

public class PutRequest extends HttpRequest2 {

    /**
     * The base class does not keep the body, so configure() reads it from here.
     */
    private RequestBody body;

    public PutRequest(RequestExecutor executor, RequestListener endpoint, String ref, String urlSuffix, Map<String, Object> params, Map<String, String> headers, RequestBody body, int timeout, AbstractHttpOperation.CachePolicy cachePolicy) {
        super(executor, endpoint, ref, urlSuffix, params, headers, body, timeout, cachePolicy);
        this.body = body;
    }

    @Override
    protected void configure(Request request, Map<String, String> paramsMap) {
        request.setMethod(Request.Method.PUT);

        // A body sends parameters via setParams and streams when it is unbuffered. Without one,
        // parameters go to the query string and streaming is off.
        if (body != null) {
            request.setParams(paramsMap);
            request.setStreaming(body.isUnbuffered());
        } else {
            request.setQueryParams(paramsMap);
            request.setStreaming(false);
        }
    }

    @Override
    public String getMethod() {
        return Request.Method.PUT.name();
    }
}
