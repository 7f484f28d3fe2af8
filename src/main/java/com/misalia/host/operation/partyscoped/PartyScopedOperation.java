/*
 * Base class for requests that act within one party. It runs three checks in order. The party is
 * found by its route code, then the calling client is found by device id, then the permission hook
 * is applied. Only when all three pass does it hand off to the subclass's
 * executePartyScopedOperation. Each failed check sends exactly one error response: not-found for
 * the party, and forbidden for a non-member or missing permission.
 */
package com.misalia.host.operation.partyscoped;

import com.misalia.host.httpresponse.error.ForbiddenResponse;
import com.misalia.host.httpresponse.error.NotFoundResponse;
import com.misalia.host.model.Request;
import com.misalia.host.model.ResponseCallback;
import com.misalia.host.operation.RequestOperation;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyFinder;
import com.misalia.shared.model.PartyClient;

public abstract class PartyScopedOperation extends RequestOperation
{
    public static final String PARTIES_ROUTE_PART = "parties";

    public PartyScopedOperation(Request request, PartyFinder partyFinder) {
        super(request, partyFinder);
    }

    @Override
    public void execute(ResponseCallback callback) {
        Party party = getPartyByCode(request().routeParam(PARTIES_ROUTE_PART));
        if (party != null) {
            PartyClient client = party.findClientByDeviceId(request().client().deviceId());

            if (client != null) {
                if (clientHasPartyPermissions(party, client)) {
                    executePartyScopedOperation(party, client, callback);
                }
                else {
                    callback.callback(new ForbiddenResponse("Invalid User Permissions"));
                }
            }
            else {
                callback.callback(new ForbiddenResponse("User not in party"));
            }
        }
        else {
            callback.callback(new NotFoundResponse("Party Not Found"));
        }
    }

    /**
     * The default admits every client of the party; subclasses narrow it, as
     * HostPartyScopedOperation does.
     */
    protected boolean clientHasPartyPermissions(Party party, PartyClient client) { return true; }

    /**
     * Receives an already resolved party and member client; implementations reply through
     * callback, possibly later, as GetPartyScriptOperation does from an event.
     */
    protected abstract void executePartyScopedOperation(Party party, PartyClient client, ResponseCallback callback);

}
