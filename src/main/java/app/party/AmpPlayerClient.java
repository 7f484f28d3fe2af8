/*
 * Drives a party player client. It either loads a party by id as GUEST or loads one from a payload
 * as HOST, and each waits on a time-sync attempt first. Playback is wired once a session is set
 * and its event stream succeeds. From then on a background thread calls runControlCycle every 500
 * ms. Each cycle reads the queue's current timeline item, hands a matching song manifest to the
 * playlist player and prepares the following one ahead of time. Many listeners reach the client
 * through a WeakOptional, so a collected client is skipped. cancel, close or a host stop tear down
 * subscriptions, the control thread and the file cache.
 */
package app.party;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.configuration.AvailableForVersion;
import com.misalia.shared.model.configuration.AvailableForVersionImpl;
import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptSongInfoAction;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.Result;
import com.dralanor.scratch.dispatch.DefaultResult;

import app.party.api.PartyApi;
import app.connection.InternetStatusSource;
import app.client.main.offset.LatencyOffsets;
import app.music.availability.MusicAvailabilityPolicy;
import app.playback.stream.PlaybackController;
import app.playback.stream.PlaybackUrlUpdater;
import app.playback.stream.PlayerComponents;
import app.playback.stream.PlayerController;
import app.playback.stream.SongCoverResolver;
import app.playback.stream.ExtractorResultSelector;
import app.playback.stream.StreamSessionFactory;
import app.playback.manifest.SongManifest2;
import app.feedback.LeaveReason;
import app.party.timing.PartyDuration;
import app.party.ui.PartyScriptLoader;
import app.party.ui.PlayerUIManager;
import app.shared.DisposableBag;
import app.shared.ScopedValue;
import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.tracking.ActionSource;
import app.tracking.HealthCheckType;
import app.tracking.SeekSource;
import app.music.loader.EndpointUrls;
import app.music.loader.VersionChecker;
import app.music.loader.WeakOptional;
import app.party2.PartyModelConverter;
import app.async.Future;
import app.async.Option;
import app.async.Timeouts;
import app.async.Try;
import app.async.Unit;
import app.messaging.SyncNotifications;
import app.messaging.TopicBus;
import app.experiments.tracking.Loader;
import app.experiments.tracking.TimelineEvent;
import e.a.d.payload.CreatePartyPayload;
import app.platform.Platform;
import app.platform.PreferencesStore;
import app.social.party.ContainerChange;
import app.social.party.PartySession;
import app.social.party.item.QueueItem;
import app.storage3.PersistentStorage;
import app.timesync.PlayerEngine;
import app.timesync.SwitchingClock;
import app.timesync.TimeSyncManager;
import app.timesync.TimeSyncMethodController;
import app.timesync.TimeSyncStatus;
import app.configuration.AppVersion;
import app.di.Container;
import app.di.template.MapTemplate;

import java.util.Arrays;

public class AmpPlayerClient implements PartyController {
    /**
     * Set to GUEST by fetchParty and HOST by joinParty and null until one of them runs. The load
     * callbacks and onManifestError read it.
     */
    PartyRole partyRole;

    /**
     * Assigned once by setSession. The control cycle and the queue and metadata observers
     * dereference it, and all of them start only from initializePlayer, after it is set.
     */
    private PartySession zalreTor;

    private DiscoveredParty discoveredParty;
    /**
     * Starts as the discovered party. After each successful load it is replaced by
     * PartyModelConverter.merge of the previous and the fetched info.
     */
    private PartyInfo partyInfo;

    /**
     * The outward channels: the connected flag and party info are emitted by initializePlayer, the
     * leave reason by onEndpointChanged, and player status and song-info actions during playback.
     */
    private final ScopedValue<PartyInfo> partyInfoStream = new ScopedValue<>(true);
    private final ScopedValue<LeaveReason> stopEventStream = new ScopedValue<>(true);
    private final ScopedValue<Boolean> playingStream = new ScopedValue<>(true);
    private final ScopedValue<PlayerStatusChange> playerStateStream = new ScopedValue<>(true);
    private final ScopedValue<PartyScriptSongInfoAction> actionStream = new ScopedValue<>(true);
    private final DisposableBag subscriptions = new DisposableBag();
    private final PersistentStorage fileCache;
    /**
     * Volatile so a write by setState is seen by other threads that read it. It starts as
     * LatencyOffsets.empty(), and setState compares against that to detect the first real offsets.
     */
    private volatile LatencyOffsets latencyOffsets;

    /**
     * Set by interruptControl. The control thread checks it after each cycle and when its sleep is
     * interrupted, and exits once it is true.
     */
    private boolean stopRequested = false;

    /**
     * Created at most once by startControlThread; a second call throws.
     */
    private Thread controlThread;

