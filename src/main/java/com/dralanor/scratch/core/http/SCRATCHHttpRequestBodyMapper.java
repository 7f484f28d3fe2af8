/*
 * Four overloads of one conversion, each adding one setting: content type, then whether to
 * compress the body, then whether to deduce its length.
 */
package com.dralanor.scratch.core.http;

/**
 * Turns a model into a request body.
 */
public interface SCRATCHHttpRequestBodyMapper<T> {
    SCRATCHHttpRequestBody mapBody(T object);

    SCRATCHHttpRequestBody mapBody(T object, String contentType);

    SCRATCHHttpRequestBody mapBody(T object, String contentType, boolean compressBody);

    SCRATCHHttpRequestBody mapBody(T object, String contentType, boolean compressBody, boolean deduceBodyLength);
}
