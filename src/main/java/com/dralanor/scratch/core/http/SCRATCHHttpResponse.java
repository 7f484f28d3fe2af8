/*
 * Read-only view of a completed HTTP response: status code, headers, the body as text, parsed JSON
 * or a stream, and its source.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.io.InputStream;
import java.util.Map;

public interface SCRATCHHttpResponse {
    int getStatusCode();

    String getBody();

    SCRATCHJsonRootNode getJsonBody();

    Map<String, String> getHeaders();

    InputStream getBodyData();

    SCRATCHHttpResponse$ResponseSource getSource();
}
