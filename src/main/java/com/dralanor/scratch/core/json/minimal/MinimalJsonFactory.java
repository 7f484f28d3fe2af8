/*
 * Each call gives a new writable container around its own fresh minimal-json object or array, so
 * values written through one never show up in another.
 */
package com.dralanor.scratch.core.json.minimal;

import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;

/**
 * Makes empty writable nodes and arrays over minimal-json.
 */
public class MinimalJsonFactory implements SCRATCHJsonFactory {
    @Override
    public SCRATCHMutableJsonNode newMutableJsonNode() {
        // These are MinimalJsonNode and MinimalJsonArray instances, the types that the mutable
        // node and array cast to when one is added to them.
        return new MinimalMutableJsonNode(new JsonObject());
    }

    @Override
    public SCRATCHMutableJsonArray newMutableJsonArray() {
        return new MinimalMutableJsonArray(new JsonArray());
    }
}
