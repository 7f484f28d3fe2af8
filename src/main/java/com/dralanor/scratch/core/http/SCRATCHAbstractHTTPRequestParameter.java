/*
 * Supplies default request settings for subclasses that only provide a path: GET, no body, and
 * empty headers and parameters. Each map getter returns a new mutable HashMap on every call, so
 * changes a caller makes to one map are not seen by later calls.
 */
package com.dralanor.scratch.core.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Convenience class. See the methods of {@link SCRATCHHttpRequestParameter} for more information.
 */
public abstract class SCRATCHAbstractHTTPRequestParameter implements SCRATCHHttpRequestParameter {
    @Override
    public SCRATCHHttpMethod getHttpMethod() {
        return SCRATCHHttpMethod.GET;
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>();
    }

    @Override
    public SCRATCHHttpRequestBody getRequestBody() {
        return null;
    }

    @Override
    public Map<String, Object> getParameters() {
        return new HashMap<String, Object>();
    }
}
