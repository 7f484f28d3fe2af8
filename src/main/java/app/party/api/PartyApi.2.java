package app.party.api;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.script.PartyScript;
import e.a.d.payload.CreatePartyPayload;

/**
 * Each method returns an operation typed by the model its reply is mapped into.
 */
public interface PartyApi  {

    com.dralanor.scratch.c.w.l_2<PartyInfo> fetchPartyInfo(CreatePartyPayload body);

    com.dralanor.scratch.c.w.l_2<PartyScript> fetchPartyScript(String sanitizedPartyCode);

    com.dralanor.scratch.c.w.l_2<PartyInfo> fetchPartyInfoById(String sanitizedPartyCode);

}
