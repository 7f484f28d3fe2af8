/*
 * Lets the party host upload a cover for the song named in the "songs" route parameter. The
 * request body is stored through the party together with the party code. The party script is
 * rebuilt from the start unless it is paused, and then an empty JSON reply is sent.
 */
package com.misalia.host.operation.partyscoped.hostpartyscoped;

import com.misalia.host.httpresponse.EmptyJSONResponse;
import com.misalia.host.model.Request;
import com.misalia.host.model.ResponseCallback;
import com.misalia.host.party.Party;
import com.misalia.host.party.PartyFinder;
import com.misalia.host.party.PartyScriptUpdater;
import com.misalia.shared.model.PartyClient;
import com.misalia.shared.model.script.PartyScriptHelper;

public class AddCoverOperation extends HostPartyScopedOperation {

    public AddCoverOperation(Request request, PartyFinder partyFinder) {
        super(request, partyFinder);
    }

    @Override
    protected void executePartyScopedOperation(Party party, PartyClient client, ResponseCallback callback) {
        String songId = request().routeParam("songs");
        party.addUploadedCover(songId, request().body(), party.partyInfo().code());
        // While the script is paused, the cover is only stored and the script stays as it is.
        if (!new PartyScriptHelper(party.partyScript()).isPartyScriptPaused()) {
            new PartyScriptUpdater(party).rebuildFromStart();
        }
        callback.callback(new EmptyJSONResponse());
    }
}
