/*
 * Runs the host side of a social party. doStart binds observers on the session's queue, metadata,
 * participants, events, cover updates, refreshed info, the repeat toggle and the online
 * configuration, then publishes the party and starts the helpers; doStop stops them again. Queue
 * changes funnel into requestQueueSync, which merges overlapping requests through two atomic flags
 * before rebuilding the segment sync and song files. Party info is rebuilt from live session state
 * and pushed out only when it differs. The repeat flag routes through partyModeToggle either to
 * pausing the surrogates or to publishing the info.
 */
package app.party.manager;

import com.misalia.shared.model.PartyEndpoint;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyInfoImpl;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.configuration.AppConfiguration;
import com.misalia.shared.model.configuration.Experiments;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.listeners.Observable.Subscription;
import com.dralanor.scratch.core.timer.CancellableTask;

import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.async.Future;
import app.async.ImmutableList;
import app.async.Option;
import app.async.Pairs;
import app.async.Try;
import app.async.Unit;
import app.configuration.ExperimentsProvider;
import app.configuration.OfflineRequestFactory;
import app.party2.PartyEndpoints;
import app.party2.PartyModelConverter;
import app.timesync.settings.FeatureFlags;
import app.social.party.ContainerChange;
import app.social.party.ExpiringItemContainer;
import app.social.party.PartySession;
import app.social.party.PlayingQueueSongStatus;
import app.social.party.ZalreTorPermissions;
import app.social.party.item.PartyItem;
import app.social.party.item.PartyParticipant;
import app.social.party.item.QueueItem;
import app.social.party.item.ZalreTorEventItemInfo;
import app.social.party.item.UserProfileInfo;
import app.party.sync.SyncRequestHandler;
import app.storage3.AppFlagsStore;
import app.timesync.SwitchingClock;
import app.experiments.tracking.TimelineEvent;
import app.music.loader.CollectionUtils;
import app.music.loader.EndpointUrls;
import app.music.loader.WeakOptional;
import app.party.endpoint.EndpointManager;
import app.party.endpoint.ZalreTorEnvironment;
import app.money.Wallet;
import app.dornera.OffsetSource;
import app.party.download.SongFilesInfo;
import app.party.download.SongFilesManager;
import app.party.download.SongFilesManager.CacheUpdate;
import app.party.publish.PartyPublisher;
import app.party.publish.PartyPublishing;
import app.party.session.ActivePartySession;
import app.party.session.PartyInfoRefresher;
import app.party.session.SessionPlaybackState;
import app.di.Container;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The active session and the clock are held weakly, as is the session behind the inherited
 * playerRef. Nearly every method fetches them first and returns early, or returns null or a
 * default, once one is gone, so late callbacks after the session is released do nothing.
 */
public class ZalreTorLocalHostEnvironment extends ZalreTorEnvironment implements ReactionStreamSource {

    private static final String TAG = "ZalreTorLocalHostEnvironment";

    private final BaseSegmentSync segmentSync;
    private final PartyInfoRefresher infoRefresher;
    private final OfflineRequestFactory offlineRequestFactory;

    private final AnalyticsReporter analytics;
    /**
     * Guards getCurrentSong: while one call is refreshing the current song, other calls skip the
     * refresh and return the cached value.
     */
    private final AtomicBoolean surrogateRequested = new AtomicBoolean(false);

    private final SyncRequestHandler syncHandler;
    private final List<PartyPublishing> partyListeners;
    private final CancellableTask delayedTask;
    /**
     * True only while the body of syncQueueToParty runs. A request arriving then sets
     * queueSyncPending instead of syncing.
     */
    private final AtomicBoolean queueSyncRunning = new AtomicBoolean(false);
    /**
     * Set by requests that arrive during a running sync. Any number of them collapse into a single
     * extra pass once the running sync finishes.
     */
    private final AtomicBoolean queueSyncPending = new AtomicBoolean(false);

    private final WeakOptional<ActivePartySession> sessionRef;

    private final WeakOptional<SwitchingClock> clockRef;

    /**
     * Last playing song seen on the timeline, or none. Comparing it before and after a refresh
     * detects song changes and the moment the queue runs out.
     */
    private final AtomicReference<Option<PlayingQueueSongStatus>> currentSongRef = new AtomicReference<>(Option.none());

    private final ZalreTorParticipantsManager participantsManager;
    /**
     * One started synchronizer per social endpoint. Only the synchronized syncSurrogateEndpoints
     * adds entries; it and stopAllSurrogates remove them.
     */
    private final Map<PartyEndpoint, ZalreTorSurrogateSynchronizer> surrogates = new HashMap<>();
    private final PartyWatchdog watchdog;

    /**
     * Queue item count from the previous sync. It starts null, so the first sync always counts as
     * a size change.
     */
    private Integer lastQueueSize;
    private final AppFlagsStore appFlags;
    private final Wallet wallet;

    private boolean repeatEnabled = false;
    /**
     * Volatile so getPartyInfo can read the latest value without the lock, while every write
     * happens in a synchronized method.
     */
    private volatile PartyInfo partyInfo;
    private final EndpointManager endpointManager;

