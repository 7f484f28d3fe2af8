/*
 * Describes a request: headers, parameters, method, path and an optional body.
 */
package com.dralanor.scratch.http;

import java.util.Map;

public interface HttpRequest2 {

    Map<String, String> headers();

    Map<String, Object> parameters();

    HttpMethod getMethod();

    String getPath();

    RequestBody body();

}
