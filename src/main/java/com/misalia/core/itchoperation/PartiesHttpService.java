/*
 * Declares the party operations: create takes a payload, every other call is keyed by a party id,
 * and each returns a SCRATCHOperation that yields party info, sync info or a party script.
 */
package com.misalia.core.itchoperation;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.SyncInfo;
import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.payload.CreatePartyPayload;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface PartiesHttpService {
    SCRATCHOperation<PartyInfo> create(CreatePartyPayload createRequest);

    SCRATCHOperation<PartyInfo> join(String partyId);

    SCRATCHOperation<SyncInfo> startSync(String partyId);

    SCRATCHOperation<SyncInfo> stopSync(String partyId);

    SCRATCHOperation<PartyScript> pause(String partyId);

    SCRATCHOperation<PartyScript> resume(String partyId);

    SCRATCHOperation<PartyScript> skipSong(String partyId);

    SCRATCHOperation<PartyScript> stop(String partyId);

    /**
     * The only call with a second argument; fromVersion is a String, so how versions are compared
     * is left to the implementation.
     */
    SCRATCHOperation<PartyScript> getPartyScript(
            String partyId,
            String fromVersion);

}
