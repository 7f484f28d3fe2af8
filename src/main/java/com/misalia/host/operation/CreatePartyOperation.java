/*
 * Creates a party from a JSON payload and registers it: the payload supplies code, host name and
 * device id, while the server fills in the online host address, port 80 and the current reference
 * time as start time. When the payload carries a code, a new party owned by the requesting client
 * is added to the finder, its script is rebuilt from the start, and its info is returned with
 * status 200; a null code gives a 500 with a fixed message.
 */
package com.misalia.host.operation;

import com.misalia.host.HostAmpScope;
import com.misalia.host.httpresponse.PartyInfoResponse;
import com.misalia.host.httpresponse.error.ServerErrorResponse;
import com.misalia.host.model.Request;
import com.misalia.host.model.ResponseCallback;
import com.misalia.host.party.PartyFinder;
import com.misalia.host.party.PartyImpl;
import com.misalia.host.party.PartyScriptUpdater;
import com.misalia.host.party.code.PartyCodeGenerator;
import com.misalia.host.storage.AmpOnlineStorage;
import com.misalia.shared.model.PartyInfoImpl;
import com.misalia.shared.payload.CreatePartyPayload;
import com.misalia.shared.payload.CreatePartyPayloadMapper;
import com.misalia.shared.timesync.ReferenceTimeProvider;

public class CreatePartyOperation extends RequestOperation {

    public static final String PARTY_CREATION_ERROR_MESSAGE = "Party Creation Error";
    private final PartyCodeGenerator partyCodeGenerator;
    private final PartyFinder partyFinder;
    private final AmpOnlineStorage onlineStorage;
    private final ReferenceTimeProvider referenceTimeProvider;
    private final Request request;

    public CreatePartyOperation(Request request,
                                PartyFinder partyFinder,
                                PartyCodeGenerator partyCodeGenerator,
                                AmpOnlineStorage onlineStorage,
                                ReferenceTimeProvider referenceTimeProvider) {
        super(request, partyFinder);
        this.request = request;
        this.partyCodeGenerator = partyCodeGenerator;
        this.partyFinder = partyFinder;
        this.onlineStorage = onlineStorage;
        this.referenceTimeProvider = referenceTimeProvider;
    }

    @Override
    public void execute(final ResponseCallback callback) {
        CreatePartyPayload payload = CreatePartyPayloadMapper.toObject(request().jsonBody());
        PartyInfoImpl partyInfo = getPartyInfo(payload);
        // A null code means no party is created or registered; the client gets a 500 instead.
        if (partyInfo.code() != null) {
            PartyImpl party = new PartyImpl(partyInfo, request().client(), onlineStorage);
            // Registration happens before the script rebuild and the response, so the party is
            // already findable by code when the client receives its info.
            partyFinder.addParty(party);
            PartyScriptUpdater scriptUpdater = new PartyScriptUpdater(party);
            scriptUpdater.rebuildFromStart();
            callback.callback(new PartyInfoResponse(party.partyInfo()));
        } else {
            callback.callback(new ServerErrorResponse(PARTY_CREATION_ERROR_MESSAGE));
        }
    }

    /**
     * Builds the info sent back to the client; the host comes from resolving the {onlinePartyHost}
     * placeholder in the host scope, not from the payload.
     */
    private PartyInfoImpl getPartyInfo(CreatePartyPayload payload) {
        PartyInfoImpl partyInfo = new PartyInfoImpl();
        partyInfo.setHost(HostAmpScope.get().resolve("{onlinePartyHost}"));
        partyInfo.setPort(80);
        partyInfo.setCode(payload.code());
        partyInfo.setHostName(payload.hostName());
        partyInfo.setDeviceId(payload.deviceId());
        partyInfo.setStartTime(referenceTimeProvider.referenceTime());
        return partyInfo;
    }

}
