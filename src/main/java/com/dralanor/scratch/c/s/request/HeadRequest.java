/*
 * Issues an HTTP HEAD with no body. The caller supplies the RequestConfig that later sets the
 * status codes of timeout errors and how cancel() stops the call.
 */
package com.dralanor.scratch.c.s.request;

import com.dralanor.scratch.http.AbstractHttpOperation;
import lib.http.request.RequestListener;
import lib.http.request.Request;
import transport.RequestExecutor;

import java.util.Map;

public class HeadRequest extends HttpRequest2 {

    public HeadRequest(RequestExecutor executor, RequestListener endpoint, String ref, String urlSuffix, Map<String, Object> params, Map<String, String> headers, long timeout, AbstractHttpOperation.CachePolicy cachePolicy, RequestConfig requestConfig) {
        super(executor, endpoint, ref, urlSuffix, params, headers, null, timeout, cachePolicy, requestConfig);
    }

    @Override
    protected void configure(Request request, Map<String, String> paramsMap) {
        request.setMethod(Request.Method.HEAD);
        // Unlike DELETE, parameters go through setParams rather than setQueryParams.
        request.setParams(paramsMap);
    }

    @Override
    public String getMethod() {
        return Request.Method.HEAD.name();
    }
}