    private final SwitchingClock clock;
    private final PartyApi partyApi;
    private final SongCoverResolver coverResolver = new SongCoverResolver();
    private final PlayerController<TimelineEvent<QueueItem>> playlist;
    private final InternetStatusSource internetStatus;
    private final TimeSyncManager timeSyncManager;
    private final TimeSyncMethodController syncMethodController;
    private final PlaybackController playbackController;
    private PlayerUIManager uiManager;


/**
 * True once the manifest is within 60 seconds of its end on the synced clock. For example, end
 * 200000 and clock 140000 gives 140000 <= 140000, which is true. queueNextManifest uses this as
 * the moment to prepare the following song.
 */
private boolean isExpired(SongManifest2<TimelineEvent<QueueItem>> manifest) {
        return manifest.getEndTime() - 60000 <= clock.currentTime();
    }

    /**
     * Holds at most one manifest prepared ahead for the next timeline item. prepareNextManifest
     * fills it and takeNextManifest consumes it. clearPendingManifests empties it after calling
     * clear() on the held manifest.
     */
    private Option<SongManifest2<TimelineEvent<QueueItem>>> pendingManifests = Option.none();


    private PartyDuration partyDuration;

    private void clearPendingManifests() {
        if (pendingManifests.isPresent()) {
            pendingManifests.get().clear();
            pendingManifests = Option.none();
        }
    }

    private PlaybackUrlUpdater urlUpdater;

    private final TopicBus analytics;
    private PlaybackController.ManifestProvider manifestSource;
    /**
     * Failure listener for the manifest now playing. replaceCurrentManifest cancels it before
     * switching, and cancel() cancels it on teardown.
     */
    private Cancellable manifestSubscription;

    /**
     * Initialised at construction and reset whenever a party info load succeeds. elapsedSeconds
     * measures from it for the party-left report.
     */
    private long lastSyncTime = currentTime();
    private final PreferencesStore preferences;
    private final MusicAvailabilityPolicy availabilityPolicy;

    /**
     * Guest path after time sync: fetches the party by id and forwards the outcome into the
     * caller's subject. An emission whose result reports isPending() is treated as carrying a
     * party info. If the party's minimum app version rejects the installed version, a
     * VersionCheckFailed result is sent instead and nothing is merged.
     */
    private void loadPartyInfo(String partyId, final ValueSubject<Result<PartyInfo>> subject) {
        Operation operation = partyApi.fetchPartyInfoById(partyId);

        subscriptions.bindWeakly(operation, new Observable.ValueEmitter<Result<PartyInfo>>() {
            @Override
            public void onNext(Observable.Subscription subscription, Result<PartyInfo> result) {
                if (result.isPending()) {
                    if (!isVersionCompatible(result)) {
                        subject.onNext(new DefaultResult<PartyInfo>(new VersionCheckFailed()));
                    } else {
                        PartyInfo partyInfo = result.getValue();
                        AmpPlayerClient.this.partyInfo = PartyModelConverter.merge(AmpPlayerClient.this.partyInfo, partyInfo);
                        AnalyticsReporter.getInstance().setPartyProperties(partyInfo, partyRole.getParam());
                        AnalyticsReporter.getInstance().reportPartyJoinSuccess(discoveredParty);
                        AmpPlayerClient.this.lastSyncTime = currentTime();
                        subject.onNext(result);
                    }
                } else {
                    // Any other result goes to the subject unchanged and is reported as a join
                    // time-out.
                    subject.onNext(result);
                    AnalyticsReporter.getInstance().reportPartyJoinTimeOut(discoveredParty);
                }
            }
        });
        // Started after binding so the listener is in place for the first emission.
        operation.start();
    }

    /**
     * Host path: loads the party described by the payload. Unlike loadPartyInfo there is no
     * version check. Every result, successful or not, reaches the subject after the create or
     * create-error analytics.
     */
    private void loadPartyFromSource(final CreatePartyPayload payload, final ValueSubject<Result<PartyInfo>> subject) {
        Operation operation = partyApi.fetchPartyInfo(payload);

        subscriptions.bindWeakly(operation, new Observable.ValueEmitter<Result<PartyInfo>>() {
            @Override
            public void onNext(Observable.Subscription subscription, Result<PartyInfo> result) {
                if (result.isPending()) {
                    PartyInfo partyInfo = result.getValue();
                    AmpPlayerClient.this.partyInfo = PartyModelConverter.merge(AmpPlayerClient.this.partyInfo, partyInfo);
                    AnalyticsReporter.getInstance().setPartyProperties(partyInfo, partyRole.getParam());
                    AnalyticsReporter.getInstance().reportPartyCreate(partyInfo);
                    AmpPlayerClient.this.lastSyncTime = currentTime();
                } else {
                    AnalyticsReporter.getInstance().reportPartyCreateError();
                }
                subject.onNext(result);
            }
        });
        operation.start();
    }

