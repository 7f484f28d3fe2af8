/*
 * Lets the party host replace the whole song queue. It parses the JSON body into an
 * AddSongsPayload, resets the queue, and adds the payload's songs. It then updates the party
 * script from the new queue and sends an empty JSON reply.
 */
package com.misalia.host.operation.partyscoped.hostpartyscoped;

import com.misalia.host.httpresponse.EmptyJSONResponse;
import com.misalia.host.model.Request;
import com.misalia.host.model.ResponseCallback;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyFinder;
import com.misalia.host.party.PartyScriptUpdater;
import com.misalia.shared.model.PartyClient;
import com.misalia.shared.payload.AddSongsPayload;
import com.misalia.shared.payload.AddSongsPayloadMapper;

public class AddSongsOperation extends HostPartyScopedOperation
{
    public AddSongsOperation(Request request, PartyFinder partyFinder) {
        super(request, partyFinder);
    }

    @Override
    protected void executePartyScopedOperation(Party party, PartyClient client, ResponseCallback callback) {
        AddSongsPayload payload = AddSongsPayloadMapper.toObject(request().jsonBody());

        // Reset the queue and re-add everything
        party.queue().reset();
        // Any song left out of the payload is gone after this, because the reset above cleared the
        // queue first.
        party.queue().addSongs(payload.songs());
        // Runs only after the queue holds the new list, so the script is derived from the final
        // contents.
        new PartyScriptUpdater(party).update();
        callback.callback(new EmptyJSONResponse());
    }
}
