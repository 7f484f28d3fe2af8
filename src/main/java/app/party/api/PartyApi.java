package app.party.api;

import e.a.d.payload.CreatePartyPayload;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.dispatch.Operation;

/**
 * fetchPartyInfo starts from a creation payload, while fetchPartyInfoById looks a party up by id.
 * Each method returns an operation typed by the model its reply is mapped into.
 */
public interface PartyApi {

    // sb:begin PartyApi methods

    Operation<PartyInfo> fetchPartyInfo(CreatePartyPayload body);

    Operation<PartyScript> fetchPartyScript(String sanitizedPartyCode);

    Operation<PartyInfo> fetchPartyInfoById(String sanitizedPartyCode);

    // sb:end PartyApi methods
}
