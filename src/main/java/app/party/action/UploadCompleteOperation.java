/*
 * Turns a segment upload request into a SongSegment and submits it to the party session. The song
 * and segment ids come from the path, the frame count and completion flag from headers, and the
 * data from the body.
 */
package app.party.action;

import app.http.HttpRequest2;
import app.http.ResponseHandler;
import app.party.download.SongSegment;
import app.party.session.PartySession;
import app.party.session.SessionRegistry;
import app.response.EmptyJsonResponse;

public class UploadCompleteOperation extends BasePartyOperation {
    public UploadCompleteOperation(HttpRequest2 request, SessionRegistry registry) {
        super(request, registry);
    }

    @Override
    protected void handleParty(PartySession session, ResponseHandler responseHandler) {
        String fileId = getRequest().getPathSegment("songs");
        String segmentId = getRequest().getPathSegment("segments");
        String frameCount = getRequest().getHeader("x-frame-count");
        // Only the exact string "true" marks the upload completed, and a missing header makes the
        // equals call throw.
        String uploadCompleted = getRequest().getHeader("x-upload-completed");

        SongSegment segment = new SongSegment(
                fileId,
                segmentId,
                uploadCompleted.equals("true"),
                getRequest().getBody()
        );

        // parseInt throws NumberFormatException when the frame count header is absent or not a
        // decimal integer, so nothing is submitted.
        segment.setFrameCount(Integer.parseInt(frameCount));

        // An active session forwards the segment to its library provider, and a surrogate drops
        // it.
        session.submit(segment);
        responseHandler.respond(new EmptyJsonResponse());
    }
}
