/*
 * Publishes a party description as an online record through OnlinePartyService and keeps that
 * record patched. publish() first runs stop(), which deletes any earlier record. It then builds a
 * full OnlinePartyImpl from the stored PartyInfo and starts createParty. The result handler stores
 * the returned object, completes publishResult, may send a patch and subscribes to location
 * updates, each of which sends another patch. updateParty replaces the stored info and patches
 * only once a record exists, while publishTasks holds the subscriptions that stop() cancels.
 */
package app.party.publish;

import com.misalia.shared.model.Location;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongImpl;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.Result;

import app.async.Future;
import app.async.FutureImpl;
import app.async.Option;
import app.async.Unit;
import app.configuration.OnlineConfigurationManager;
import e.a.d.geo.LocationMapper;
import e.a.d.geo.LocationSource;
import app.model.parse.ParseGeoPoint2;
import app.model.parse.ParseObject2;
import app.model.parse.ParsePointer;
import app.music.loader.EndpointUrls;
import app.online.party.OnlinePartyImpl;
import app.online.party.OnlinePartyPatch;
import app.online.party.OnlinePartyService;
import app.party.discovery.Identifiable;
import app.party.script.PartyPaths;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;

public class PartyPublisher implements PartyPublishing {
    private final OnlinePartyService partyService;
    private final LocationMapper locationMapper;
    private final LocationSource locationSource;
    private final Identifiable config;
    /**
     * User pointer set on the created party through orNull(); the four-argument constructor passes
     * null for it.
     */
    private final Option<ParsePointer> publishState;

    /**
     * Server object returned by createParty; it is null before the first result and again after
     * stop(), and while null updatePartyState does nothing.
     */
    private ParseObject2 publishedParty;
    private final DisposableBag publishTasks = new DisposableBag();
    /**
     * Created once and never replaced; onPublishResult completes it with the created object or
     * fails it with a PublishErrorException.
     */
    private FutureImpl<ParseObject2> publishResult = new FutureImpl<>();

    private PartyInfo partyInfo = null;

    public PartyPublisher() { // default dependencies from the shared container
        this(SharedContainerHolder.sharedContainer().getInstance(OnlinePartyService.class),
                SharedContainerHolder.sharedContainer().getInstance(LocationMapper.class),
                SharedContainerHolder.sharedContainer().getInstance(LocationSource.class),
                SharedContainerHolder.sharedContainer().getInstance(Identifiable.class));
    }

    public PartyPublisher(OnlinePartyService partyService, LocationMapper locationMapper, LocationSource locationSource,
                          Identifiable config) {
        this(partyService, locationMapper, locationSource, config, null);
    }

    public PartyPublisher(OnlinePartyService partyService, LocationMapper locationMapper, LocationSource locationSource,
                          Identifiable config, ParsePointer autoSelectedUser) {
        this.partyService = partyService;
        this.locationMapper = locationMapper;
        this.locationSource = locationSource;
        this.config = config;
        this.publishState = Option.some(autoSelectedUser);
    }

