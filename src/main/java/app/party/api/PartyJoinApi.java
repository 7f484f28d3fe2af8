package app.party.api;

import com.misalia.shared.model.DiscoveredParty;
import com.dralanor.scratch.dispatch.Operation;

/**
 * The join call takes the target host and port explicitly for each request.
 */
public interface PartyJoinApi {

    // sb:begin PartyJoinApi methods

    Operation<DiscoveredParty> joinParty(String host, int port, String partyCode);

    // sb:end PartyJoinApi methods
}
