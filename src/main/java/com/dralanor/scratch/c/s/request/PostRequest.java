/*
 * Issues an HTTP POST whose parameter placement, compression and streaming depend on whether a
 * body was given. The base class builds and executes the request.
 */
package com.dralanor.scratch.c.s.request;

import com.dralanor.scratch.http.AbstractHttpOperation;
import com.dralanor.scratch.http.RequestBody;
import lib.http.request.RequestListener;
import lib.http.request.Request;
import transport.RequestExecutor;

import java.util.Map;

public class PostRequest extends HttpRequest2 {

    /**
     * Stored because the base class does not keep the body that configure() reads.
     */
    private RequestBody body;

    public PostRequest(RequestExecutor executor, RequestListener endpoint, String ref, String urlSuffix, Map<String, Object> params, Map<String, String> headers, RequestBody body, int timeout, AbstractHttpOperation.CachePolicy cachePolicy) {
        super(executor, endpoint, ref, urlSuffix, params, headers, body, timeout, cachePolicy);
        this.body = body;
    }

    @Override
    protected void configure(Request request, Map<String, String> paramsMap) {
        request.setMethod(Request.Method.POST);

        // With a body, parameters go through setParams, GZIP is used when the body reports itself
        // encoded, and streaming follows its unbuffered flag. Without one, parameters move to the
        // query string with no compression and no streaming.
        if (body != null) {
            request.setParams(paramsMap);
            request.setCompression(body.isEncoded() ? Request.Compression.GZIP : Request.Compression.NONE);
            request.setStreaming(body.isUnbuffered());
        } else {
            request.setQueryParams(paramsMap);
            request.setCompression(Request.Compression.NONE);
            request.setStreaming(false);
        }
    }

    @Override
    public String getMethod() {
        return Request.Method.POST.name();
    }
}
