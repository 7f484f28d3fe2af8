/*
 * Describes a cancelled request as an HTTP error with code 0, a fixed message string and an empty
 * body, whose JSON form is a minimal root node built from that empty body.
 */
package com.dralanor.scratch.core.http.go;

import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;

public class GoHttpRequestCancelled implements SCRATCHHttpError {

    @Override
    public int getHttpCode() {
        return 0;
    }

    @Override
    public String getMessage() {
        return "[{code:1000 ,message:\"request cancelled\"}]";
    }

    @Override
    public String getBody() {
        return "";
    }

    @Override
    public SCRATCHJsonRootNode getJsonBody() {
        return new MinimalJsonRootNode(getBody());
    }
}