    /**
     * Set once by end(); after that scheduleMusicUpdate no longer schedules the friend invite.
     */
    private boolean ended = false;
    /**
     * True when sendPartyInfo ran while the configuration was offline. The next configuration
     * change replays the send through flushPendingSync.
     */
    private boolean pendingSync = false;

    private final SocialReactionTracker reactionTracker;

    /**
     * Present only when the party info names a sticker inventory. Start and stop are forwarded to
     * it.
     */
    private final Option<StickerBotManager> stickerOption;
    // ------------------------------------------------------------------------
    // / Constructor
    // / ---------------------------------------------------------------------

    public ZalreTorLocalHostEnvironment(PartySession party, ActivePartySession activeParty, List<PartyPublishing> listeners, OffsetSource offsetSource) {
        // Builds the participants manager, analytics reporter and feature flags from the shared
        // container, and passes responsibleForPlayer as true.
        this(party,
                activeParty,
                listeners,
                new ZalreTorParticipantsManager(party, SharedContainerHolder.sharedContainer(), offsetSource),
                SharedContainerHolder.sharedContainer(),
                AnalyticsReporter.getInstance(),
                SharedContainerHolder.sharedContainer().getInstance(FeatureFlags.class),
                true);
    }

    public ZalreTorLocalHostEnvironment(
            PartySession party,
            ActivePartySession activeParty,
            List<PartyPublishing> listeners,
            ZalreTorParticipantsManager participantsManager,
            Container container,
            AnalyticsReporter analytics,
            FeatureFlags featureFlags,
            boolean responsibleForPlayer) {
        super(container, party, activeParty.getInfo());

        this.sessionRef = WeakOptional.of(activeParty);
        this.partyInfo = activeParty.getInfo();
        this.endpointManager = EndpointManager.forInfo(partyInfo);
        this.analytics = analytics;

        party.setSyncState(PartySession.SyncState.SYNCED);
        this.partyListeners = listeners;

        new SessionPlaybackState(activeParty);

        SwitchingClock playback = container.getInstance(SwitchingClock.class);

        this.clockRef = WeakOptional.of(playback);
        this.syncHandler = new SyncRequestHandler(party, true);

        this.segmentSync = new PartySegmentSync(playback, party, activeParty);
        // getPartyInfo reads the field assigned a few lines above, so this line must stay after
        // that assignment.
        this.infoRefresher = new PartyInfoRefresher(getPartyInfo());
        this.participantsManager = participantsManager;
        this.watchdog = new PartyWatchdog(this, activeParty, party, infoRefresher, container, responsibleForPlayer);
        this.offlineRequestFactory = container.getInstance(OfflineRequestFactory.class);
        // The request factory starts with the initial info. resumeParty, sendPartyInfo and doStop
        // later switch its offline flag.
        this.offlineRequestFactory.setPartyInfo(partyInfo);
        // A single task is shared by scheduleMusicUpdate for the friend invite; end() cancels it.
        this.delayedTask = container.getInstance(CancellableTask.TaskScheduler.class).createTask();
        this.appFlags = container.getInstance(AppFlagsStore.class);
        this.wallet = container.getInstance(Wallet.class);
        this.reactionTracker = new SocialReactionTracker(party, featureFlags);

        // initialize sticker bot manager if this is a sticker-enabled party
        String stickerInventoryId = activeParty.getInfo().stickerName();
        // A null sticker name leaves stickerOption empty, so doStart and doStop skip the sticker
        // bot.
        if (stickerInventoryId != null) {
            this.stickerOption = Option.some(new StickerBotManager(
                    party.getParticipants(),
                    party.getStickerQueue(),
                    stickerInventoryId,
                    appComponent
            ));
        } else {
            this.stickerOption = Option.none();
        }
    }

    /**
     * Reconciles the surrogate map with the endpoints in the current info. Each social endpoint
     * without a surrogate gets a new one. Surrogates whose endpoint is no longer listed are
     * stopped and removed. An empty or null endpoint list stops them all.
     */
    private synchronized void syncSurrogateEndpoints() {
        if (!CollectionUtils.isNullOrEmpty(partyInfo.endpoints())) {
            //Update surrogate list based on new endpoints
            Set<PartyEndpoint> currentEndPoints = new HashSet<>();

            for (PartyEndpoint e : PartyEndpoints.sortedSocialEndpoints(partyInfo.endpoints())) {
                currentEndPoints.add(e);
                if (!surrogates.containsKey(e)) {
                    // The surrogate is started before it is stored. If building or starting it
                    // throws, the error is logged and the endpoint stays absent, so the next call
                    // tries it again.
                    try {
                        String partyUri = EndpointUrls.toHostPortString(e.host(), e.port());
                        ZalreTorSurrogateSynchronizer surrogate = new ZalreTorSurrogateSynchronizer(partyInfo, partyUri, playerRef.get());
                        surrogate.start();
                        surrogates.put(e, surrogate);
                    } catch (Exception ex) {
                        com.dralanor.scratch.logging.Logger.error(TAG, "Couldn't connect to social endpoint", ex);
                    }
                }
            }


            // The iterator's remove drops entries while walking the map. Any key not in the
            // current social endpoint set is stopped first, including keys for endpoints that are
            // still listed but not social.
            Iterator<Map.Entry<PartyEndpoint, ZalreTorSurrogateSynchronizer>> iterator = surrogates.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<PartyEndpoint, ZalreTorSurrogateSynchronizer> next = iterator.next();
                if (!currentEndPoints.contains(next.getKey())) {
                    stopSurrogate(next.getValue());
                    iterator.remove();
                }
            }
        } else if (!surrogates.isEmpty()) {
            stopAllSurrogates();
        }

