/*
 * Base for request descriptions, defaulting to GET with new empty header and parameter maps on
 * each call and no body; subclasses still provide getPath.
 */
package com.dralanor.scratch.http;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractHttpRequest implements HttpRequest2 {
    @Override
    public Map<String, String> headers() {
        return new HashMap<String, String>();
    }

    @Override
    public Map<String, Object> parameters() {
        return new HashMap<String, Object>();
    }


    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public RequestBody body() {
        return null;
    }
}
