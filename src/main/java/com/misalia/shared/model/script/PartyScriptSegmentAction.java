/*
 * An action that also carries segment and song ids, a uri and an int aacFrameStartOffset.
 */
package com.misalia.shared.model.script;

public interface PartyScriptSegmentAction extends PartyScriptAction {
    String segmentId();
    String songId();
    String uri();
    int aacFrameStartOffset();
}
