/*
 * Supplies the request-body half of a JSON API mapper. Each mapBody overload serializes the object
 * through the subclass's objectToString and wraps the text in a SCRATCHHttpRequestBody, setting
 * only the options that overload receives. The response half, which maps into
 * SCRATCHJsonApiEntityList, comes from the extended response mapper.
 */
package com.dralanor.scratch.core.jsonapi;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonResponseMapperImpl;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody.Builder;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBodyMapper;

public abstract class SCRATCHHttpJsonApiBidirectionalMapperImpl<T> extends SCRATCHHttpJsonResponseMapperImpl<SCRATCHJsonApiEntityList<T>> implements SCRATCHHttpRequestBodyMapper<T> {

    @Override
    public SCRATCHHttpRequestBody mapBody(T object) {
        return new SCRATCHHttpRequestBody.Builder().setRequestBody(objectToString(object)).build();
    }

    @Override
    public SCRATCHHttpRequestBody mapBody(T object, String requestContentType) {
        return new SCRATCHHttpRequestBody.Builder().setRequestBody(objectToString(object)).setRequestContentType(requestContentType).build();
    }

    @Override
    public SCRATCHHttpRequestBody mapBody(T object, String requestContentType, boolean useGzipRequestCompression) {
        return new SCRATCHHttpRequestBody.Builder().setRequestBody(objectToString(object)).setRequestContentType(requestContentType).setCompressBody(useGzipRequestCompression).build();
    }

    @Override
    public SCRATCHHttpRequestBody mapBody(T object, String requestContentType, boolean useGzipRequestCompression, boolean calculateContentLength) {
        // calculateContentLength is passed to setDeduceBodyLength; the shorter overloads set none
        // of the later options, so these are left to the builder's defaults.
        return new SCRATCHHttpRequestBody.Builder().setRequestBody(objectToString(object)).setRequestContentType(requestContentType).setCompressBody(useGzipRequestCompression).setDeduceBodyLength(calculateContentLength).build();
    }

    /**
     * Subclasses supply the serialized text; each mapBody call invokes it once.
     */
    protected abstract String objectToString(T object);
}
