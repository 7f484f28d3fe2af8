/*
 * Fixed error response given to the listener when executing a request returns no resource: status
 * 0 and a constant code-1000 message.
 */
package com.dralanor.scratch.c.s.request;

import com.dralanor.scratch.http.HttpResponseData;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.impl.JsonDocumentParser;

public class CancelledError implements HttpResponseData {

    @Override
    public JsonDocument getBody() {
        // The body is parsed from getContentType(), not from getMessage().
        return new JsonDocumentParser(getContentType());
    }

    @Override
    public String getMessage() {
        return "[{code:1000 ,message:\"request cancelled\"}]";
    }

    @Override
    public String getContentType() {
        return "";
    }

    @Override
    public int getStatusCode() {
        return 0;
    }
}
