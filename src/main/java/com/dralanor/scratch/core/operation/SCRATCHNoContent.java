/*
 * Provides a shared marker for a response with no content, which can be turned into a new empty
 * JSON node.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

/**
 * Represent no content (empty JSON node).
 */
public class SCRATCHNoContent {

    private static SCRATCHNoContent sharedInstance = new SCRATCHNoContent();

    public static SCRATCHNoContent sharedInstance() {
        return sharedInstance;
    }

    public SCRATCHJsonNode asJsonNode() {
        // Each call creates a new mutable node, so a caller that changes it does not affect later
        // calls.
        return SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
    }

}
