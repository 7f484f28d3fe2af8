/*
 * Answers a client waiting for the party script and replies only when the script has changed or
 * the party has stopped. It reads the etag the client already holds and subscribes to the party's
 * script-update events. The first event carrying a different etag is sent back as a
 * PartyScriptResponse, and a null script produces a not-found response. The subscription token is
 * cancelled after either reply, so each request gets a single answer.
 */
package com.misalia.host.operation.partyscoped;

import com.misalia.host.httpresponse.PartyScriptResponse;
import com.misalia.host.httpresponse.error.NotFoundResponse;
import com.misalia.host.model.Request;
import com.misalia.host.model.ResponseCallback;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyFinder;
import com.misalia.shared.model.PartyClient;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.logging.SCRATCHLogger;

import java.util.ConcurrentModificationException;

public class GetPartyScriptOperation extends PartyScopedOperation {
    private static final String LOG_TAG = "GetPartyScriptOperation";
    /**
     * Counts retries after the first attempt: with 2, the response is built at most three times
     * (retryCount 0, 1, 2), and the third failure is rethrown.
     */
    private static final int MAX_RETRY = 2;
    /**
     * Set on each execute from the request's "partyScriptETag" parameter and compared against
     * every incoming script's etag.
     */
    String currentPartyScriptETag;

    public GetPartyScriptOperation(Request request, PartyFinder partyFinder) {
        super(request, partyFinder);
    }

    @Override
    protected void executePartyScopedOperation(final Party party, PartyClient client, final ResponseCallback callback) {
        currentPartyScriptETag = request().param("partyScriptETag");
        party.onPartyScriptUpdated().subscribe(new SCRATCHObservable.Callback<PartyScript>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, PartyScript partyScript) {
                if (partyScript == null) {
                    // A null script stands for a stopped party, so the reply is not-found.
                    givePartyStoppedResponse(callback);
                    // Cancelling stops later events from calling the same callback a second time.
                    token.cancel();
                } else {
                    // An equal etag means the client is already current, so no reply is sent and
                    // the subscription stays open for the next update.
                    if (!currentPartyScriptETag.equals(partyScript.etag())) {
                        givePartyScriptResponse(partyScript, callback);
                        token.cancel();
                    }
                }
            }
        });
    }


    final void givePartyScriptResponse(PartyScript partyScript, ResponseCallback callback) {
        callback.callback(generatePartyScriptResponse(partyScript));
    }

    private PartyScriptResponse generatePartyScriptResponse(PartyScript partyScript) {
        return generatePartyScriptResponse(partyScript, 0);
    }

    // HACK: The PartyScript is subject to concurrent modification,
    // so building the response is retried a few times.
    private PartyScriptResponse generatePartyScriptResponse(PartyScript partyScript, int retryCount) {
        PartyScriptResponse partyScriptResponse;
        try {
            // Building the response reads the shared script, so a concurrent change can throw
            // here; each catch retries recursively with retryCount + 1.
            partyScriptResponse = new PartyScriptResponse(partyScript);
        } catch (ConcurrentModificationException e) {
            SCRATCHLogger.d(LOG_TAG, "Handling a ConcurrentModificationException with retry " + retryCount, e);
            if (retryCount >= MAX_RETRY)
            {
                throw e;
            }
            partyScriptResponse = generatePartyScriptResponse(partyScript, retryCount+1);
        }
        return partyScriptResponse;
    }

    final void givePartyStoppedResponse(ResponseCallback callback) {
        callback.callback(new NotFoundResponse("Party Script Not Found"));
    }
}
