/*
 * Lets the party host stop the party. It clears the party script, stops the party, and replies
 * with an empty JSON body.
 */
package com.misalia.host.operation.partyscoped.hostpartyscoped;

import com.misalia.host.httpresponse.EmptyJSONResponse;
import com.misalia.host.model.Request;
import com.misalia.host.model.ResponseCallback;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyFinder;
import com.misalia.host.party.PartyScriptUpdater;
import com.misalia.shared.model.PartyClient;

public class StopOperation extends HostPartyScopedOperation
{
    public StopOperation(Request request, PartyFinder partyFinder) {
        super(request, partyFinder);
    }

    @Override
    protected void executePartyScopedOperation(Party party, PartyClient client, ResponseCallback callback) {
        // The script is cleared before party.stop() is called, and the reply is sent only after
        // both.
        new PartyScriptUpdater(party).clear();
        party.stop();
        callback.callback(new EmptyJSONResponse());
    }
}
