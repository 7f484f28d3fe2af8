/*
 * Lets the party host remove songs listed in a JSON payload from the queue. The script is then
 * rebuilt from the current song onward, and an empty JSON reply is sent.
 */
package com.misalia.host.operation.partyscoped.hostpartyscoped;

import com.misalia.host.httpresponse.EmptyJSONResponse;
import com.misalia.host.model.Request;
import com.misalia.host.model.ResponseCallback;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyFinder;
import com.misalia.host.party.PartyScriptUpdater;
import com.misalia.shared.model.PartyClient;
import com.misalia.shared.payload.RemoveSongsPayload;
import com.misalia.shared.payload.RemoveSongsPayloadMapper;

public class RemoveSongsOperation extends HostPartyScopedOperation
{
    public RemoveSongsOperation(Request request, PartyFinder partyFinder) {
        super(request, partyFinder);
    }

    @Override
    protected void executePartyScopedOperation(Party party, PartyClient client, ResponseCallback callback) {
        RemoveSongsPayload payload = RemoveSongsPayloadMapper.toObject(request().jsonBody());

        party.queue().removeSongs(payload.songs());
        // Rebuilding from the current song, not from the start, follows the removal so the script
        // reflects the shortened queue.
        new PartyScriptUpdater(party).rebuildFromCurrentSong();
        callback.callback(new EmptyJSONResponse());
    }
}
