package com.dralanor.scratch.core.http;

import java.io.InputStream;

import org.stjs.javascript.annotation.STJSBridge;

/**
 * Fields are package-private and set through the Builder. Unset flags are false and unset
 * references null.
 */
@STJSBridge
@SuppressWarnings("CanBeFinal")
public class SCRATCHHttpRequestBody {
    InputStream requestBody;
    String requestContentType;
    boolean compressBody;
    boolean deduceBodyLength;
    boolean chunked;

    @SuppressWarnings("UnusedDeclaration")
    SCRATCHHttpRequestBody() {
    }

    public InputStream getRequestBody() {
        return requestBody;
    }

    public String getRequestContentType() {
        return requestContentType;
    }

    public boolean isCompressBody() {
        return compressBody;
    }

    public boolean isDeduceBodyLength() {
        return deduceBodyLength;
    }

    public boolean isChunked() {
        return chunked;
    }
}
