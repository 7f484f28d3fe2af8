package com.dralanor.scratch.core.json.minimal;

import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

/**
 * Parser over minimal-json; the text is read when the root node is asked for its content.
 */
public class MinimalJsonParser implements SCRATCHJsonParser {
    @Override
    public SCRATCHJsonRootNode parse(String json) {
        return new MinimalJsonRootNode(json);
    }
}
