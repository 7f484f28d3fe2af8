/*
 * Takes the requesting member out of the party's sync manager and replies with an empty JSON body.
 * Any party member passes the permission check.
 */
package com.misalia.host.operation.partyscoped;

import com.misalia.host.httpresponse.EmptyJSONResponse;
import com.misalia.host.model.Request;
import com.misalia.host.model.ResponseCallback;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyFinder;
import com.misalia.shared.model.PartyClient;

public class SyncStopOperation extends PartyScopedOperation {
    public SyncStopOperation(Request request, PartyFinder partyFinder) {
        super(request, partyFinder);
    }

    @Override
    protected void executePartyScopedOperation(Party party, PartyClient client, ResponseCallback callback) {
        party.syncManager().removeSyncClient(client);
        callback.callback(new EmptyJSONResponse());
    }

}
