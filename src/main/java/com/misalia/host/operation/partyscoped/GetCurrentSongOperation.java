/*
 * Answers a request for the party's current song by looking the party up from the code in the
 * "parties" route parameter. It extends RequestOperation directly rather than
 * PartyScopedOperation, so it makes no client membership or permission check. A missing party
 * produces a not-found response, and a party with no current song still gets a normal song
 * response.
 */
package com.misalia.host.operation.partyscoped;

import com.misalia.host.httpresponse.CurrentSongResponse;
import com.misalia.host.httpresponse.error.NotFoundResponse;
import com.misalia.host.model.Request;
import com.misalia.host.model.ResponseCallback;
import com.misalia.host.operation.RequestOperation;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyFinder;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongImpl;

public class GetCurrentSongOperation extends RequestOperation
{
    /**
     * Holds the same value as PartyScopedOperation.PARTIES_ROUTE_PART, so both read the party code
     * from the same route segment.
     */
    public static final String PARTY_CODE_ROUTE_PARAM = "parties";

    public GetCurrentSongOperation(Request request, PartyFinder partyFinder) {
        super(request, partyFinder);
    }

    @Override
    public void execute(ResponseCallback callback) {
        Party party = getPartyByCode(request().routeParam(PARTY_CODE_ROUTE_PARAM));

        if (party != null) {
            Song currentSong = party.currentSong();

            // If there is no current song, return an empty Song object
            // so the controller can display an empty UI.
            if (currentSong == null) {
                currentSong = new SongImpl();
            }

            // Exactly one response goes to the callback on either branch.
            callback.callback(new CurrentSongResponse(currentSong));
        }
        else {
            callback.callback(new NotFoundResponse("Party Not Found"));
        }
    }
}
