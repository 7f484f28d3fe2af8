package com.dralanor.scratch.core.json;

/**
 * Turns JSON text into a root node.
 */
public interface SCRATCHJsonParser {
    SCRATCHJsonRootNode parse(String json);
}
