/*
 * Builds a VideoChatRoomService and a VideoChatController for one party. It combines
 * application-wide dependencies given at construction with that party's participants, metadata
 * container and sync store. createVideoChatController calls createSession, so each controller gets
 * a fresh service of its own.
 */
package app.party.video;

import com.misalia.shared.model.PartyInfo;

import app.analytics.AnalyticsReporter;
import app.configuration.ExperimentsProvider;
import app.social.party.PartyParticipantContainer;
import app.social.party.MetadataContainer;
import app.social.party.PartySession;
import app.social.party.SyncStore;
import app.party.endpoint.UserBlockingList;
import app.timesync.SwitchingClock;

public class VideoChatSessionFactory {
    private final UserBlockingList partyService;
    private final ExperimentsProvider credentials;
    private final MediaPermissions roomEvents;
    private final VideoRoomProvider sessionRepository;
    private final VideoChatPlayerFactory sessionEvents;
    private final SwitchingClock clock;
    private final AnalyticsReporter logger;

    public VideoChatSessionFactory(VideoRoomProvider sessionRepository,
                                   UserBlockingList partyService,
                                   VideoChatPlayerFactory sessionEvents,
                                   MediaPermissions roomEvents,
                                   ExperimentsProvider credentials,
                                   SwitchingClock clock,
                                   AnalyticsReporter logger) {
        this.sessionRepository = sessionRepository;
        this.partyService = partyService;
        this.sessionEvents = sessionEvents;
        this.roomEvents = roomEvents;
        this.credentials = credentials;
        this.clock = clock;
        this.logger = logger;
    }

    /**
     * The experiments are read from credentials each time a service is created, so each service
     * sees the experiments current at that moment.
     */
    public <T extends VideoChatPlayer> VideoChatRoomService<T> createSession(PartyInfo info, PartySession party, SyncStore syncStore) {
        final PartyParticipantContainer participantRepository = party.getParticipants();
        // This local shadows the MediaPermissions field of the same name, which is why the field
        // is referenced below as this.roomEvents.
        final MetadataContainer roomEvents = party.getMetadata();
        return new VideoChatRoomService<>(
                roomEvents,
                sessionRepository,
                participantRepository,
                partyService,
                sessionEvents,
                syncStore,
                info,
                credentials.getExperiments(),
                this.roomEvents,
                clock,
                logger);
    }

    /**
     * The controller and its service receive the same metadata container and the same
     * MediaPermissions. The service is created for this controller alone and is not shared with
     * other controllers.
     */
    public <T extends VideoChatPlayer> VideoChatController<T> createVideoChatController(PartyInfo info, PartySession party, SyncStore syncStore) {
        final VideoChatRoomService<T> roomService = createSession(info, party, syncStore);
        return new VideoChatController<>(roomService, this.roomEvents, party.getMetadata(), clock, logger);
    }
}
