/*
 * Decides whether the local member may join, or should join on its own, the party's video room,
 * and joins it when asked. getJoinBlocker and shouldAutoJoin read the start flag, the experiments,
 * the party info, the local participant from the sync store and the room named in the metadata.
 * joinVideoRoom and autoJoinRoom both wrap join in a cancellable task. join either has the
 * provider make a room, which it writes into the metadata, or fetches credentials for the named
 * room. createRoom then builds the room around a session from the player factory.
 */
package app.party.video;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.configuration.Experiments;

import app.analytics.AnalyticsReporter;
import app.async.Future;
import app.async.Option;
import app.experiments.tracking.CancellableTask;
import app.party.endpoint.UserBlockingList;
import app.renritor.VideoRoomCredentials;
import app.renritor.VideoRoomInfo;
import app.social.party.MetadataContainer;
import app.social.party.PartyParticipantContainer;
import app.social.party.SyncStore;
import app.social.party.item.PartyParticipant;
import app.timesync.SwitchingClock;

/**
 * Joins the party's video room for the controller. The room in use is the one the party's
 * metadata names: the host makes it when none is named yet, guests join the named one.
 */
public class VideoChatRoomService<T extends VideoChatPlayer> {
    private final MetadataContainer roomEvents;
    private final VideoRoomProvider roomProvider;
    private final PartyParticipantContainer participants;
    private final UserBlockingList blockingList;
    private final VideoChatPlayerFactory<T> playerFactory;
    private final SyncStore syncStore;
    private final PartyInfo partyInfo;
    private final Experiments experiments;
    private final MediaPermissions permissions;
    private final SwitchingClock clock;
    private final AnalyticsReporter logger;
    /**
     * Set by start and cleared by stop; until start runs, getJoinBlocker reports FEATURE_DISABLED.
     * It is volatile, so a write on one thread is seen by reads on another.
     */
    private volatile boolean started = false;

    public VideoChatRoomService(MetadataContainer roomEvents,
                                VideoRoomProvider roomProvider,
                                PartyParticipantContainer participants,
                                UserBlockingList blockingList,
                                VideoChatPlayerFactory<T> playerFactory,
                                SyncStore syncStore,
                                PartyInfo partyInfo,
                                Experiments experiments,
                                MediaPermissions permissions,
                                SwitchingClock clock,
                                AnalyticsReporter logger) {
        this.roomEvents = roomEvents;
        this.roomProvider = roomProvider;
        this.participants = participants;
        this.blockingList = blockingList;
        this.playerFactory = playerFactory;
        this.syncStore = syncStore;
        this.partyInfo = partyInfo;
        this.experiments = experiments;
        this.permissions = permissions;
        this.clock = clock;
        this.logger = logger;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /**
     * Both the experiment and this party's own flag must be on.
     */
    public boolean isVideoChatEnabled() {
        return experiments.videoChatEnabled() && partyInfo.videoChatEnabled();
    }

    private boolean isHost() {
        PartyParticipant self = syncStore.getLocalParticipant();
        return self != null && self.getRole() == PartyRole.HOST;
    }

    /**
     * Guests can't join before the host has opened a room.
     */
    public Option<VideoChatController.JoinUnavailableReason> getJoinBlocker() {
        // The checks run in order and the first match wins. Example: a guest in a started, enabled
        // party whose metadata names no room passes the first two checks and gets
        // NO_SESSION_IN_PROGRESS.
        if (!started || !isVideoChatEnabled()) {
            return Option.some(VideoChatController.JoinUnavailableReason.FEATURE_DISABLED);
        }
        PartyParticipant self = syncStore.getLocalParticipant();
        if (self == null) {
            return Option.some(VideoChatController.JoinUnavailableReason.NO_SESSION_IN_PROGRESS);
        }
        // The host is not blocked even when no room is named, because join makes one for the host.
        if (isHost()) {
            return Option.none();
        }
        if (roomEvents.getVideoRoomInfo().isEmpty()) {
            return Option.some(VideoChatController.JoinUnavailableReason.NO_SESSION_IN_PROGRESS);
        }
        return Option.none();
    }

    /**
     * Auto-join needs camera and microphone permission, and the experiment for everyone or, for
     * a member nearby, the nearby one.
     */
    public boolean shouldAutoJoin() {
        // Missing either permission returns false before any experiment is read.
        if (!permissions.hasAudioPermission() || !permissions.hasVideoPermission()) {
            return false;
        }
        PartyParticipant self = syncStore.getLocalParticipant();
        return experiments.autoJoinVideoChatEnabled()
                || (self != null && self.isNearby() && experiments.autoJoinNearbyVideoChatEnabled());
    }

    /**
     * True when the metadata now names another room than the one joined, or none.
     */
    public boolean isRoomChanged(VideoChatRoom<T> room) {
        // Rooms are compared by id only, and a null room counts as changed.
        VideoRoomInfo current = roomEvents.getVideoRoomInfo().orNull();
        return room == null || current == null || !current.id().equals(room.getRoomInfo().id());
    }

    public CancellableTask<VideoChatRoom<T>> joinVideoRoom() {
        return CancellableTask.fromFunction(canceller -> join());
    }

    /**
     * Used after ROOM_FULL: the join is tried again.
     */
    public CancellableTask<VideoChatRoom<T>> autoJoinRoom() {
        return CancellableTask.fromFunction(canceller -> join());
    }

    /**
     * The party code and the named room are read once, so a metadata change during the request
     * does not switch branches.
     */
    private Future<VideoChatRoom<T>> join() {
        final String partyCode = partyInfo.code();
        final VideoRoomInfo named = roomEvents.getVideoRoomInfo().orNull();
        // A guest fails at once with ROOM_NOT_EXIST, and no request is made.
        if (named == null) {
            if (!isHost()) {
                return Future.failed(new VideoChatJoinException("No video room in this party", VideoChatJoinException.JoinErrorReason.ROOM_NOT_EXIST));
            }
            // A failure to make the room becomes MAKE_VIDEO_PARTY_ERROR. On success the room is
            // written into the metadata before the session is built, so later isRoomChanged and
            // getJoinBlocker calls see it.
            return roomProvider.makeRoom(partyCode, null)
                    .recoverWith(error -> Future.failed(new VideoChatJoinException(error, VideoChatJoinException.JoinErrorReason.MAKE_VIDEO_PARTY_ERROR)))
                    .map(response -> {
                        roomEvents.setVideoRoomInfo(response.getRoom());
                        return createRoom(response.getRoom(), response.getCredentials());
                    });
        }
        // When a room is named, only a token is needed; a token failure becomes
        // GENERATE_CREDENTIALS_ERROR.
        return roomProvider.getCredentials(partyCode)
                .recoverWith(error -> Future.failed(new VideoChatJoinException(error, VideoChatJoinException.JoinErrorReason.GENERATE_CREDENTIALS_ERROR)))
                .map(credentials -> createRoom(named, credentials));
    }

    /**
     * The constructor of the new room subscribes to the session's state changes right away.
     */
    private VideoChatRoom<T> createRoom(VideoRoomInfo room, VideoRoomCredentials credentials) {
        return new VideoChatRoom<>(playerFactory.create(room, credentials), room, participants, blockingList, permissions);
    }
}
