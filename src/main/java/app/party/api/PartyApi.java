package app.party.api;

import e.a.d.payload.CreatePartyPayload;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.dispatch.Operation;

/**
 * fetchPartyInfo starts from a creation payload, while fetchPartyInfoById looks a party up by id.
 */
public interface PartyApi {

    // sb:begin PartyApi methods

    Operation<PartyInfo> fetchPartyInfo(CreatePartyPayload payload);

    Operation<PartyScript> fetchPartyScript(String partyId);

    Operation<PartyInfo> fetchPartyInfoById(String partyId);

    // sb:end PartyApi methods
}
