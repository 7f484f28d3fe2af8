package com.dralanor.scratch.core.http;

/**
 * Turns a whole HTTP response into the operation's model.
 */
public interface SCRATCHHttpResponseMapper<T> {
    T mapObject(SCRATCHHttpResponse httpResponse);
}
