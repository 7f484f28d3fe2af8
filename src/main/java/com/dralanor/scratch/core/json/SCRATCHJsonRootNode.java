package com.dralanor.scratch.core.json;

import java.util.List;

/**
 * A JSON text ready to be read as an object, an array, or a list of objects; the text is read
 * once. recycle hands the instance back for reuse.
 */
public interface SCRATCHJsonRootNode {
    SCRATCHJsonNode getObject();

    SCRATCHJsonArray getArray();

    List<SCRATCHJsonNode> getList();

    void recycle();
}
