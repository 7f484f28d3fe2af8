/*
 * Long-polls a party's script. The client sends the etag of the script it holds, and the reply is
 * held back until the party's script signal emits a different script or none. A differing script
 * is serialized and sent, a null script gets a 404, and in both cases the subscription is then
 * cancelled. Matching etags leave the request waiting.
 */
package app.handler.party;

import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.logging.Logger;

import app.http.HttpRequest2;
import app.http.ResponseHandler;
import app.party.session.PartySession;
import app.party.session.SessionRegistry;
import app.response.PartyScriptResponse;
import app.response.error.NotFoundResponse;

import java.util.ConcurrentModificationException;

public class GetPartyScriptOperation extends PartyOperation {

    /**
     * Etag from the partyScriptETag param, "" when absent; set in handleParty and read later by
     * the subscriber callback.
     */
    private String scriptETag;

    public GetPartyScriptOperation(HttpRequest2 request, SessionRegistry partyRepository) {
        super(request, partyRepository);
    }

    private PartyScriptResponse createScriptResponse(PartyScript script) {
        return createScriptResponseWithRetry(script, 0);
    }

    // Serializing may race with changes to the script, so it is retried a few times
    private PartyScriptResponse createScriptResponseWithRetry(PartyScript script, int retryCount) {
        try {
            return new PartyScriptResponse(script);
        } catch (ConcurrentModificationException exception) {
            Logger.debug("GetPartyScriptOperation", "Handling a ConcurrentModificationException with retry " + retryCount, exception);
            // Allows three attempts in all: retryCount 0 and 1 retry, and a failure at retryCount
            // 2 is rethrown to the caller.
            if (retryCount < 2) {
                return createScriptResponseWithRetry(script, retryCount + 1);
            }
            throw exception;
        }
    }

    private void sendScript(PartyScript script, ResponseHandler handler) {
        handler.respond(createScriptResponse(script));
    }

    private void sendNotFound(ResponseHandler handler) {
        handler.respond(new NotFoundResponse("Party Script Not Found"));
    }

    @Override
    protected void handleParty(PartySession party, ResponseHandler handler) {
        scriptETag = getRequest().getParam("partyScriptETag");

        // Waits until the script differs from the one the client already has
        party.getScriptSignal().subscribe(new Observable.ValueEmitter<PartyScript>() {
            @Override
            public void onNext(Observable.Subscription subscription, PartyScript value) {
                if (value == null) {
                    sendNotFound(handler);
                    subscription.cancel();
                } else if (!scriptETag.equals(value.etag())) {
                    sendScript(value, handler);
                    subscription.cancel();
                }
            }
        });
    }
}
