/*
 * Raw response data given to onError, including a message alongside the body and status.
 */
package com.dralanor.scratch.http;

import com.dralanor.scratch.json.JsonDocument;

public interface HttpResponseData {

    JsonDocument getBody();

    String getContentType();

    int getStatusCode();

    String getMessage();

}
