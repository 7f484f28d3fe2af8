package app.online.party;

import app.model.parse.ParseObject2;
import app.model.parse.ParseUpdated;
import com.dralanor.scratch.dispatch.l_2;

/**
 * Remote operations on stored parties. Each method returns an l_2 for the caller.
 */
public interface OnlinePartyService {

    l_2<ParseObject2> createParty(OnlineParty onlineParty);

    l_2<ParseObject2> deleteParty(String partyId);

    l_2<OnlineParty> getParty(String partyId);

    /**
     * OnlinePartyRestClient forwards where unchanged as the request's where attribute.
     */
    l_2<OnlineParties> findParties(String where);

    /**
     * Sends only the patch fields of party to the object named by objectId.
     */
    l_2<ParseUpdated> updateParty(OnlinePartyPatchable party, String objectId);
}
