/*
 * Read-only party member model exposing a single string id.
 */
package com.misalia.core.scratchmodel;

import com.dralanor.scratch.model.SCRATCHModel;

@SCRATCHModel
public interface PartyMember {
    String id();
}
