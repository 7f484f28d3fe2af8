/*
 * Read-only view of a script: its etag and its list of parts.
 */
package com.misalia.shared.model.script;

import java.util.List;

public interface PartyScript {
    String etag();

    List<PartyScriptPart> parts();
}
