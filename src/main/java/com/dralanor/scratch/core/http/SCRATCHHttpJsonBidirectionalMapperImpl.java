/*
 * Adds request-body mapping to a JSON response mapper. Each mapBody overload serializes the object
 * with the subclass's objectToString and stores the string as UTF-8 bytes through the body
 * builder. It sets only the options it receives, so the rest keep their false or null defaults.
 */
package com.dralanor.scratch.core.http;

public abstract class SCRATCHHttpJsonBidirectionalMapperImpl<T> extends SCRATCHHttpJsonResponseMapperImpl<T> implements SCRATCHHttpRequestBodyMapper<T> {
    @Override
    public SCRATCHHttpRequestBody mapBody(T object) {
        return new SCRATCHHttpRequestBody.Builder().setRequestBody(objectToString(object)).build();
    }

    @Override
    public SCRATCHHttpRequestBody mapBody(final T object, final String contentType) {
        return new SCRATCHHttpRequestBody.Builder().setRequestBody(objectToString(object)).setRequestContentType(contentType).build();
    }

    @Override
    public SCRATCHHttpRequestBody mapBody(final T object, final String contentType, final boolean compressBody) {
        return new SCRATCHHttpRequestBody.Builder().setRequestBody(objectToString(object)).setRequestContentType(contentType).setCompressBody(compressBody).build();
    }

    @Override
    public SCRATCHHttpRequestBody mapBody(final T object, final String contentType, final boolean compressBody, final boolean deduceBodyLength) {
        return new SCRATCHHttpRequestBody.Builder().setRequestBody(objectToString(object)).setRequestContentType(contentType).setCompressBody(compressBody).setDeduceBodyLength(deduceBodyLength).build();
    }
    
    /**
     * Called once per mapBody; the string it returns becomes the whole request body.
     */
    protected abstract String objectToString(T object);
}
