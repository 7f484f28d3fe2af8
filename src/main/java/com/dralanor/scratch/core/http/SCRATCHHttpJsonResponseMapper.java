package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

/**
 * Turns the parsed JSON body of a response into the model.
 */
public interface SCRATCHHttpJsonResponseMapper<T> {
    T mapObject(SCRATCHJsonRootNode jsonRootNode);
}