    /**
     * Builds a manifest for the item on demand. When the factory yields one, it is played at once
     * and any pending manifest is cleared. When it yields none, the player is stopped and cleared,
     * and the empty option lets replaceCurrentManifest skip subscribing.
     */
    private Option<SongManifest2<TimelineEvent<QueueItem>>> prepareManifest(TimelineEvent<QueueItem> song) {
        Option<SongManifest2<TimelineEvent<QueueItem>>> manifest = manifestSource.getManifestFactory().createManifest(song);
        manifest.ifPresentOrElse(value -> onManifestReady(manifest, value), this::onNoHandler);
        return manifest;
    }

    /**
     * Returns the queue's current timeline item, not a manifest; an empty result makes the control
     * cycle block the player.
     */
    private Option<TimelineEvent<QueueItem>> fetchManifests() {
        return zalreTor.getQueue().getTimeline();
    }

    /**
     * Whole seconds since lastSyncTime, truncated by integer division: 125400 ms gives 125.
     */
    private int elapsedSeconds() {
        return (int) ((currentTime() - this.lastSyncTime) / 1000);
    }

    /**
     * Builds an AvailableForVersion from the party's minimum app version and this platform's
     * display name, and checks it against the installed version. It passes when the result has no
     * value or the party states no minimum, so only a stated minimum can reject.
     */
    private boolean isVersionCompatible(Result<PartyInfo> partyInfoResult) {
        AppVersion installedVersion = new AppVersion(preferences.getAppVersion());
        Platform os = preferences.getPlatform();
        AvailableForVersion version = null;
        if (partyInfoResult.getValue() != null) {
            AvailableForVersionImpl.Builder builder = new AvailableForVersionImpl.Builder();
            builder.min(partyInfoResult.getValue().minimumAppVersion());
            builder.platform(os.getDisplayName());
            version = builder.build();
        }
        return version == null || version.min() == null || VersionChecker.isAvailableForVersion(version, os, installedVersion);
    }

    /**
     * Reached only when no pending manifest matched the item, so the pending one is discarded once
     * the new manifest is playing.
     */
    private void onManifestReady(Option<SongManifest2<TimelineEvent<QueueItem>>> manifest2, SongManifest2<TimelineEvent<QueueItem>> cover) {
        com.dralanor.scratch.logging.Logger.info("SocialAmpPlayerClient", "Creating new manifest and playing it");
        playlist.playManifest(manifest2);
        clearPendingManifests();
    }

    private void onNoHandler() {
        playlist.stopAndClear("No handler found for manifest.");
    }

    /**
     * Only creates the manifest and stores it as pending; takeNextManifest plays it later, when
     * the control cycle reaches that item. An empty factory result leaves nothing pending.
     */
    private void prepareNextManifest(TimelineEvent<QueueItem> song) {
        com.dralanor.scratch.logging.Logger.debug("SocialAmpPlayerClient", String.format("Preparing next manifest for song %s", song.getEvent().getSong().title()));
        pendingManifests = manifestSource.getManifestFactory().createManifest(song);
    }

    private void playManifest(TimelineEvent<QueueItem> item, SongManifest2<TimelineEvent<QueueItem>> cover) {
        subscribeManifest(item, cover);
    }

    /**
     * Only the host reacts to a failing manifest: it reports a watchdog skip, publishes a
     * not-enough-segments notification and skips the session to the next item. A guest does
     * nothing here.
     */
    private void onManifestError(TimelineEvent<QueueItem> item, Exception error) {
        if (partyRole == PartyRole.HOST) {
            QueueItem queueItem = item.getEvent();
            AnalyticsReporter.getInstance().reportWatchdogSkip(queueItem, HealthCheckType.MANIFEST);
            analytics.publish(SyncNotifications.notEnoughSegments(queueItem));
            zalreTor.getPlayerController().skipToNextItem(true);
        }
    }

    /**
     * Looks the manifest's queue item up again by key and rewraps it with the manifest's own start
     * and end times, so edits to the item reach the manifest without changing its timing. If the
     * key is no longer in the queue, the manifest keeps its old content.
     */
    private void refreshSongContent(SongManifest2<TimelineEvent<QueueItem>> song) {
        QueueItem updatedContent = zalreTor.getQueue().getItem(song.getContent().getEvent().key());
        if (updatedContent != null) {
            song.updateContent(new TimelineEvent<>(song.getStartTime(), song.getEndTime(), updatedContent));
        }
    }

    /**
     * Shared by onEndpointChanged and close. It reports the leave with the seconds since the last
     * successful load, clears analytics session data and the file cache, then tears everything
     * down through cancel.
     */
    private void endPartySession(ActionSource actionSource) {
        AnalyticsReporter.getInstance().reportPartyLeft(actionSource.getValue(), elapsedSeconds());
        AnalyticsReporter.getInstance().clearSessionProperties();
        fileCache.clear();
        cancel();
    }

