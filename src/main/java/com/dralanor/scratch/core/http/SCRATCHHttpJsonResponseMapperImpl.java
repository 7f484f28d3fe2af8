/*
 * Maps a response by taking its parsed JSON body and handing it to the mapObject overload that
 * subclasses supply.
 */
package com.dralanor.scratch.core.http;

public abstract class SCRATCHHttpJsonResponseMapperImpl<T> implements SCRATCHHttpJsonResponseMapper<T>, SCRATCHHttpResponseMapper<T> {
    @Override
    public T mapObject(final SCRATCHHttpResponse httpResponse) {
        return mapObject(httpResponse.getJsonBody());
    }
}
