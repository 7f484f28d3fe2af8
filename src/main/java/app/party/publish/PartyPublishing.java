/*
 * Contract for publishing a party, pushing later changes to it and stopping publication.
 */
package app.party.publish;

import com.misalia.shared.model.PartyInfo;

import app.async.Future;
import app.async.Unit;

public interface PartyPublishing {
    void updateParty(PartyInfo partyInfo);

    Future<Unit> publish(PartyInfo party);

    Future<Unit> stop();
}