    /**
     * Replaces playback only when nothing is playing or the playing manifest does not match the
     * current item, so repeated cycles on the same item leave the player alone.
     */
    private void scheduleManifest(TimelineEvent<QueueItem> queueItem) {
        Option<SongManifest2<TimelineEvent<QueueItem>>> currentPlayed = playlist.getCurrentManifest();
        if (currentPlayed.isEmpty() || !currentPlayed.get().matches(queueItem)) {
            replaceCurrentManifest(queueItem);
        }
    }

    /**
     * Prepares the following song only when nothing is pending, the current manifest is complete
     * and less than 60 seconds remain. The item observed at the current manifest's end time
     * becomes the pending manifest, which the next switch can reuse.
     */
    private void queueNextManifest(SongManifest2<TimelineEvent<QueueItem>> value) {
        if (pendingManifests.isEmpty() && value.isComplete() && isExpired(value)) {
            zalreTor.getQueue().observeAt(value.getEndTime()).forEach(this::prepareNextManifest);
        }
    }

    /**
     * The UI is always told the new item. The song-info action, player-next analytics and URL
     * update happen only when a manifest exists.
     */
    private void reportPlayback(TimelineEvent<QueueItem> item, boolean downloaded) {
        uiManager.setCurrentSong(item);
        if (downloaded) {
            // offset from the party start, counted in steps of 23.219954 ms
            float songProgress = (item.getStart() - partyInfo.startTime()) / 23.219954f;
            // The cast truncates: an item starting 46440 ms after the party start gives about
            // 2000.004 steps and sends 2000.
            actionStream.onNext(new SongInfoAction(item.getEvent(), (int) songProgress));
            AnalyticsReporter.getInstance().reportPlayerNext(item.getEvent().getSong());
            urlUpdater.updateFromRequest(item.getEvent());
        }
    }

    /**
     * Called by the control cycle on each tick while the session metadata is paused.
     */
    private void clearPlaylist() {
        playlist.pause();
        clearPendingManifests();
    }

    /**
     * Switches playback to the item. The old manifest's failure listener is cancelled first, so
     * its errors can no longer skip the new song. A pending manifest matching the item is taken as
     * is; otherwise one is built now. Either way the player is already playing it before
     * subscribeManifest attaches the new listener.
     */
    private void replaceCurrentManifest(TimelineEvent<QueueItem> queueItem) {
        if (manifestSubscription != null) {
            manifestSubscription.cancel();
        }

        Option<SongManifest2<TimelineEvent<QueueItem>>> cover;
        if (pendingManifests.map(manifest -> manifest.matches(queueItem)).orElse(false)) {
            cover = takeNextManifest();
        } else {
            cover = prepareManifest(queueItem);
        }

        reportPlayback(queueItem, cover.isPresent());
        cover.forEach(coverValue -> playManifest(queueItem, coverValue));
    }

    /**
     * Plays the pending manifest through playManifestItem and returns it while emptying the field.
     * Callers must first make sure something is pending, as replaceCurrentManifest does through
     * its match test.
     */
    private Option<SongManifest2<TimelineEvent<QueueItem>>> takeNextManifest() {
        Option<SongManifest2<TimelineEvent<QueueItem>>> previous = pendingManifests;
        com.dralanor.scratch.logging.Logger.info("SocialAmpPlayerClient", "Playing next manifest");
        playlist.playManifestItem(pendingManifests.get());
        pendingManifests = Option.none();

        return previous;
    }

    /**
     * Restarts audio with the given reason; startTimeSync calls it right after seeking to a new
     * sync.
     */
    private void notifyTimeSyncChanged(String reason) {
        if (playlist != null) {
            playlist.restartAudio(reason);
        }
    }

    /**
     * Wall-clock milliseconds used for elapsed-time analytics, separate from the synced clock that
     * drives playback. It is protected so it can be overridden.
     */
    protected long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Keeps the returned handle so the listener can be cancelled on the next switch or on
     * teardown.
     */
    private void subscribeManifest(TimelineEvent<QueueItem> item, SongManifest2<TimelineEvent<QueueItem>> manifest) {
        manifestSubscription = manifest.observeChanges().addFailureListener(error -> onManifestError(item, error));
    }

    @Override
    public ScopedValue<PlayerStatusChange> getStateStream() {
        return playerStateStream;
    }

