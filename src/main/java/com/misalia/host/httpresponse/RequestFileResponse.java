/*
 * A 200 response whose payload is an input stream plus a filename rather than a string; the body
 * string handed to the base class is empty, so the content lives only in the stream.
 */
package com.misalia.host.httpresponse;

import com.misalia.host.model.RequestResponse;
import com.misalia.host.operation.HTTPCode;

import java.io.InputStream;

public class RequestFileResponse extends RequestResponse {

    private final InputStream inputStream;
    private final String filename;

    public RequestFileResponse(InputStream inputStream, String filename) {
        super(HTTPCode.OK, "");
        this.inputStream = inputStream;
        this.filename = filename;
    }

    public InputStream bodyStream() {
        return inputStream;
    }

    public String filename() {
        return filename;
    }

}
