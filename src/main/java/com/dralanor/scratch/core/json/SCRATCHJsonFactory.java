/*
 * Combines the array and node factory interfaces into a single factory type.
 */
package com.dralanor.scratch.core.json;

public interface SCRATCHJsonFactory extends SCRATCHMutableJsonArray.Factory, SCRATCHMutableJsonNode.Factory {

}
