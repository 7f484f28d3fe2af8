/*
 * Holds an outgoing request body as a stream, plus a content type and encoded and buffered flags,
 * and is built only through its builder. The builder fills one instance in place, and build
 * returns that same instance, so builder calls made after build still change the body already
 * returned. Unset fields keep Java defaults: a null stream and content type, and both flags false.
 */
package com.dralanor.scratch.http;

import com.dralanor.scratch.core.Charsets;
import com.dralanor.scratch.http.body.Body;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class RequestBody {

    private String contentType;
    private InputStream stream;
    private boolean encoded;
    private boolean buffered;

    public InputStream getStream() {
        return stream;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isBuffered() {
        return buffered;
    }

    public boolean isEncoded() {
        return encoded;
    }

    /**
     * Always the inverse of isBuffered.
     */
    @Deprecated
    public boolean isUnbuffered() {
        return !isBuffered();
    }

    private RequestBody() {
    }

    public static class RequestBodyBuilder {
        private RequestBody requestBody;

        public RequestBodyBuilder() {
            requestBody = new RequestBody();
        }

        public RequestBody build() {
            return requestBody;
        }

        public RequestBodyBuilder withBuffered(boolean buffered) {
            requestBody.buffered = buffered;
            return this;
        }

        public RequestBodyBuilder withEncoded(boolean encoded) {
            requestBody.encoded = encoded;
            return this;
        }

        /**
         * Stores the inverse, so withUnbuffered(true) leaves buffered false.
         */
        @Deprecated
        public RequestBodyBuilder withUnbuffered(boolean unbuffered) {
            return withBuffered(!unbuffered);
        }

        /**
         * Calls body.openStream now, while the builder runs.
         */
        public RequestBodyBuilder withContentFrom(Body body) {
            return withStream(body.openStream());
        }

        public RequestBodyBuilder withStream(InputStream stream) {
            requestBody.stream = stream;
            return this;
        }

        public RequestBodyBuilder withContent(String content) {
            // content must be non-null. It is encoded with Charsets.UTF8.
            return withBytes(content.getBytes(Charsets.UTF8));
        }

        /**
         * The array is wrapped, not copied, so changing it afterwards changes what the stream
         * yields.
         */
        public RequestBodyBuilder withBytes(byte[] bytes) {
            withStream(new ByteArrayInputStream(bytes));
            return this;
        }

        public RequestBodyBuilder withContentType(String contentType) {
            requestBody.contentType = contentType;
            return this;
        }
    }


}
