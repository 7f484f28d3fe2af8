/*
 * Geo query model whose only content is one ParseLocation.
 */
package com.misalia.shared.parse;

import com.dralanor.scratch.model.SCRATCHModel;

/**
 * ParseGeoQuery information
 */
@SCRATCHModel
public interface ParseGeoQuery {
    ParseLocation location();
}
