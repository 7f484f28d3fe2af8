package com.misalia.android.location;

import com.dralanor.scratch.c.s.request.b_2;

import lib.http.request.Request;
import lib.http.request.RequestListener;
import transport.RequestExecutor;

import java.util.Map;

/**
 * A GET operation: no request body is sent, and cancel targets the underlying request once one
 * exists.
 */
public class GetHttpOperation extends b_2 {

    private Request request;

    public GetHttpOperation(RequestExecutor clientConfig, RequestListener httpClient, String baseUrl, String url, Map<String, Object> params, Map<String, String> headers, int timeoutMillis, com.dralanor.scratch.c.s.b_2.g_2 cachePolicy) {
        super(clientConfig, httpClient, baseUrl, url, params, headers, null, timeoutMillis, cachePolicy);
    }

    @Override
    public void cancel() {
        // Read the field once so the null check and the cancel call see the same request.
        Request request = this.request;
        if (request == null) {
            // Before d has run there is no request yet, so cancelling falls back to the
            // superclass.
            super.cancel();
        } else {
            request.cancel();
        }
    }

    @Override
    protected void d(final Request request, Map<String, String> headers) {
        this.request = request;
        request.setMethod(Request.Method.GET);
        request.setHeaders(headers);
    }
}
