/*
 * Restricts party-scoped operations to the party's host by overriding the permission hook. Other
 * members get the forbidden response from PartyScopedOperation.
 */
package com.misalia.host.operation.partyscoped.hostpartyscoped;

import com.misalia.host.model.Request;
import com.misalia.host.operation.partyscoped.PartyScopedOperation;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyFinder;
import com.misalia.shared.model.PartyClient;

public abstract class HostPartyScopedOperation extends PartyScopedOperation
{
    public HostPartyScopedOperation(Request request, PartyFinder partyFinder) {
        super(request, partyFinder);
    }

    @Override
    protected boolean clientHasPartyPermissions(Party party, PartyClient client) {
        // Reference comparison: the client found by device id must be the very object the party
        // holds as its host.
        return party.host() == client;
    }
}
