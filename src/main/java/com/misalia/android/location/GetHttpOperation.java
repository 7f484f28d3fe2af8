package com.misalia.android.location;

import com.dralanor.scratch.c.s.request.HttpRequest2;
import com.dralanor.scratch.http.AbstractHttpOperation;

import lib.http.request.Request;
import lib.http.request.RequestListener;
import transport.RequestExecutor;

import java.util.Map;

/**
 * A GET operation: no request body is sent, and cancel targets the underlying request once one
 * exists.
 */
public class GetHttpOperation extends HttpRequest2 {

    private Request request;

    public GetHttpOperation(RequestExecutor clientConfig, RequestListener httpClient, String baseUrl, String url, Map<String, Object> params, Map<String, String> headers, int timeoutMillis, AbstractHttpOperation.CachePolicy cachePolicy) {
        super(clientConfig, httpClient, baseUrl, url, params, headers, null, timeoutMillis, cachePolicy);
    }

    @Override
    public void cancel() {
        // Read the field once so the null check and the cancel call see the same request.
        Request request = this.request;
        if (request == null) {
            // Before configure has run there is no request yet, so cancelling falls back to the
            // superclass.
            super.cancel();
        } else {
            request.cancel();
        }
    }

    @Override
    protected void configure(final Request request, Map<String, String> paramsMap) {
        this.request = request;
        request.setMethod(Request.Method.GET);
        // A GET sends its params in the query string; the headers were set when it was built.
        request.setQueryParams(paramsMap);
    }
}
