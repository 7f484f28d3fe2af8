package com.dralanor.scratch.core.http;

import java.util.Map;

/**
 * What one HTTP request sends: path, method, headers, parameters and body.
 */
public interface SCRATCHHttpRequestParameter {
    String getRequestPath();

    SCRATCHHttpMethod getHttpMethod();

    Map<String, String> getHeaders();

    Map<String, Object> getParameters();

    SCRATCHHttpRequestBody getRequestBody();
}
