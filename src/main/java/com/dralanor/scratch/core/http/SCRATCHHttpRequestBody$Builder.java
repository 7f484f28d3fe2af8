package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.Charsets;
import com.dralanor.scratch.core.io.SCRATCHStreamWrapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class SCRATCHHttpRequestBody$Builder {
    /**
     * build() returns this same instance, so setters called after build() change a body already
     * handed out.
     */
    private SCRATCHHttpRequestBody httpRequestBody;

    public SCRATCHHttpRequestBody$Builder() {
        httpRequestBody = new SCRATCHHttpRequestBody();
    }

    public SCRATCHHttpRequestBody$Builder setRequestBody(final InputStream requestBody) {
        this.httpRequestBody.requestBody = requestBody;
        return this;
    }

    /**
     * The string is encoded as UTF-8 and wrapped in an in-memory stream. A null string throws.
     */
    public SCRATCHHttpRequestBody$Builder setRequestBody(final String requestBody) {
        return setRequestBody(requestBody.getBytes(Charsets.UTF8));
    }

    /**
     * The stream is created when this is called, not when the request is sent.
     */
    public SCRATCHHttpRequestBody$Builder setRequestBody(final SCRATCHStreamWrapper streamWrapper) {
        return setRequestBody(streamWrapper.createInputStream());
    }

    public SCRATCHHttpRequestBody$Builder setRequestBody(final byte[] requestBody) {
        return setRequestBody(new ByteArrayInputStream(requestBody));
    }

    public SCRATCHHttpRequestBody$Builder setRequestContentType(final String requestContentType) {
        this.httpRequestBody.requestContentType = requestContentType;
        return this;
    }

    public SCRATCHHttpRequestBody$Builder setCompressBody(final boolean compressBody) {
        this.httpRequestBody.compressBody = compressBody;
        return this;
    }

    public SCRATCHHttpRequestBody$Builder setDeduceBodyLength(final boolean deduceBodyLength) {
        this.httpRequestBody.deduceBodyLength = deduceBodyLength;
        return this;
    }

    public SCRATCHHttpRequestBody$Builder setChunked(final boolean chunked) {
        this.httpRequestBody.chunked = chunked;
        return this;
    }

    public SCRATCHHttpRequestBody build() {
        return httpRequestBody;
    }
}