        // Reached both after reconciling and after stopping everything, so the warning also covers
        // the case where every connection attempt failed.
        if (surrogates.isEmpty()) {
            com.dralanor.scratch.logging.Logger.warn(TAG, "No endpoints available, won't be synchronizing with online surrogate for " + partyInfo);
        }
    }

    /**
     * Each PartyPublisher's stop future overwrites the previous one, so waiter ends up as the last
     * publisher's stop, or an already succeeded future when there is none. resumeParty runs only
     * if both that future and the script runner's stop-and-delete succeed.
     */
    private void stopPartyStream() {
        ActivePartySession party = sessionRef.get();
        if (party == null) {
            return;
        }

        Future<Unit> waiter = Future.succeeded(Unit.INSTANCE);

        for (PartyPublishing listener : partyListeners) {
            if (listener instanceof PartyPublisher) {
                waiter = listener.stop();
            }
        }

        waiter.zip(party.getScriptRunner().stopAndDelete())
                .addSuccessListener(result -> resumeParty(result));
    }

    /**
     * A configuration change replays a send that was deferred while offline; otherwise it does
     * nothing.
     */
    private void onOnlineConfigChanged(Subscription subscription, OnlineConfiguration onlineConfiguration) {
        flushPendingSync();
    }

    /**
     * Matches queue items by song id, so every queued copy of the song is passed to updateItem,
     * not just the first.
     */
    private void removeSongFromQueue(Song song) {
        PartySession party = playerRef.get();
        if (party == null) {
            return;
        }

        ImmutableList<QueueItem> songs = party.getQueue().getSnapshot();
        List<QueueItem> songsToRemove = new ArrayList<>();

        for (QueueItem songEvent : songs) {
            if (songEvent.getSong().id().equals(song.id())) {
                songsToRemove.add(songEvent);
            }
        }

        for (QueueItem songEvent : songsToRemove) {
            party.getQueue().updateItem(songEvent);
        }
    }


    /**
     * Metadata changes force a song sync even when the queue size is unchanged, then refresh the
     * party info.
     */
    private void onQueueRefreshed(Subscription subscription, ContainerChange<?> change) {
        requestQueueSync(true);
        refreshPartyInfo();
    }


    /**
     * Unlike updatePartyInfo, this notifies every listener as well as the active session, and it
     * leaves the surrogates alone.
     */
    private synchronized void applyPartyInfo(PartyInfo updatedInfo) {
        this.partyInfo = updatedInfo;

        for (PartyPublishing listener : partyListeners) {
            listener.updateParty(this.partyInfo);
        }

        for (ActivePartySession party : sessionRef.asOptional()) {
            party.updateInfo(this.partyInfo);
        }
    }

    /**
     * Any queue change first checks whether the playing item was removed, then requests a
     * non-forced sync. That sync rebuilds only if the item count differs from lastQueueSize.
     */
    private void onQueueItemsRemoved(Subscription subscription, ContainerChange<QueueItem> change) {
        skipRemovedCurrentSong(change);
        requestQueueSync(false);
    }

    /**
     * Bound to participant changes. It refreshes the info, which carries the participant list, and
     * reports the pending participant count to analytics.
     */
    private void onQueueSkipped(PartySession party, Subscription subscription, ContainerChange<?> change) {
        refreshPartyInfo();
        analytics.setPartyParticipants(party.getParticipants().getPendingItemCount());
    }

    /**
     * A cover update also calls removeSongFromQueue for its song, and every cache update forces a
     * song sync.
     */
    private void onCoverChanged(Subscription subscription, CacheUpdate cacheUpdate) {
        if (cacheUpdate.getType() == SongFilesInfo.ContentType2.COVER) {
            removeSongFromQueue(cacheUpdate.getSong());
        }
        requestQueueSync(true);
    }

    private void onPartyInfoChanged(Subscription subscription, PartyInfo update) {
        updatePartyInfo(update);
    }

    /**
     * Receives the values emitted by setRepeatEnabled through partyModeToggle.
     */
    private void onPartyModeToggled(Subscription subscription, Boolean partyMode) {
        dispatchPartyUpdate(partyMode);

    }

    /**
     * Once the queue has a current song, the observer cancels its own subscription, so
     * scheduleMusicUpdate runs only once per binding.
     */
    private void onPlaybackStarted(PartySession party, Subscription subscription, ContainerChange<QueueItem> change) {
        if (party.getQueue().getCurrentSong() != null) {
            subscription.cancel();
            scheduleMusicUpdate();
        }
    }

    private void onEventsChanged(Subscription subscription, ContainerChange<ZalreTorEventItemInfo> change) {
        cleanEventContainer();
    }

    /**
     * Subscribed to the publish future in sendPartyInfo. It cancels the script runner, passes the
     * filtered queue with false, disables analytics, pauses the metadata, chooses what to play
     * next, refreshes the info and resets the refresher's object id.
     */
    private void onPartyStopped(Unit unit) {
        ActivePartySession activePartySession = sessionRef.get();
        PartySession party = playerRef.get();

        if (activePartySession == null || party == null) {
            return;
        }

        activePartySession.getScriptRunner().cancel();

        updateSharedQueue(false);

        analytics.setAnalyticsEnabled(false);

        party.getMetadata().setPaused(true);

        updatePlaybackQueue();
        refreshPartyInfo();

        infoRefresher.resetObjectId();
    }

    /**
     * Every observer goes into the inherited subscriptions, so they all end together. The queue
     * change stream gets two observers: one handles removals and syncing, and one waits for
     * playback to start.
     */
    private void bindListeners() {
        PartySession party = playerRef.get();
        ActivePartySession activeParty = sessionRef.get();

        if (party == null || activeParty == null) {
            return;
        }

        subscriptions.attachOperation(party.getStateStream(), this::onQueueUpdated);
        subscriptions.attachOperation(party.getMetadata().observeChanges(), this::onQueueRefreshed);
        subscriptions.attachOperation(party.getQueue().observeChanges(), this::onQueueItemsRemoved);
        subscriptions.attachOperation(party.getParticipants().observeChanges(), (subscription, change) -> onQueueSkipped(party, subscription, change));
        subscriptions.attachOperation(activeParty.getSongFiles().getCoverUpdates(), this::onCoverChanged);
        subscriptions.attachOperation(infoRefresher.getInfoSignal(), this::onPartyInfoChanged);
        subscriptions.attachOperation(partyModeToggle, this::onPartyModeToggled);
        subscriptions.attachOperation(party.getQueue().observeChanges(), (subscription, change) -> onPlaybackStarted(party, subscription, change));
        subscriptions.attachOperation(party.getEvents().observeChanges(), this::onEventsChanged);
        // The consumer holds this environment weakly. Each emission of disconnected participants
        // calls payMonetizationCoins on it.
        subscriptions.subscribeWeakConsumer(participantsManager.getDisconnectedParticipants(), this, (s, participants, binder) -> binder.payMonetizationCoins());
        subscriptions.attachOperation(appComponent.getConfigurationObservable(), (subscription, onlineConfiguration) -> onOnlineConfigChanged(subscription, onlineConfiguration));
    }

    /**
     * A completion listener receives the Try whether pausing succeeded or failed, so the stream
     * stop runs in both cases.
     */
    private void handleEndOfQueueReset(Try<List<Unit>> result) {
        stopPartyStream();
    }

    /**
     * Called once a publisher's publish result and the participants observable have both produced
     * a value, as combined by zip in doStart.
     */
    private void startPlayback(Pairs.Pair2<?, ?> result) {
        partyServiceHandle.start();
        // Published, the party is live: the store's observers refresh (the player's LIVE pill).
        readyState.onNext(true);
    }

    /**
     * Clears the cached song before handling the end of the queue, so the next timeline miss does
     * not trigger it again.
     */
    private void resetCurrentSong(PlayingQueueSongStatus status) {
        currentSongRef.set(Option.none());
        handleEndOfQueue();
        refreshPartyInfo();
    }

    /**
     * The status is stamped with the clock's current time. The info is refreshed only when the new
     * event differs from the song captured before this lookup; the same event again, or a missing
     * previous song mapped to null, decides this.
     */
    private void onCurrentSongLoaded(SwitchingClock playback, PartySession party, Option<PlayingQueueSongStatus> currentSongRefValue, TimelineEvent<QueueItem> songEvent) {
        final long time = playback.currentTime();
        PlayingQueueSongStatus status = new PlayingQueueSongStatus(songEvent, time);

        currentSongRef.set(Option.some(status));
        party.getQueue().setCurrentSong(songEvent.getEvent());

        QueueItem currentSong = currentSongRefValue.map(PlayingQueueSongStatus::getSong).orNull();
        if (!songEvent.getEvent().equals(currentSong)) {
            refreshPartyInfo();
        }
    }

    /**
     * Only a previously cached song triggers resetCurrentSong. A timeline that stays empty across
     * calls therefore handles the end of the queue once, on the transition.
     */
    private void clearCurrentSongOnFailure(Option<PlayingQueueSongStatus> currentSongRefValue) {
        currentSongRefValue.forEach(this::resetCurrentSong);
    }

    /**
     * Works on a converted copy, so the stored partyInfo is untouched until applied. Participants
     * without a profile id are dropped and the rest are sorted by ascending join time; join times
     * 30 and 10 give the order 10, 30. The current song is set to null when none is cached.
     */
    private synchronized PartyInfo buildPartyInfo() {
        PartyInfoImpl partyCopy = PartyModelConverter.toPartyInfoImpl(partyInfo);

        PartySession party = playerRef.get();
        if (party == null) {
            return partyCopy;
        }

        partyCopy.setNumberOfParticipants(party.getParticipants().getPendingItemCount());
        partyCopy.setParticipants(party.getParticipants().getSnapshot()
                .sorted((u1, u2) -> (int) (u1.getJoinTime() - u2.getJoinTime()))
                .filter(u -> u.getProfileId() != null)
                .<app.social.party.item.UserProfile>map(p -> {
                    UserProfileInfo.UserProfileInfoBuilder builder = new UserProfileInfo.UserProfileInfoBuilder();
                    builder.withProfileId(p.getProfileId());
                    builder.withName(p.name());
                    builder.withAssignedColor(p.getAssignedColor());
                    builder.withPictureUrl(p.getPictureUrl());
                    builder.withVerified(p.isVerified());
                    return builder.build();
                })
                .toMutableList()
        );

        partyCopy.setPlaybackState(party.getPlayerController().getPlayerState());
        partyCopy.setIsPrivate(party.getMetadata().isPartyPrivate());

        currentSongRef.get()
                .ifPresentOrElse(
                        songEvent -> partyCopy.setCurrentSong(songEvent.getSong().getSong()),
                        () -> partyCopy.setCurrentSong(null));

        return partyCopy;
    }

    /**
     * Runs after the stream and script are stopped. It marks requests offline, passes the filtered
     * queue with true, restarts playback selection and re-enables analytics.
     */
    private void resumeParty(Pairs.Pair2<Unit, Unit> unitUnitPair2) {
        offlineRequestFactory.setOffline(true);
        updateSharedQueue(true);
        updatePlaybackQueue();
        analytics.setAnalyticsEnabled(true);
    }

    /**
     * Passes the first size minus keepCount events of the snapshot to updateItems. With 50 events
     * and a keep count of 20, indices 0 to 29 are passed.
     */
    private void trimEventQueue(int eventContainerItemCountCleaningKeepCount) {
        PartySession party = playerRef.get();
        if (party == null) {
            return;
        }

        final ImmutableList<ZalreTorEventItemInfo> invites = party.getEvents().getSnapshot();
        final ImmutableList<ZalreTorEventItemInfo> cleanedEvents = invites.subList(0, invites.size() - eventContainerItemCountCleaningKeepCount);
        party.getEvents().updateItems(cleanedEvents);
    }

    /**
     * Publishing needs an online configuration. When it is offline, the send is recorded in
     * pendingSync and the configuration is refreshed, and onOnlineConfigChanged retries later.
     */
    private synchronized void sendPartyInfo() {
        offlineRequestFactory.setOffline(false);

        if (!appComponent.getConfiguration().online()) {
            pendingSync = true;
            appComponent.refresh();
            return;
        }

        pendingSync = false;
        PartyInfo party = getPartyInfo();

        Future<Unit> future = Future.succeeded(Unit.INSTANCE);

        // Only the last PartyPublisher's publish future is kept for the onPartyStopped
        // subscription below.
        for (PartyPublishing listener : partyListeners) {
            if (listener instanceof PartyPublisher) {
                future = listener.publish(party);
            }
        }

        for (ZalreTorSurrogateSynchronizer surrogate : surrogates.values()) {
            surrogate.flushSync();
        }

        // With no publisher, this subscribes to the already succeeded future created above.
        future.subscribe(this::onPartyStopped);
    }

    /**
     * Each call deposits the configured host reward when monetization is enabled, then tells the
     * coordinator, if the session still exists.
     */
    private void payMonetizationCoins() {
        Experiments experiments = ExperimentsProvider.getInstance().getExperiments();
        if (!experiments.monetizationEnabled()) {
            return;
        }

        double reward = experiments.coinsRewardForHost();
        wallet.deposit(reward);

        for(PartySession party : playerRef.asOptional()) {
            party.getPartyCoordinator().coinsRewarded(reward);
        }
    }

    /**
     * Unpauses the metadata, then makes each surrogate resync before pausing its synchronization,
     * and combines the pause futures. With no session it reports success at once with a single
     * unit.
     */
    private Future<List<Unit>> collectSurrogateResults() {
        PartySession party = playerRef.get();
        if (party == null) {
            return Future.succeeded(Collections.singletonList(Unit.INSTANCE));
        }

        party.getMetadata().setPaused(false);

        List<Future<Unit>> waiters = new ArrayList<>();

        for (ZalreTorSurrogateSynchronizer surrogate : surrogates.values()) {
            surrogate.resyncNow();
            waiters.add(surrogate.pauseSynchronization());
        }

        return Future.allOf(waiters);
    }

    /**
     * When the current item is playable, the next item is started, falling back to the first
     * unfinished one; if neither exists the player stops. With no current item and repeat off, the
     * first unfinished item starts. With no current item, repeat on and nothing playing, the
     * player stops. A current item that is not playable changes nothing.
     */
    private void updatePlaybackQueue() {

        PartySession party = playerRef.get();
        if (party == null) {
            return;
        }

        QueueItem currentServerSong = party.getQueue().getCurrentSong();

        if (currentServerSong != null && currentServerSong.isPlayable()) {
            QueueItem nextItem = party.getQueue().getNextItem(currentServerSong);

            if (nextItem == null) {
                nextItem = party.getQueue().getFirstUnfinished();
            }

            if (nextItem != null) {
                party.getPlayerController().startItem(nextItem);
            } else {
                party.getPlayerController().stop();
            }

        } else if (currentServerSong == null && !isRepeatEnabled()) {
            QueueItem item = party.getQueue().getFirstUnfinished();
            if (item != null) {
                party.getPlayerController().startItem(item);
            }
        } else if (currentServerSong == null && !party.getPlayerController().isPlaying()) {
            party.getPlayerController().stop();
        }
    }

    /**
     * Clearing pendingSync here means a later configuration change will not replay an older
     * deferred publish.
     */
    private synchronized void startPartyRequest() {
        pendingSync = false;

        collectSurrogateResults()
                .addCompletionListener(this::handleEndOfQueueReset);
    }

    /**
     * A threshold of zero or less turns trimming off. With a threshold of 50, trimming starts when
     * 50 or more events are pending.
     */
    private void cleanEventContainer() {
        PartySession party = playerRef.get();
        if (party == null) {
            return;
        }

        AppConfiguration config = appComponent.getConfiguration().appConfiguration();

        ExpiringItemContainer<ZalreTorEventItemInfo> events = party.getEvents();

        if (config.eventContainerItemCountCleaningThreshold() > 0) {
            if (events.getPendingItemCount() >= config.eventContainerItemCountCleaningThreshold()) {
                trimEventQueue(config.eventContainerItemCountCleaningKeepCount());
            }
        }
    }

    private synchronized void flushPendingSync() {
        if (pendingSync) {
            sendPartyInfo();
        }
    }

    /**
     * The equality check skips the listener and session notifications when nothing visible
     * changed.
     */
    private synchronized void refreshPartyInfo() {
        PartyInfo partyArgument = buildPartyInfo();
        if (!partyArgument.equals(partyInfo)) {
            applyPartyInfo(partyArgument);
        }
    }

    /**
     * Runs on each session state change. It advances the sync window of every repository that
     * reports itself stale.
     */
    private synchronized void updateQueueItems() {
        PartySession party = playerRef.get();
        if (party == null) {
            return;
        }

        for (ExpiringItemContainer<?> item : party.getRepositories()) {
            if (item.isStale()) {
                item.advanceSyncWindow();
            }
        }

    }

    /**
     * The very first time this device hosts, it only records that in the coordinator and the
     * flags. Later parties schedule the friend invite with a delay of 100_000 unless end() has
     * already run. The task joins subscriptions, so it is torn down with them.
     */
    private void scheduleMusicUpdate() {
        PartySession party = playerRef.get();
        if (party == null) {
            return;
        }

        if (appFlags.hasCreatedFirstPartyHost()) {
            if (ended) {
                return;
            }
            delayedTask.schedule(() -> party.getPartyCoordinator().inviteFriends(), 100_000);
            subscriptions.add(delayedTask);
        } else {
            party.getPartyCoordinator().hostFirstPartyCreated();
            appFlags.markHostCreatedFirstParty();
        }
    }

    /**
     * true takes the surrogate pause and stream stop path; false publishes the info.
     */
    private void dispatchPartyUpdate(boolean createParty) {
        if (createParty) {
            startPartyRequest();
        } else {
            sendPartyInfo();
        }
    }

    /**
     * The cached value is read before the timeline lookup, so both handlers compare against the
     * song from before this refresh.
     */
    private void subscribeCurrentSong(SwitchingClock playback, PartySession party) {
        Option<PlayingQueueSongStatus> currentSongRefValue = currentSongRef.get();

        party.getQueue().getTimeline().ifPresentOrElse(
                songEvent -> onCurrentSongLoaded(playback, party, currentSongRefValue, songEvent),
                () -> clearCurrentSongOnFailure(currentSongRefValue));
    }

    /**
     * Keeps only songs whose service type is not the music library and hands them to the queue
     * together with the flag.
     */
    private void updateSharedQueue(boolean isOnline) {
        PartySession party = playerRef.get();
        if (party == null) {
            return;
        }

        final ImmutableList<QueueItem> events = party.getQueue().getSnapshot();

        final ImmutableList<QueueItem> onlineSongs = events.filter(e -> e.getSong().musicServiceType()!= MusicService.Type.MUSICLIBRARY);
        party.getQueue().updateItemsAndNotify(onlineSongs, isOnline);
    }

    /**
     * Errors are logged and swallowed, so one failing surrogate does not stop the loop in
     * stopAllSurrogates.
     */
    private void stopSurrogate(ZalreTorSurrogateSynchronizer surrogate) {
        try {
            surrogate.stop();
        } catch (Exception e) {
            com.dralanor.scratch.logging.Logger.error(TAG, "Error stopping surrogate synchronization", e);
        }
    }

    /**
     * Only the first removed item that is still marked as playing is handled. Playback moves to
     * the item after its sort value, or stops if none exists.
     */
    private void skipRemovedCurrentSong(ContainerChange<QueueItem> change) {
        PartySession party = playerRef.get();

        if (party == null) {
            return;
        }

        for (PartyItem songEvent : change.getItems()) {
            if (songEvent instanceof QueueItem) {
                QueueItem currentSong = (QueueItem) songEvent;

                // if the current song was removed in this change batch then skip it
                if (songEvent.getRemovedTime() > 0 && currentSong.isPlaying()) {
                    com.dralanor.scratch.logging.Logger.info(TAG, "The currently removed song was removed, we skip to next");

                    QueueItem item = party.getQueue()
                            .findItemAfter(currentSong.getSortValue());

                    if (item != null) {
                        party.getPlayerController().startItem(item);
                    } else {
                        party.getPlayerController().stop();
                    }

                    // no need to continue
                    break;
                }
            }
        }
    }

    private void onQueueUpdated(Subscription subscription, ContainerChange<?> containerChange) {
        updateQueueItems();
    }

    /**
     * Without repeat-all the player stops. With repeat-all it restarts from the first unfinished
     * item, and does nothing if no such item exists.
     */
    private void handleEndOfQueue() {
        PartySession party = playerRef.get();
        if (party == null) {
            return;
        }

        if (!party.getMetadata().isRepeatAll()) {
            com.dralanor.scratch.logging.Logger.info(TAG, "Reached the end of the queue, stopping the player");
            party.getPlayerController().stop();
        } else {
            QueueItem firstItem = party.getQueue().getFirstUnfinished();
            if (firstItem != null) {
                com.dralanor.scratch.logging.Logger.info(TAG, "Reached the end of the queue, repeating all");
                party.getPlayerController().startItem(firstItem);
            }
        }
    }

    /**
     * Synchronized, so a request from another thread or a reentrant request sees queueSyncRunning
     * set and is queued as pending. A live party rebuilds only when the sync is forced or the item
     * count changed. For example, 5 items after 5 with no forcing skips the rebuild, while 6 after
     * 5 rebuilds.
     */
    private synchronized void syncQueueToParty(boolean mustSyncSong) {

        ActivePartySession party = sessionRef.get();
        SwitchingClock playback = clockRef.get();
        PartySession userParty = playerRef.get();

        if (party == null || playback == null || userParty == null) {
            return;
        }

        try {
            queueSyncRunning.set(true);

            if (!userParty.getMetadata().isEnded()) {
                final Integer shoppingCount = userParty.getQueue().getItemCount();
                boolean sizeChanged = !shoppingCount.equals(lastQueueSize);
                lastQueueSize = shoppingCount;

                if (mustSyncSong || sizeChanged) {
                    com.dralanor.scratch.logging.Logger.debug(TAG, "Social queue changed, rebuilding party script. forced = " + mustSyncSong + " anyModification " + sizeChanged);

                    segmentSync.sync();

                    party.getSongFiles().sync();
                }
            } else if (party.getScript() != null) {
                com.dralanor.scratch.logging.Logger.debug(TAG, "Social party has ended, ending the party");
                party.setScript(null);
                party.finishStop();
            }
        } catch (Exception e) {
            com.dralanor.scratch.logging.Logger.error(TAG, "Couldn't synchronize social queue to party queue", e);
        } finally {
            // The finally block clears the flag even after an exception, so later requests are not
            // all stuck as pending.
            queueSyncRunning.set(false);
        }

        // A pending request is replayed once, using this call's mustSyncSong value.
        if (queueSyncPending.get()) {
            queueSyncPending.set(false);
            requestQueueSync(mustSyncSong);
        }
    }

    private void stopAllSurrogates() {
        for (ZalreTorSurrogateSynchronizer surrogate : surrogates.values()) {
            stopSurrogate(surrogate);
        }

        surrogates.clear();
    }


    // ------------------------------------------------------------------------
    // / Base methods
    // / ---------------------------------------------------------------------


    @Override
    public synchronized Future<Unit> doStart() {

        // Listeners are bound first, so changes made during the rest of the start are observed. A
        // forced queue sync follows, then the surrogates, watchdog and sync handler start.
        bindListeners();

        // request an initial sync on start
        requestQueueSync(true);

        analytics.reportZalreTorStatus("host", true);

        syncSurrogateEndpoints();

        watchdog.start();
        syncHandler.start();

        // The first publish goes to every listener, not only the publishers, with info built from
        // the live session.
        PartyInfo party = buildPartyInfo();

        for (PartyPublishing listener : partyListeners) {
            listener.publish(party);
        }

        participantsManager.start();

        // All four permission slots get the default level.
        ZalreTorPermissions.PermissionLevel permission = ZalreTorPermissions.DEFAULT_PERMISSION;
        ZalreTorPermissions permissions = new ZalreTorPermissions(permission, permission, permission, permission);

        for(PartySession party1 : playerRef.asOptional()) {
            party1.getMetadata().setMusicActions(permissions);
            party1.getMetadata().setParticipantLimit(3);
        }

        reactionTracker.start();
        stickerOption.forEach(StickerBotManager::start);

        // start the party service once publishing has succeeded
        for (PartyPublishing listener : partyListeners) {
            // The player service and ready state wait for both the publish result and the
            // participants stream. Attaching to subscriptions cancels the wait when they are torn
            // down.
            if (listener instanceof PartyPublisher) {
                (((PartyPublisher) listener)).publishResults()
                        .zip(participantsManager.getParticipantsObservable())
                        .addSuccessListener(this::startPlayback)
                        .attachTo(subscriptions);
            }
        }


        return super.doStart();
    }

    /**
     * The base stop runs first and its future is returned. The helpers are stopped afterwards, and
     * every listener is stopped, not only publishers.
     */
    @Override
    public synchronized Future<Unit> doStop() {
        Future<Unit> unitFuture = super.doStop();

        stickerOption.forEach(StickerBotManager::stop);

        reactionTracker.stop();

        syncHandler.stop();
        participantsManager.stop();

        stopAllSurrogates();

        watchdog.stop();

        for (PartyPublishing listener : partyListeners) {
            listener.stop();
        }

        offlineRequestFactory.setOffline(false);

        analytics.setAnalyticsEnabled(false);

        return unitFuture;
    }


    /**
     * Returns null when the participants manager has no local participant.
     */
    @Override
    public PartyParticipant getLocalParticipant() {
        return getParticipantsManager().getLocalParticipant().orNull();
    }

    @Override
    public EndpointManager getEndpointManager() {
        return endpointManager;
    }

    @Override
    public boolean isRepeatEnabled() {
        return repeatEnabled;
    }

    /**
     * Idempotent: only the first call cancels the delayed invite and the coordinator.
     */
    @Override
    public void end() {
        if (!ended) {
            ended = true;

            delayedTask.cancel();

            for(PartySession party : playerRef.asOptional()) {
                party.getPartyCoordinator().cancel();
            }
        }
    }

    @Override
    public PartyInfo getPartyInfo() {
        return partyInfo;
    }

    /**
     * Live while the party runs and a publisher has published it.
     */
    @Override
    public boolean isLive() {
        for (PartyPublishing listener : partyListeners) {
            if (isStarted() && listener instanceof PartyPublisher
                    && ((PartyPublisher) listener).publishResults().getOptional().isPresent()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applied from the refresher's info signal. It updates the session and reconciles surrogates
     * with the new endpoints, but does not notify the listeners.
     */
    synchronized void updatePartyInfo(PartyInfo updatedInfo) {
        this.partyInfo = updatedInfo;

        for (ActivePartySession party : sessionRef.asOptional()) {
            party.updateInfo(updatedInfo);
        }

        syncSurrogateEndpoints();
    }


    /**
     * Besides storing the flag, it emits it through partyModeToggle, which drives
     * dispatchPartyUpdate.
     */
    @Override
    public void setRepeatEnabled(boolean enabled) {
        repeatEnabled = enabled;
        partyModeToggle.onNext(enabled);
    }


    /**
     * Refreshes the cached song from the timeline unless another refresh is already in progress,
     * then returns the cached value. It returns null when any weak reference is gone.
     */
    @Override
    public PlayingQueueSongStatus getCurrentSong() {

        ActivePartySession party = sessionRef.get();
        SwitchingClock playback = clockRef.get();
        PartySession session = playerRef.get();

        if (party == null || playback == null || session == null) {
            return null;
        }

        if (surrogateRequested.compareAndSet(false, true)) {
            subscribeCurrentSong(playback, session);
            surrogateRequested.set(false);
        }

        return currentSongRef.get().orNull();

    }

    @Override
    public SyncRequestHandler handler() {
        return syncHandler;
    }


    /**
     * Unlike refreshPartyInfo, this applies the rebuilt info even when it equals the current one.
     */
    void refreshParticipants() {
        applyPartyInfo(buildPartyInfo());
    }

    ZalreTorParticipantsManager getParticipantsManager() {
        return participantsManager;
    }


    /**
     * Runs the sync on the calling thread when none is running; otherwise it only marks one as
     * pending for the running sync to replay.
     */
    void requestQueueSync(boolean mustSyncSong) {
        if (!queueSyncRunning.get()) {

            syncQueueToParty(mustSyncSong);

        } else {
            queueSyncPending.set(true);
        }
    }

}
