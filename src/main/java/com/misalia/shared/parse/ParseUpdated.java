/*
 * Read-only view holding only an update timestamp string.
 */
package com.misalia.shared.parse;

import com.dralanor.scratch.model.SCRATCHModel;

@SCRATCHModel
public interface ParseUpdated {
    String updatedAt();
}
