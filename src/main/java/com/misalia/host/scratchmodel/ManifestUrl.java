/*
 * Read-only view of a single manifest URL, annotated as a SCRATCH model.
 */
package com.misalia.host.scratchmodel;

import com.dralanor.scratch.model.SCRATCHModel;

@SCRATCHModel
public interface ManifestUrl {
    String manifestUrl();
}
