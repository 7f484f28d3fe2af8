package app.online.party;

import app.model.parse.ParseObject2;
import app.model.parse.ParseUpdated;
import com.dralanor.scratch.dispatch.Operation;

/**
 * Remote operations on stored parties. Each method returns an Operation for the caller.
 */
public interface OnlinePartyService {

    Operation<ParseObject2> createParty(OnlineParty onlineParty);

    Operation<ParseObject2> deleteParty(String partyId);

    Operation<OnlineParty> getParty(String partyId);

    /**
     * OnlinePartyRestClient forwards where unchanged as the request's where attribute.
     */
    Operation<OnlineParties> findParties(String where);

    /**
     * Sends only the patch fields of party to the object named by objectId.
     */
    Operation<ParseUpdated> updateParty(OnlinePartyPatchable party, String objectId);
}
