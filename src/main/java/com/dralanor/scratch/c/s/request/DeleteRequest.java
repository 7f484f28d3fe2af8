/*
 * Issues an HTTP DELETE. The base class builds and executes the request, and this subclass only
 * sets the method and puts the encoded parameters in the query string.
 */
package com.dralanor.scratch.c.s.request;

import com.dralanor.scratch.http.AbstractHttpOperation;
import com.dralanor.scratch.http.RequestBody;
import lib.http.request.RequestListener;
import lib.http.request.Request;
import transport.RequestExecutor;

import java.util.Map;

public class DeleteRequest extends HttpRequest2 {
    public DeleteRequest(RequestExecutor executor, RequestListener endpoint, String ref, String urlSuffix, Map<String, Object> params, Map<String, String> headers, RequestBody body, int timeout, AbstractHttpOperation.CachePolicy cachePolicy) {
        // The int timeout widens to long, and the shorter base constructor supplies a default
        // RequestConfig.
        super(executor, endpoint, ref, urlSuffix, params, headers, body, timeout, cachePolicy);
    }

    @Override
    protected void configure(Request request, Map<String, String> paramsMap) {
        request.setMethod(Request.Method.DELETE);
        request.setQueryParams(paramsMap);
    }

    @Override
    public String getMethod() {
        return Request.Method.DELETE.name();
    }
}
