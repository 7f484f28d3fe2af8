/*
 * Turns a parsed JSON body into a value of type T.
 */
package com.dralanor.scratch.http;

import com.dralanor.scratch.json.JsonDocument;

public interface ObjectMapper<T> {

    T mapObject(JsonDocument body);
}
