/*
 * Contract for building an operation that uploads one song segment stream along with its upload
 * headers.
 */
package app.party.api;

import com.misalia.shared.model.script.PartyScript;

import java.io.InputStream;

public interface SegmentUploader  {

    com.dralanor.scratch.dispatch.Operation<PartyScript> uploadSegment(String partyCode, String songId, String segmentId, String xUploadCompletedHeader, String xFrameCountHeader, InputStream body);

}
