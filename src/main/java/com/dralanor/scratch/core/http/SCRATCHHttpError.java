package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

/**
 * A request that failed: the HTTP code, a message and the error body.
 */
public interface SCRATCHHttpError {
    int getHttpCode();

    String getMessage();

    String getBody();

    SCRATCHJsonRootNode getJsonBody();
}
