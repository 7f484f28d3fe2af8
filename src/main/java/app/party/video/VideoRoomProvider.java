package app.party.video;

import app.async.Future;
import app.renritor.MakeRenriTorRequest;
import app.renritor.MakeRenriTorResponse;
import app.renritor.MakeRenriTorResponseResult;
import app.renritor.PartyCodeRequest;
import app.renritor.RenriTorApi;
import app.renritor.VideoRoomCredentials;
import app.renritor.VideoRoomCredentialsResult;
import app.timesync.SwitchingClock;
import com.dralanor.scratch.dispatch.Operation;

/**
 * Gets video rooms and room tokens for a party from the RenriTor api. The host makes the room;
 * every member then asks for a token of its own. A token is reused until it expires.
 */
public class VideoRoomProvider {
    private final RenriTorApi api;
    private final SwitchingClock clock;
    private String tokenPartyCode;
    private VideoRoomCredentials token;

    public VideoRoomProvider(RenriTorApi api, SwitchingClock clock) {
        this.api = api;
        this.clock = clock;
    }

    /**
     * Makes the party's video room; the response holds the room and the host's credentials.
     */
    public Future<MakeRenriTorResponse> makeRoom(final String partyCode, final Integer maxParticipants) {
        MakeRenriTorRequest request = new MakeRenriTorRequest() {
            @Override
            public String getPartyCode() {
                return partyCode;
            }

            @Override
            public Integer getMaxParticipants() {
                return maxParticipants;
            }
        };
        Operation<MakeRenriTorResponseResult> operation = api.makeRenriTor(request);
        operation.start();
        return Future.fromFuture(operation).map(MakeRenriTorResponseResult::result);
    }

    /**
     * A token fetched earlier for the same party is handed back while it has not expired.
     */
    public synchronized Future<VideoRoomCredentials> getCredentials(final String partyCode) {
        if (token != null && partyCode.equals(tokenPartyCode) && token.expiresOn() > clock.currentTime()) {
            return Future.succeeded(token);
        }
        PartyCodeRequest request = () -> partyCode;
        Operation<VideoRoomCredentialsResult> operation = api.generateVideoRoomToken(request);
        operation.start();
        return Future.fromFuture(operation)
                .map(VideoRoomCredentialsResult::result)
                .map(credentials -> storeToken(partyCode, credentials));
    }

    private synchronized VideoRoomCredentials storeToken(String partyCode, VideoRoomCredentials credentials) {
        tokenPartyCode = partyCode;
        token = credentials;
        return credentials;
    }
}
