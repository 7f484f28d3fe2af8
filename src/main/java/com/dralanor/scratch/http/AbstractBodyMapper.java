/*
 * Builds a request body from a value: subclasses render the value to a string, which is stored as
 * UTF-8 bytes with the given content type and the encoded and buffered flags.
 */
package com.dralanor.scratch.http;

public abstract class AbstractBodyMapper<T> extends BaseResponseMapper<T> implements HttpResponseMapper<T> {

    public RequestBody mapBody(T value, String contentType, boolean encoded, boolean buffered){
        final RequestBody.RequestBodyBuilder builder = new RequestBody.RequestBodyBuilder();
        builder.withContent(objectToString(value))
            .withContentType(contentType)
            .withEncoded(encoded)
            .withUnbuffered(!buffered);

        return builder.build();
    }

    public abstract String objectToString(T value);
}
