/*
 * A stream-and-filename response that adds nothing to RequestFileResponse beyond its own type.
 */
package com.misalia.host.httpresponse;

import java.io.InputStream;

public class StreamResponse extends RequestFileResponse {
    public StreamResponse(InputStream inputStream, String filename) {
        super(inputStream, filename);
    }
}