    /**
     * When the session metadata reports its ended state, the client, if still reachable, leaves
     * with HOST_STOPPED_PLAYBACK. That emits the reason and ends the session.
     */
    private void observeHostStop() {
        WeakOptional<AmpPlayerClient> weakThis = WeakOptional.of(this);
        subscriptions.add(
                zalreTor.getMetadata().observeEndedState().addSuccessListener(new Future.SuccessListener<Unit>() {
                    @Override
                    public void onSuccess(Unit ignore) {
                        for (AmpPlayerClient client : weakThis.asOptional()) {
                            client.onEndpointChanged(LeaveReason.HOST_STOPPED_PLAYBACK);
                        }
                    }
                }));
    }

    private PlaybackController.ManifestProvider createManifestSource() {
        return playbackController.createManifestProvider(zalreTor, fileCache, partyRole);
    }

    /**
     * Each player status change drives three things in order: start and loading analytics when it
     * is PLAYING, then the public state stream, then the UI status.
     */
    private void observePlayerStates() {
        subscriptions.subscribeWeakConsumer(playlist.getStatusSubject(), this, new DisposableBag.SubscriptionConsumer<PlayerStatusChange, AmpPlayerClient>() {
            @Override
            public void accept(Observable.Subscription subscription, PlayerStatusChange value, AmpPlayerClient obj) {
                obj.reportPlayingSong(value);
                obj.playerStateStream.onNext(value);
                obj.uiManager.setPlayerStatus(value.getStatus());
            }
        });
    }

    /**
     * Any queue change, whatever its kind, refreshes the content of the playing and the pending
     * manifests.
     */
    private void observeSongChanges() {
        subscriptions.subscribeValue(zalreTor.getQueue().asObservable(), this, new DisposableBag.PairConsumer<ContainerChange<QueueItem>, AmpPlayerClient>() {
            @Override
            public void accept(AmpPlayerClient obj, ContainerChange<QueueItem> _second) {
                obj.refreshSongs();
            }
        });
    }

    /**
     * Called first by both loading paths. Only a party from a local source is registered with the
     * time-sync manager. Each later sync that is not a native-player sync seeks playback to the
     * synced clock and restarts audio. With the CORE engine, the player is also seeked once right
     * away.
     */
    private void startTimeSync() {
        syncMethodController.updateMethod();

        if (discoveredParty.source().isLocal()) {
            timeSyncManager.setParty(discoveredParty);
        } else {
            timeSyncManager.removeParty();
        }

        WeakOptional<AmpPlayerClient> weakThis = WeakOptional.of(this);
        timeSyncManager.observeSyncs().subscribeWith(timeSyncStatus -> weakThis.asOptional().forEach(client -> {
            if (!timeSyncStatus.isNativePlayer()) {
                client.getPlaybackInfo().getMetadata().seekTo(client.clock.currentTime());
                client.notifyTimeSyncChanged("Received new timesync from CORE");
            }
        })).attachTo(subscriptions);

        if (syncMethodController.getMethod() == PlayerEngine.CORE) {
            this.getPlaybackInfo().getMetadata().seekTo(clock.currentTime());
        }
    }

    /**
     * Runs once the session's event stream succeeds. manifestSource is set before the control
     * thread starts, because each cycle can build manifests from it. The connected flag and party
     * info are emitted last, after all observers are wired.
     */
    private void initializePlayer() {
        this.getPlaybackInfo().getStatusSource().setVolume((int) this.latencyOffsets.total());
        this.partyDuration = new PartyDuration(clock, partyInfo);
        this.uiManager.setPlayerHolder(zalreTor);
        this.urlUpdater = PlaybackUrlUpdater.create(zalreTor);
        manifestSource = createManifestSource();
        startPlaylist();
        observeSongChanges();
        observePlayerStates();
        observeHostStop();
        startControlThread();
        this.playingStream.onNext(Boolean.TRUE);
        this.partyInfoStream.onNext(partyInfo);
    }

    /**
     * Resolves every collaborator from the shared container.
     */
    public AmpPlayerClient(DiscoveredParty discoveredParty) {
        this(discoveredParty, SharedContainerHolder.sharedContainer());
    }

    public AmpPlayerClient(DiscoveredParty discoveredParty, Container container) {
        this(
                container.getInstance(PartyApi.class),
                container.getInstance(TimeSyncManager.class),
                discoveredParty,
                container.getInstance(SwitchingClock.class),
                container.getInstance(PersistentStorage.PersistentStorageFactory.class),
                container.getInstance(StreamSessionFactory.class),
                container.getInstance(PlaybackController.class),
                container.getInstance(MapTemplate.class),
                container.getInstance(TimeSyncMethodController.class),
                container.getInstance(InternetStatusSource.class),
                container.getInstance(TopicBus.class),
                container.getInstance(MusicAvailabilityPolicy.class),
                container.getInstance(PreferencesStore.class)
        );
    }

