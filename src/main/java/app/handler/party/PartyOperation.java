/*
 * Front for party-scoped requests. It takes the party code from the path segment after "parties"
 * and answers 404 when the registry has no such party. Otherwise it hands the found session and
 * the response handler to handleParty.
 */
package app.handler.party;

import app.async.Option;
import app.handler.Operation;
import app.http.HttpRequest2;
import app.http.ResponseHandler;
import app.party.session.PartySession;
import app.party.session.SessionRegistry;
import app.response.error.NotFoundResponse;

public abstract class PartyOperation extends Operation {
    public PartyOperation(HttpRequest2 request, SessionRegistry partyRepository) {
        super(request, partyRepository);
    }

    @Override
    public void handle(final ResponseHandler handler) {
        findParty(getRequest().getPathSegment("parties")).match(new Option.Callbacks<PartySession>() {

            @Override
            public void onNone() {
                handler.respond(new NotFoundResponse("Party Not Found"));
            }

            @Override
            public void onSome(PartySession party) {
                handleParty(party, handler);
            }
        });
    }

    /**
     * Called only with a party found in the registry; implementations send the reply themselves.
     */
    protected abstract void handleParty(PartySession party, ResponseHandler handler);
}
