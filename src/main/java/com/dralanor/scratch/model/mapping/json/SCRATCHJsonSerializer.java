package com.dralanor.scratch.model.mapping.json;

import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

/**
 * Writes a property value of type T under the key of a JSON node.
 */
public interface SCRATCHJsonSerializer<T> {
    void serialize(SCRATCHMutableJsonNode mutableJsonNode, String key, T value);
}