    /**
     * Creates the player stream with the cover resolver, which gets its provider later in
     * setSession, and a file cache that is cleared at once. The discovered party doubles as the
     * initial party info, and its host and port are written into the map template as baseUrl.
     */
    public AmpPlayerClient(PartyApi ampService, TimeSyncManager timeSyncManager,
                           DiscoveredParty discoveredParty, SwitchingClock clock,
                           PersistentStorage.PersistentStorageFactory pool, StreamSessionFactory streamSessionFactory,
                           PlaybackController playbackController, MapTemplate mapTemplate,
                           TimeSyncMethodController syncMethodController, InternetStatusSource internetStatus,
                           TopicBus analytics, MusicAvailabilityPolicy availabilityPolicy,
                           PreferencesStore preferences) {
        this.partyApi = ampService;
        this.clock = clock;
        this.playlist = streamSessionFactory.createStream(coverResolver);
        this.fileCache = pool.create("fileDownloader");
        this.internetStatus = internetStatus;
        this.fileCache.clear();
        this.syncMethodController = syncMethodController;
        this.timeSyncManager = timeSyncManager;
        this.playbackController = playbackController;
        this.discoveredParty = discoveredParty;
        this.partyInfo = discoveredParty;
        this.latencyOffsets = LatencyOffsets.empty();
        this.uiManager = new PlayerUIManager(PlatformConstants.getErrorCode(), this.partyDuration, this.clock);
        // Added to the bag so cancel() releases it together with the other entries.
        subscriptions.add(uiManager);
        String uri = EndpointUrls.toHostPortString(discoveredParty.host(), discoveredParty.port());
        mapTemplate.setValue("baseUrl", uri);
        this.analytics = analytics;
        this.availabilityPolicy = availabilityPolicy;
        this.preferences = preferences;
    }

    /**
     * Guest entry point. The party is fetched only after the best time sync completes within 30000
     * ms; on time-out or failure the subject gets a TimeSyncTimeoutError result instead. The
     * subject is returned at once and fed later, and nothing is sent if the client has been
     * collected by then.
     */
    @Override
    public Observable<Result<PartyInfo>> fetchParty(String partyId) {
        partyRole = PartyRole.GUEST;
        startTimeSync();

        final ValueSubject<Result<PartyInfo>> subject = new ValueSubject<>(true);

        WeakOptional<AmpPlayerClient> reference = WeakOptional.of(this);
        app.music.loader.Cancellable cancellable = Timeouts.withTimeout(timeSyncManager.getBestSync(), 30000)
                .addCompletionListener(new Future.CompletionListener<TimeSyncStatus>() {
                    @Override
                    public void onComplete(Try<TimeSyncStatus> result) {
                        if (result.isSuccess()) {
                            for (AmpPlayerClient client : reference.asOptional()) {
                                client.loadPartyInfo(partyId, subject);
                            }
                        } else {
                            AnalyticsReporter.getInstance().reportPartyTimeSync(discoveredParty);
                            subject.onNext(new DefaultResult<PartyInfo>(new TimeSyncTimeoutError()));
                        }
                    }
                });

        // The timeout handle lives in the bag so cancel() also stops a wait that is still running.
        subscriptions.add(cancellable);

        return subject;
    }

    @Override
    public Observable<Boolean> isConnected() {
        return playingStream;
    }

    @Override
    public Observable<PartyInfo> fetchPartyInfo() {
        return partyInfoStream;
    }

    @Override
    public Observable<LeaveReason> fetchEndpoint() {
        return stopEventStream;
    }

    /**
     * Accepts one session for the client's lifetime: the same session passed again is only logged,
     * and a different one throws. Playback is wired only after the session's event stream
     * succeeds, and the weak reference lets a collected client skip it.
     */
    @Override
    public void setSession(PartySession partySession) {
        if (zalreTor != null) {
            if (partySession.equals(zalreTor)) {
                com.dralanor.scratch.logging.Logger.warn("SocialAmpPlayerClient", "setZalreTor was called twice on AmpPlayerClient");
                return;
            } else {
                throw new IllegalStateException("setZalreTor was called twice on AmpPlayerClient with a different ZalreTor");
            }
        }

        this.zalreTor = partySession;
        coverResolver.setCoverProvider(partySession.getCache());

        WeakOptional<AmpPlayerClient> reference = WeakOptional.of(this);
        partySession.getEventStream().addSuccessListener(new Future.SuccessListener<Unit>() {
            @Override
            public void onSuccess(Unit aVoid) {
                for (AmpPlayerClient client : reference.asOptional()) {
                    client.initializePlayer();
                }
            }
        });
    }

