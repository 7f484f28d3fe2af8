/*
 * Read-only view of a record's id and its two timestamp strings.
 */
package com.misalia.shared.parse;

import com.dralanor.scratch.model.SCRATCHModel;

@SCRATCHModel
public interface ParseObject {
    String objectId();
    String createdAt();
    String updatedAt();
}
