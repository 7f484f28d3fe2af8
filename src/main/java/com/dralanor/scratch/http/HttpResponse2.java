/*
 * Response view used for parsing: the JSON body, a raw stream, the status code and the content
 * type.
 */
package com.dralanor.scratch.http;

import com.dralanor.scratch.json.JsonDocument;

import java.io.InputStream;

public interface HttpResponse2 {

    JsonDocument getBody();

    InputStream getInputStream();

    int getStatusCode();

    String getContentType();

}