    /**
     * Package-private, synchronized and callable once. Exceptions from a cycle are logged and the
     * loop carries on, so one failing cycle does not end playback control. An interrupted sleep
     * rechecks the stop conditions, which lets interruptControl end the loop without waiting out
     * the 500 ms.
     */
    synchronized void startControlThread() {
        final WeakOptional<AmpPlayerClient> holder = WeakOptional.of(this);

        if (controlThread != null) {
            throw new IllegalStateException("A control thread has already been created for this player");
        }

        // runs a control cycle every 500 ms until the client is gone or stopped
        controlThread = new Thread(() -> {
            while (true) {
                Option<AmpPlayerClient> client = holder.asOptional();
                try {
                    client.get().runControlCycle();
                } catch (Exception exception) {
                    com.dralanor.scratch.logging.Logger.error("SocialAmpPlayerClient", "Error in Control thread.", exception);
                }
                if (client.isEmpty() || client.get().stopRequested) {
                    return;
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                    if (client.isEmpty() || client.get().stopRequested) {
                        return;
                    }
                }
            }
        }, "SocialAmpPlayerClientControlThread");
        controlThread.start();
    }

    /**
     * Sets the flag before interrupting, so the woken thread sees the stop request when it
     * rechecks.
     */
    private synchronized void interruptControl() {
        stopRequested = true;
        Thread controlThread = this.controlThread;
        if (controlThread != null) {
            controlThread.interrupt();
        }
    }

    /**
     * Reports the Bluetooth-speaker offset, the manual offset and the sum of the
     * AMP_AND_RT_OFFSETS group, each truncated to int.
     */
    private void reportPlaybackStats(SeekSource seekSource) {
        int btSpeaker = (int) latencyOffsets.getOffset(LatencyOffsets.OffsetType.BLUETOOTH_SPEAKER);
        int manual = (int) latencyOffsets.getOffset(LatencyOffsets.OffsetType.MANUAL);
        int restart = (int) latencyOffsets.sumOf(LatencyOffsets.OffsetType.AMP_AND_RT_OFFSETS);
        AnalyticsReporter.getInstance().reportPlayerOffset(seekSource, btSpeaker, manual, restart);
    }

    /**
     * Only a PLAYING status with a current manifest produces analytics: the song start, flagged
     * with whether the availability policy deems it playable, and its loading time taken from the
     * status.
     */
    private void reportPlayingSong(PlayerStatusChange status) {
        if (PlayerState2.PLAYING.equals(status.getStatus())) {
            Option<SongManifest2<TimelineEvent<QueueItem>>> track = playlist.getCurrentManifest();
            if (track.isPresent()) {
                TimelineEvent<QueueItem> event = track.get().getContent();
                Song song = event.getEvent().getSong();
                AnalyticsReporter.getInstance().reportPlayerStart(song, availabilityPolicy.isPlayable(song));
                AnalyticsReporter.getInstance().reportPlayerLoading(song.id(), status.getTransitionDuration());
            }
        }
    }

    /**
     * Synchronized like runControlCycle, so a queue change cannot rewrap manifests while a cycle
     * is swapping them. Both the playing and the pending manifest are refreshed.
     */
    private synchronized void refreshSongs() {
        Iterable<Option<SongManifest2<TimelineEvent<QueueItem>>>> songs = Arrays.asList(
                playlist.getCurrentManifest(), pendingManifests);
        for (Option<SongManifest2<TimelineEvent<QueueItem>>> song : songs) {
            song.forEach(value -> refreshSongContent(value));
        }
    }

    /**
     * Stores the new offsets, reports them as a SEEK and passes their total to the player's
     * setVolume. On the first update after the empty default, a second report with INITIAL
     * follows.
     */
    @Override
    public void setState(LatencyOffsets status) {
        boolean wasEmpty = this.latencyOffsets.equals(LatencyOffsets.empty());
        this.latencyOffsets = status;
        reportPlaybackStats(SeekSource.SEEK);
        this.getPlaybackInfo().getStatusSource().setVolume((int) status.total());
        if (wasEmpty) {
            reportPlaybackStats(SeekSource.INITIAL);
        }
    }

    /**
     * One tick of the control loop, run under the instance lock. Paused metadata pauses playback
     * and drops the pending manifest, and an empty timeline blocks the player. Otherwise the
     * current item is scheduled, the player is unblocked, and the next song is prepared if the
     * current one is near its end.
     */
    synchronized void runControlCycle() {
        if (zalreTor.getMetadata().isPaused()) {
            clearPlaylist();
        } else {
            Option<TimelineEvent<QueueItem>> nextItem = fetchManifests();
            if (nextItem.isEmpty()) {
                resetPlayer();
            } else {
                scheduleManifest(nextItem.get());
                playlist.unblock();
                for (SongManifest2<TimelineEvent<QueueItem>> currentManifest : playlist.getCurrentManifest()) {
                    this.queueNextManifest(currentManifest);
                }
            }
        }
    }

    /**
     * The player stays blocked until reset() unblocks it or a control cycle finds an item again.
     */
    private void resetPlayer() {
        playlist.block();
        clearPendingManifests();
    }