    private synchronized void onPartyChanged(final PartyInfo party) {
        // Example: publish(A) stores A, and when the create result arrives carrying A the call
        // returns here without a patch. If updateParty(B) ran before that result, B was only
        // stored, so A differs and B is patched now.
        if (party.equals(this.partyInfo)) {
            return;
        }
        updatePartyState();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private String coverUrlFor(PartyInfo partyInfo, Song song) {
        // When the song has no cover URL, one is built from the party's host and port and a path
        // made from the song id and party code.
        if (song.coverUrl() == null) {
            String relativeUrl = PartyPaths.coverPath(song.id(), partyInfo.code());
            return EndpointUrls.toUrl(partyInfo.host(), partyInfo.port(), relativeUrl);
        }

        return song.coverUrl();
    }

    private ParseGeoPoint2 audioSourceFor(PartyInfo partyInfo) {
        // Private parties send no location, both when created and in every patch.
        if (partyInfo.isPrivate()) {
            return null;
        }
        return locationMapper.getCurrentGeoPoint();
    }

    private synchronized Future<Unit> publishParty() {
        OnlineConfiguration config = OnlineConfigurationManager.getInstance().getConfiguration();
        PartyInfo partyInfo = this.partyInfo;
        // Fails the returned future without contacting the service when no time-sync host is
        // configured.
        if (config.timeSyncHost() == null) {
            return Future.failed(new Exception("Unable to publish party, timeSyncHost is null"));
        }

        OnlinePartyImpl party = new OnlinePartyImpl();
        party.setApplication(partyInfo.application());
        party.setCode(partyInfo.code());
        party.setStartTime(partyInfo.startTime());
        party.setHostName(partyInfo.hostName());
        party.setDeviceId(partyInfo.deviceId());
        party.setBigParty(true);
        party.setGlobal(partyInfo.global());
        party.setHost(partyInfo.host());
        party.setPort(partyInfo.port());
        party.setTimeURI(config.timeSyncHost() + "/time");
        party.setLocation(audioSourceFor(partyInfo));
        party.setNumberOfParticipants(partyInfo.numberOfParticipants());
        party.setPlaybackState(partyInfo.playbackState());
        party.setPrivate(partyInfo.isPrivate());
        party.setVersion(partyInfo.version());
        party.setMinimumAppVersion(partyInfo.minimumAppVersion());
        party.setChatEnabled(partyInfo.chatEnabled());
        party.setUseSocialAmpPlayerClientV2(partyInfo.useSocialAmpPlayerClientV2());
        party.setHostUsesNativeYoutube(partyInfo.hostUsesNativeYoutube());
        party.setColors(partyInfo.colors());
        party.setUser(publishState.orNull());
        party.setCurrentSong(toSongImpl(this.partyInfo, this.partyInfo.currentSong()));
        party.setMusicServiceType(musicServiceTypeOf(this.partyInfo.currentSong()));
        party.setBssid(this.config.getIdentifier());
        party.setPayingParty(partyInfo.isPayingParty());
        party.setLocalLanStreamingEnabled(partyInfo.localLanStreamingEnabled());
        party.setVideoChatEnabled(partyInfo.videoChatEnabled());
        party.setParticipants(partyInfo.participants());

        Operation operation = partyService.createParty(party);
        // The handler gets the partyInfo snapshot taken above and is bound before start(); the
        // returned future maps the operation's outcome to Unit.
        publishTasks.bindWeakly(operation,
                (subscription, result) -> onPublishResult(partyInfo,
                        subscription, result));
        operation.start();
        return Future.fromFuture(operation).map(x -> Unit.INSTANCE);
    }

    private void onPublishResult(
            final PartyInfo partyInfo,
            final Observable.Subscription subscription,
            final Result result) {
        // A pending result is treated as the created party: only the first such value is stored
        // and completes publishResult, and later ones return early while publishedParty is set.
        // Any other result fails publishResult with the service errors.
        if (result.isPending()) {
            if (publishedParty != null) {
                return;
            }

            synchronized (this) {
                publishedParty = (ParseObject2) result.getValue();
            }

            ((FutureImpl) publishResult).succeed(result.getValue());

            onPartyChanged(partyInfo);
            // Location updates are subscribed only after a record exists, and each one triggers
            // updatePartyState.
            subscribeToLocation();
        } else {
            publishResult.fail(new PublishErrorException(result.getErrors()));
        }
    }

    private Future restartPublish(PartyInfo partyInfo, Unit u) {
        return startPublish(partyInfo);
    }

    @Override
    public void updateParty(PartyInfo partyInfo) {
        synchronized (this) {
            this.partyInfo = partyInfo;
            // Before the create result arrives the new info is only stored; onPartyChanged sends
            // it once the result comes in.
            if (publishedParty != null) {
                updatePartyState();
            }
        }
    }

    @Override
    public Future<Unit> publish(PartyInfo party) {
        // Stopping first means the new create starts only after stop's future completes, that is,
        // after the earlier record's delete reports a result.
        return stop().then(x -> restartPublish(party, x));
    }

    private void onLocationUpdate(final Observable.Subscription subscription, Location value) {
        updatePartyState();
    }

    private MusicService.Type musicServiceTypeOf(Song song) {
        return song == null ? null : song.musicServiceType();
    }

    private SongImpl toSongImpl(PartyInfo partyInfo, Song item) {
        SongImpl result = null;
        if (item != null) {
            result = new SongImpl();
            result.setMusicServiceType(
                    item.musicServiceType() != null ? item.musicServiceType() : MusicService.Type.MUSICLIBRARY);
            result.setId(nullToEmpty(item.id()));
            result.setTitle(nullToEmpty(item.title()));
            result.setAlbumName(nullToEmpty(item.albumName()));
            result.setArtistName(nullToEmpty(item.artistName()));
            result.setCoverUrl(nullToEmpty(coverUrlFor(partyInfo, item)));
            result.setExternalUrl(nullToEmpty(item.externalUrl()));
            result.setLyricsUrl(nullToEmpty(item.lyricsUrl()));
            result.setVideoUrl(nullToEmpty(item.videoUrl()));
            result.setDuration(item.duration());
        }
        return result;
    }

    public Future<ParseObject2> publishResults() {
        return publishResult;
    }

    @Override
    public synchronized Future<Unit> stop() {
        FutureImpl<Unit> result = new FutureImpl<>();

        // Cancelling publishTasks first ends the location subscription and the create-result
        // binding held there.
        publishTasks.cancel();

        if (publishedParty != null) {
            Operation deleteOperation = partyService.deleteParty(publishedParty.getObjectId());
            // The future succeeds on a delete result whatever that result reports, so publish()
            // goes on even after a failed delete.
            deleteOperation.getResults().distinctUntilChanged().subscribe((s, r) -> {
                result.succeed(Unit.INSTANCE);
            });
            deleteOperation.start();

            // Cleared right away rather than on the delete result, so updateParty calls made
            // meanwhile only store the info.
            publishedParty = null;
        } else {
            result.succeed(Unit.INSTANCE);
        }
        return result;
    }

    private synchronized Future<Unit> startPublish(final PartyInfo party) {
        this.partyInfo = party;
        return publishParty();
    }

    private void subscribeToLocation() {
        publishTasks.add(locationSource.getLocations().subscribe(this::onLocationUpdate));
    }

    private synchronized void updatePartyState() {
        final PartyInfo partyInfo = this.partyInfo;
        // Nothing is sent until both a party description and a created record exist.
        if (partyInfo == null || publishedParty == null) {
            return;
        }

        // The patch carries only the fields that change during a party, and the operation is
        // started without watching its result.
        OnlinePartyPatch patch = new OnlinePartyPatch();
        patch.setNumberOfParticipants(partyInfo.numberOfParticipants());
        patch.setCurrentSong(toSongImpl(this.partyInfo, this.partyInfo.currentSong()));
        patch.setMusicServiceType(musicServiceTypeOf(this.partyInfo.currentSong()));
        patch.setLocation(audioSourceFor(this.partyInfo));
        patch.setPlaybackState(this.partyInfo.playbackState());
        patch.setPrivate(this.partyInfo.isPrivate());
        patch.setParticipants(this.partyInfo.participants());
        Operation operation = partyService.updateParty(patch, publishedParty.getObjectId());
        operation.start();
    }
}
