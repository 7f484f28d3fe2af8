/*
 * Joins the requesting client to an existing party: the party code is read from the route segment
 * after "parties" and looked up through the party finder. On success the client is added to that
 * party and the party's info is returned with status 200. An unknown code yields a 404 "Party Not
 * Found" response instead.
 */
package com.misalia.host.operation;

import com.misalia.host.httpresponse.PartyInfoResponse;
import com.misalia.host.httpresponse.error.NotFoundResponse;
import com.misalia.host.model.Request;
import com.misalia.host.model.ResponseCallback;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyFinder;

public class ConnectToPartyRequestOperation extends RequestOperation {

    public static final String PARTY_CODE_ROUTE_PARAM = "parties";

    public ConnectToPartyRequestOperation(Request request, PartyFinder partyFinder) {
        super(request, partyFinder);
    }

    @Override
    public void execute(final ResponseCallback callback) {
        String partyCode = request().routeParam(PARTY_CODE_ROUTE_PARAM);
        Party party = getPartyByCode(partyCode);
        if (party != null) {
            party.addClient(request().client());
            callback.callback(new PartyInfoResponse(party.partyInfo()));
        } else {
            callback.callback(new NotFoundResponse("Party Not Found"));
        }
    }
}