    @Override
    public void refresh() {
        playlist.restartAudioDefault();
    }

    @Override
    public LatencyOffsets getStatus() {
        return latencyOffsets;
    }

    @Override
    public PlayerUIManager getPlayer() {
        return uiManager;
    }

    @Override
    public PartySession getSession() {
        return zalreTor;
    }

    @Override
    public PartyInfo getPartyInfo() {
        return partyInfo;
    }

    @Override
    public DiscoveredParty getDiscoveredParty() {
        return discoveredParty;
    }

    @Override
    public PlayerComponents getPlaybackInfo() {
        return playlist.getComponents();
    }

    /**
     * Prefers the last status the player emitted. Before any emission it builds one from the
     * player's current state, and it returns null only when there is no player.
     */
    @Override
    public PlayerStatusChange getState() {
        PlayerStatusChange state = playerStateStream.getValue();

        return state != null ? state : playlist != null ? new PlayerStatusChange(playlist.getPlayerState())
                                                        : null;
    }

    @Override
    public boolean isPlaying() {
        return playlist != null ? playlist.isMuted() : false;
    }

    @Override
    public void setActive(boolean active) {
        if (playlist != null) {
            if (active) {
                playlist.mute();
            } else {
                playlist.unmute();
            }
        }
    }

    @Override
    public Option<Loader<Song, ExtractorResultSelector>> getQueue() {
        return Option.some(manifestSource).flatMap(PlaybackController.ManifestProvider::getNowPlaying);
    }

    protected void startPlaylist() {
        playlist.start();
    }

    /**
     * Undoes the block set by resetPlayer; a later cycle with an empty timeline blocks again.
     */
    @Override
    public void reset() {
        playlist.unblock();
    }

    /**
     * Fetches the party script for the current party info; it does not stop playback.
     */
    @Override
    public Observable<Result<PartyScript>> stop() {
        return new PartyScriptLoader(partyInfo).fetchScript();
    }

    /**
     * Only restarts audio with the default reason; the session and the control thread keep
     * running.
     */
    @Override
    public void disconnect() {
        if (playlist != null) {
            playlist.restartAudioDefault();
        }
    }

    /**
     * Host entry point. Offline, the party is loaded from the payload immediately. Online, a
     * resync is forced and the load waits up to 10000 ms for the best sync. A failed sync is only
     * logged and reported, and the party is then loaded anyway.
     */
    @Override
    public Observable<Result<PartyInfo>> joinParty(final CreatePartyPayload payload) {
        partyRole = PartyRole.HOST;
        startTimeSync();
        final ValueSubject<Result<PartyInfo>> subject = new ValueSubject<>(true);

        if (internetStatus.isOffline()) {
            loadPartyFromSource(payload, subject);
        } else {
            timeSyncManager.forceResync();
            WeakOptional<AmpPlayerClient> holder = WeakOptional.of(this);
            app.music.loader.Cancellable cancellable = Timeouts.withTimeout(timeSyncManager.getBestSync(), 10000)
                    .addCompletionListener(new Future.CompletionListener<TimeSyncStatus>() {
                        @Override
                        public void onComplete(Try<TimeSyncStatus> timeSyncStatusSuccess) {
                            if (timeSyncStatusSuccess.isFailure()) {
                                com.dralanor.scratch.logging.Logger.debug("SocialAmpPlayerClient",
                                        "Unable to have a good time sync result, " +
                                                "starting the party anyway.");
                                AnalyticsReporter.getInstance().reportPartyCreatedWithoutTimeSync();
                            }

                            for (AmpPlayerClient client : holder.asOptional()) {
                                client.loadPartyFromSource(payload, subject);
                            }
                        }
                    });
            subscriptions.add(cancellable);
        }

        return subject;
    }

    /**
     * Null checks let this run before initializePlayer has set the URL updater or a manifest
     * subscription. The control thread is asked to stop before the pending manifest is cleared and
     * the player stopped.
     */
    @Override
    public void cancel() {
        timeSyncManager.removeParty();
        // The bag holds, among others, the UI manager, the time-sync timeouts and the observers
        // wired by initializePlayer and startTimeSync, so all of them are released here.
        subscriptions.cancel();

        if (urlUpdater != null) {
            urlUpdater.cancelPending();
        }

        if (manifestSubscription != null) {
            manifestSubscription.cancel();
        }

        interruptControl();
        clearPendingManifests();

        if (playlist != null) {
            playlist.stop();
        }
    }

    /**
     * The reason is published first, then the session ends with ActionSource.ENDED, whereas close
     * uses MANUAL.
     */
    @Override
    public void onEndpointChanged(LeaveReason reason) {
        this.stopEventStream.onNext(reason);
        endPartySession(ActionSource.ENDED);
    }

    @Override
    public void close() {
        endPartySession(ActionSource.MANUAL);
    }
}
