package com.dralanor.scratch.core.json.map;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.List;

/**
 * Maps parsed JSON to models of type T.
 */
public interface SCRATCHJsonMapper<T> {
    T mapObject(SCRATCHJsonRootNode jsonRootNode);

    T mapObject(SCRATCHJsonNode jsonNode);

    /**
     * The object under the given key, or null when the key holds none.
     */
    T mapObject(SCRATCHJsonNode jsonNode, String name);

    List<T> mapObjectList(SCRATCHJsonRootNode jsonRootNode);

    List<T> mapObjectList(SCRATCHJsonNode jsonNode, String name);

    List<T> mapObjectList(List<SCRATCHJsonNode> jsonNodes);
}
