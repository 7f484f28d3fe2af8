package com.dralanor.scratch.model.mapping.json;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

/**
 * Reads a property value of type T from the key of a JSON node.
 */
public interface SCRATCHJsonDeserializer<T> {
    T deserialize(SCRATCHJsonNode jsonNode, String key);
}
