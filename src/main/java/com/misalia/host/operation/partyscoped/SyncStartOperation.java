/*
 * Adds the requesting party member to the party's sync manager, passing the party's host along. It
 * returns the SyncInfo that the manager produces in a SyncStartResponse.
 */
package com.misalia.host.operation.partyscoped;

import com.misalia.host.httpresponse.SyncStartResponse;
import com.misalia.host.model.Request;
import com.misalia.host.model.ResponseCallback;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyFinder;
import com.misalia.shared.model.PartyClient;
import com.misalia.shared.model.SyncInfo;

public class SyncStartOperation extends PartyScopedOperation {
    public SyncStartOperation(Request request, PartyFinder partyFinder) {
        super(request, partyFinder);
    }

    @Override
    protected void executePartyScopedOperation(Party party, PartyClient client, ResponseCallback callback) {
        // The client has already been checked for membership by PartyScopedOperation, so it is
        // never null here.
        SyncInfo syncInfo = party.syncManager().addSyncClient(party.host(), client);
        callback.callback(new SyncStartResponse(syncInfo));
    }
}
