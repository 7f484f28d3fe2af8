/*
 * Handles a party-creation request. It reads a creation payload from the request's JSON session
 * and combines it with experiment flags, the environment and the server clock into a new party
 * record. Only a record with a code becomes an ActivePartySession, built with both stores and the
 * caller's device id, attached to the registry and returned as JSON. A record without a code gets
 * a 500, and nothing is registered.
 */
package app.handler;

import com.misalia.shared.model.Color;
import com.misalia.shared.model.ColorGradient;
import com.misalia.shared.model.PartyInfoImpl;
import com.misalia.shared.model.configuration.Experiments;
import com.misalia.shared.model.environment.Environment;

import app.async.Option;
import app.configuration.ExperimentsProvider;
import app.http.HttpRequest2;
import app.http.ResponseHandler;
import app.party.session.ActivePartySession;
import app.party.session.SessionRegistry;
import app.response.PartyInfoResponse;
import app.response.error.ServerErrorResponse;
import app.shared.ColorPalettes;
import app.shared.SharedContainerHolder;
import app.storage3.PersistedFileStore;
import app.storage3.PersistentStorage;
import e.a.d.payload.CreatePartyPayload;
import e.a.d.payload.CreatePartyPayloadMapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CreatePartyOperation extends Operation {

    /**
     * The same registry the base class searches; handle attaches new sessions to it.
     */
    private final SessionRegistry partyRepository;
    private final PersistedFileStore storage;
    private final PersistentStorage fileCache;
    private final Environment environment;

    public CreatePartyOperation(HttpRequest2 request, SessionRegistry partyRepository, PersistedFileStore storage, PersistentStorage fileCache, Environment environment) {
        super(request, partyRepository);
        this.partyRepository = partyRepository;
        this.storage = storage;
        this.fileCache = fileCache;
        this.environment = environment;
    }

    /**
     * Payload values are copied through as given. The host comes from the shared container's
     * {onlinePartyHost} template and the minimum app version from the environment. Chat, video
     * chat, native audio and paying flags come from experiments. The start time is the server
     * clock reading, which is 0 when no clock is held.
     */
    private PartyInfoImpl buildPartyInfo(CreatePartyPayload payload) {
        Experiments experiments = SharedContainerHolder.sharedContainer().getInstance(ExperimentsProvider.class).getExperiments();
        PartyInfoImpl info = new PartyInfoImpl();
        info.setApplication(Option.some(payload.application()));
        info.setHost(SharedContainerHolder.sharedContainer().format("{onlinePartyHost}"));
        info.setPort(com.dralanor.scratch.aws.AwsS3Config.bucketPort());
        info.setCode(payload.code());
        info.setHostName(payload.hostName());
        info.setDeviceId(payload.deviceId());
        info.setStartTime(getServerTime());
        info.setVersion(2);
        info.setMinimumAppVersion(environment.partyMinimumAppVersion());
        info.setChatEnabled(experiments.chatEnabled());
        info.setHostUsesNativeYoutube(experiments.useYDLExtractorForAudio() || experiments.useYTEExtractorForAudio());
        info.setUseSocialAmpPlayerClientV2(true);
        // The orElse argument is evaluated eagerly, so a random gradient is drawn on every call,
        // but it is used only when the payload carries no colors.
        info.setColors(payload.getPartyColors().orElse(ColorGradient.from(randomColors())));
        info.setGlobal(payload.global());
        info.setStickerName(payload.stickerName());
        info.setLocalLanStreamingEnabled(true);
        info.setVideoChatEnabled(experiments.videoChatEnabled());
        info.setIsPayingParty(!experiments.canJoinPartiesForFree());
        info.setParticipants(Collections.emptyList());
        return info;
    }

    /**
     * Picks one palette row uniformly at random and returns it as a list; with 4 rows, nextInt(4)
     * yields an index from 0 to 3.
     */
    private List<Color> randomColors() {
        Random random = new Random();
        return Arrays.asList(ColorPalettes.gradientPalette[random.nextInt(ColorPalettes.gradientPalette.length)]);
    }

    @Override
    public void handle(ResponseHandler handler) {
        PartyInfoImpl info = buildPartyInfo(CreatePartyPayloadMapper.deserialize(getRequest().getSession()));
        String id = getRequest().getHeader("x-deviceuuid");

        // The code comes straight from the payload, so a payload without one is the only case that
        // reaches the 500 below.
        if (info.code() != null) {
            ActivePartySession session = new ActivePartySession(info, storage, fileCache, id);
            partyRepository.attach(session);
            handler.respond(new PartyInfoResponse(session.getInfo()));
        } else {
            handler.respond(new ServerErrorResponse("Party Creation Error"));
        }
    }
}
