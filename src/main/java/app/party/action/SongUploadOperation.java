/*
 * Handles a song cover upload for a resolved party session and replies with an empty JSON object.
 */
package app.party.action;

import app.http.HttpRequest2;
import app.http.ResponseHandler;
import app.party.session.PartySession;
import app.party.session.SessionRegistry;
import app.response.EmptyJsonResponse;

public class SongUploadOperation extends BasePartyOperation {
    public SongUploadOperation(HttpRequest2 request, SessionRegistry registry) {
        super(request, registry);
    }

    @Override
    protected void handleParty(PartySession session, ResponseHandler responseHandler) {
        // The song id is the path segment after "songs", and the party code comes from the
        // session's info rather than the request. A surrogate session ignores the upload, while an
        // active one hands it to its library provider's saveCover.
        session.upload(getRequest().getPathSegment("songs"), getRequest().getBody(), session.getInfo().code());
        responseHandler.respond(new EmptyJsonResponse());
    }
}
