/*
 * Turns a whole HTTP response into a value of type T.
 */
package com.dralanor.scratch.http;

public interface HttpResponseMapper<T> {

    T mapObject(HttpResponse2 response);

}
