/*
 * Maps a whole response by handing its JSON body to the body-level mapObject that subclasses
 * implement.
 */
package com.dralanor.scratch.http;

public abstract class BaseResponseMapper<T> implements HttpResponseMapper<T>, ObjectMapper<T> {

    @Override
    public T mapObject(final HttpResponse2 response) {
        return mapObject(response.getBody());
    }

}
