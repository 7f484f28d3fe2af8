/*
 * Holds an outgoing request body as an InputStream, plus content type, compression, length and
 * chunking flags, and is built through the nested Builder. String and byte array inputs become
 * in-memory streams. Unset flags stay false and the content type stays null.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.Charsets;
import com.dralanor.scratch.core.io.SCRATCHStreamWrapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.stjs.javascript.annotation.STJSBridge;

@STJSBridge
@SuppressWarnings("CanBeFinal")
public class SCRATCHHttpRequestBody {
    /**
     * Stays null when no body setter is called, as with a builder that only sets flags.
     */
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

    public static class Builder {
        /**
         * The Builder owns one body instance from construction and mutates it in place. build
         * returns that same instance, so setters called after build still change the built body,
         * and repeated build calls return the same object.
         */
        private SCRATCHHttpRequestBody httpRequestBody;

        public Builder() {
            httpRequestBody = new SCRATCHHttpRequestBody();
        }

        public Builder setRequestBody(final InputStream requestBody) {
            this.httpRequestBody.requestBody = requestBody;
            return this;
        }

        public Builder setRequestBody(final String requestBody) {
            // Encodes the text as UTF-8 bytes; a null string throws NullPointerException here.
            return setRequestBody(requestBody.getBytes(Charsets.UTF8));
        }

        public Builder setRequestBody(final SCRATCHStreamWrapper streamWrapper) {
            // The wrapper's stream is created once, at this call, and the body keeps that stream.
            return setRequestBody(streamWrapper.createInputStream());
        }

        public Builder setRequestBody(final byte[] requestBody) {
            // ByteArrayInputStream reads the given array directly, so changing the array before
            // the stream is read changes the body.
            return setRequestBody(new ByteArrayInputStream(requestBody));
        }

        public Builder setRequestContentType(final String requestContentType) {
            this.httpRequestBody.requestContentType = requestContentType;
            return this;
        }

        public Builder setCompressBody(final boolean compressBody) {
            this.httpRequestBody.compressBody = compressBody;
            return this;
        }

        public Builder setDeduceBodyLength(final boolean deduceBodyLength) {
            this.httpRequestBody.deduceBodyLength = deduceBodyLength;
            return this;
        }

        public Builder setChunked(final boolean chunked) {
            this.httpRequestBody.chunked = chunked;
            return this;
        }

        public SCRATCHHttpRequestBody build() {
            return httpRequestBody;
        }
    }
}
