/*
 * Runs an Android party session as host or guest, tracking a role and a connection state and
 * pushing this facade into a state relay on every change of either. Hosting (observePartyInfo) and
 * joining (connectTo) both wait on that relay until the state reads STOPPED, mark it STARTING,
 * start the party services, build a video view on the main thread, then fetch party info, bind the
 * music and chat player services, and mark STARTED once the client reports ready. observeQueue
 * tears all of this down by cancelling the shared subscription list and unbinding the services.
 * leaveParty must run before the rest, since it injects dependencies and creates the party
 * manager, video helper and ready signal the other methods use.
 */
package com.misalia.android.party;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.ViewGroup;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.AppOutOfDateException;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.billing.PaywallGate;
import com.misalia.android.common.helpers.BackgroundTasks;
import com.misalia.android.common.youtube.YoutubeUrlFetcher;
import com.misalia.android.location.NetworkConnection;
import com.misalia.android.music.library.MusicLibraryProvider;
import com.misalia.android.audio.route.BluetoothRouter;
import com.misalia.android.hotspot.HotspotController;
import com.misalia.android.video.service.participant.ParticipantState;
import com.misalia.android.service.ChatPlayerService;
import com.misalia.android.service.MusicPlayerService;
import com.misalia.android.ui.player.helpers.FloatingVideoHelper;
import com.misalia.android.ui.player.helpers.PlayerVideoHelper;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.platform.RoutedDeviceInfo;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.dralanor.scratch.listeners.CancellableList;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.logging.Logger;
import app.party.AmpPlayerClient;
import app.party.PartyController;
import app.party.PartyJoiner;
import app.party.PartySession;
import app.party.PlayerState2;
import app.party.PlayerStatusChange;
import app.connection.InternetStatusSource;
import app.feedback.LeaveReason;
import app.client.android.music.service.MusicServiceRegistry;
import app.client.android.music.service.browse.MusicResultPresenter;
import app.routes.NetworkState;
import app.routes.RoutesHolder;
import app.client.main.offset.OffsetService;
import e.a.a.t0.bluetooth.BluetoothSpeakerLatencyService;
import app.party.ui.PlayerUIManager;
import app.party.ui.SongProgress;
import app.shared.SharedContainerHolder;
import app.async.Future;
import app.async.FutureImpl;
import app.async.Option;
import app.async.Try;
import app.async.Unit;
import app.configuration.ExperimentsProvider;
import app.cover.CoverUrlCache;
import app.cover.NoOpCoverUrlCache;
import app.cover.PartyUpdateService;
import app.experiments.tracking.CancellableTask;
import app.social.party.ContainerChange;
import app.social.party.PartyParticipantContainer;
import app.social.party.item.QueueItem;
import app.party.video.VideoChatController;
import app.timesync.TimeSyncStatus;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AndroidPartyFacade implements PlayerService, BluetoothRouter.RouteListener {
    private static final String TAG = "AndroidPartyFacadeImpl";
    /**
     * Fallback cache that getLibrary returns when no party session exists; it is also handed to
     * the music library on leaveParty and on every stop.
     */
    private final NoOpCoverUrlCache defaultAudioSettings = new NoOpCoverUrlCache();

    /**
     * Holds the subscriptions and tasks started for the current party; observeQueue cancels them
     * all at once, so anything added here lives only until the next stop.
     */
    private final CancellableList subscriptions = new CancellableList();
    /**
     * Receives this facade whenever the role or connection state changes; start-up code subscribes
     * here and re-checks partyState on each push.
     */
    private final ValueSubject<PlayerService> stateRelay = new ValueSubject<>(true);
    /**
     * Emits a unit when refreshSessionState finds a routed device and video chat while the app is
     * in the foreground; its value is cleared on each refresh, and its latest value on each stop.
     */
    private final ValueSubject<Unit> eventRelay = new ValueSubject<>(true);
    private final ValueSubject<ConnectionQuality> connectionStateRelay = new ValueSubject<>(true);
    /**
     * Carries the milliseconds left on the countdown started by reconnect, ending with 0.
     */
    private final ValueSubject<Long> tickRelay = new ValueSubject<>(true);
    private final Context context;

    private SongPreloader songPreloader;

    @Inject HotspotController hotspotController;

    private final PlayerRemote remote;

    @Inject PartyFilesProvider partyFileObserver;
    @Inject NetworkConnection networkConnection;
    @Inject MusicLibraryProvider musicLibraryCache;
    @Inject AppSessionState emptyReason;
    @Inject InternetStatusSource internetStatus;

    private final PartyFlags playerState;
    private LeaveReason lastError;
    private YoutubeUrlFetcher playerView;
    private ConnectionState partyState = ConnectionState.STOPPED;
    private PartyRole2 role = PartyRole2.NONE;
    private ConnectionQuality connectionState = ConnectionQuality.NORMAL;
    /**
     * Completed by the invite-popup task; a fresh instance is created on leaveParty and on every
     * stop.
     */
    private FutureImpl<Unit> readySignal;
    private CountDownTimer stickerTimer;
    private PlayerVideoHelper videoPlayer;
    /**
     * Publishes TRUE when the music player service connects and FALSE when it disconnects; both
     * the start path and the stop path wait on it.
     */
    private final ValueSubject<Boolean> musicBoundRelay = new ValueSubject<>(true);

    /**
     * Set only at the end of the background connect step, after TRUE has already been published;
     * bind and unbind consult these flags.
     */
    private boolean musicBound = false;
    private boolean chatBound = false;
    private MusicPlayerService musicService;
    private ChatPlayerService chatService;

    private ServiceConnection musicServiceConnection = new ServiceConnection() {
        // Runs on a background task: casts the binder to the service's local binder, starts the
        // service, then publishes TRUE so onMusicServiceAcquired can continue the start.
        private void connectMusicService(IBinder service) {
            MusicPlayerService.LocalBinder binder = (MusicPlayerService.LocalBinder) service;
            musicService = binder.getService();
            musicService.start();
            musicBoundRelay.onNext(Boolean.TRUE);
            Logger.debug(TAG, "Music service connected...");
            musicBound = true;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The connect work is moved off this callback's thread, so musicService can still be
            // null for a short time after the callback returns.
            BackgroundTasks.runInBackground(() -> {
                connectMusicService(service);
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Publishing FALSE lets a pending stop in onMusicServiceStopped move the state to
            // STOPPED and complete its future.
            musicBoundRelay.onNext(Boolean.FALSE);
            musicService = null;
            Logger.debug(TAG, "Music service disconnected...");
            musicBound = false;
        }
    };

    /**
     * Follows the same pattern as the music connection, except that nothing observes chat binding;
     * only chatService and chatBound change.
     */
    private ServiceConnection chatServiceConnection = new ServiceConnection() {
        private void connectChatService(IBinder service) {
            ChatPlayerService.LocalBinder binder = (ChatPlayerService.LocalBinder) service;
            chatService = binder.getService();
            chatService.start();
            Logger.debug(TAG, "Chat service connected...");
            chatBound = true;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BackgroundTasks.runInBackground(() -> {
                connectChatService(service);
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            chatService = null;
            Logger.debug(TAG, "Chat service disconnected...");
            chatBound = false;
        }
    };

    private com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler taskScheduler;
    private FloatingVideoHelper videoHelper;

    @Inject
    MusicServiceRegistry musicServiceRegistry;

    @Inject
    PaywallGate checkPaywall;

    @Inject
    OffsetService syncService;

    private AndroidPartyManager partyServices;

    /**
     * Only stores the context and builds the remote and flags; the injected fields and
     * partyServices stay null until leaveParty runs.
     */
    public AndroidPartyFacade(final Context context) {
        this.context = context;
        remote = new PlayerRemote(this, subscriptions);
        playerState = new PartyFlags();
    }

    @Override
    public Observable<PlayerService> stateChanged() {
        return stateRelay;
    }

    @Override
    public CoverUrlCache getLibrary() {
        // Prefers the live session's cache and falls back to the no-op cache when there is no
        // session, for example before hosting or after a stop.
        if (getPlayer() != null) {
            return getPlayer().getCache();
        }
        return defaultAudioSettings;
    }

    @Override
    public PlayerRemote getRemote() {
        return remote;
    }

    @Override
    public Option<VideoChatController<ParticipantState>> observeParticipants() {
        // Follows the current stream player to its party and that party's video chat typed for
        // ParticipantState; empty when no player exists.
        return partyServices.getStreamPlayer().map(app.social.party.PartySession::getCurrentParty).map(party -> party.getVideoChat(ParticipantState.class));
    }

    @Override
    public synchronized Future<PartyInfo> observePartyInfo() {
        // Only one party at a time: any role other than NONE fails at once, without changing any
        // state.
        if (getRole() != PartyRole2.NONE) {
            return Future.failed(new Exception("A party is already running as a " + getRole()));
        }
        FutureImpl<PartyInfo> ready = new FutureImpl<>();

        // The role is set before any async work, so a failure path that calls observeQueue finds
        // HOST and actually shuts down.
        setHostRole();

        // Runs on each state push and starts work only once partyState is STOPPED, cancelling
        // itself first so the start happens once; while a previous party is still STOPPING it just
        // logs and waits for the next push.
        subscriptions.add(stateRelay.subscribe((sub, serviceData) -> {
            if (partyState == ConnectionState.STOPPED) {
                sub.cancel();

                setStarting();

                subscriptions.add(partyServices.startParty().addListener(new Future.Listener<PartyInfo>() {
                    @Override
                    public void onFailure(Exception exception) {
                        // A failed start is torn down with reason UNKNOWN before the caller's
                        // future fails.
                        observeQueue(LeaveReason.UNKNOWN);
                        ready.fail(new Exception("Unable to start party."));
                    }

                    @Override
                    public void onSuccess(PartyInfo val) {
                        Logger.debug(TAG, "Starting host events...");
                        // Order on success: wait for host-ready to set up the session, start the
                        // file player and network connection, watch participants, then bind client
                        // events; the caller's future succeeds only after that binding completes.
                        observeMusicReady();
                        startHostServices();
                        subscribeToPlayerEvents();
                        bindClientEvents().addListener(new Future.Listener<Unit>() {
                            @Override
                            public void onFailure(Exception ex) {
                                observeQueue(LeaveReason.UNKNOWN);
                                ready.fail(new Exception("Unable to properly bind client events"));
                            }

                            @Override
                            public void onSuccess(Unit unit) {
                                ready.succeed(val);
                            }
                        });
                    }
                }));
            } else
                Logger.debug(TAG, "Waiting for service to become ready... (" + partyState + ")");
        }));

        return ready;
    }

    private void observeMusicReady() {
        // single() takes the first host-ready value; initializeSession ignores it, so the session
        // is set up whether that value is true or false.
        subscriptions.add(partyServices.getHostReady().single().subscribe((sub, ready) -> {
            initializeSession(sub, ready);
        }));
    }

    private void startHostServices() {
        partyFileObserver.startPlayer();
        // The network connection is started on the main thread; the metadata loader gets the live
        // session cache, or the no-op cache if no session exists yet.
        AmpApplication.runOnMainThread(() -> {
            startTimer();
        });
        musicLibraryCache.setMetadataLoader(getLibrary());
    }

    @Override
    public void leaveParty() {
        // Dependencies are injected here, so injected fields are null until this has run; each
        // call also replaces the party manager and pushes the state relay.
        AmpApplication.getAppComponent().inject(this);

        musicLibraryCache.setMetadataLoader(defaultAudioSettings);
        // The scheduler is kept for schedulePartyInvitePopup.
        taskScheduler = SharedContainerHolder.sharedContainer().getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class);

        partyServices = new AndroidPartyManager(context);
        stateRelay.onNext(this);
        readySignal = new FutureImpl<>();

        BluetoothSpeakerLatencyService bluetooth = SharedContainerHolder.sharedContainer()
                .getInstance(BluetoothSpeakerLatencyService.class);

        videoHelper = new FloatingVideoHelper(context);
    }

    @Override
    public app.social.party.PartySession getPlayer() {
        // Returns null instead of an empty Option when no stream player exists.
        return partyServices.getStreamPlayer().orNull();
    }

    @Override
    public synchronized Future<Unit> observeQueue(LeaveReason reason) {
        // With role NONE and the state STOPPING or STOPPED, this returns an already-succeeded
        // future, so a second call during or after a stop does nothing.
        final ConnectionState state = partyState;
        if (getRole() == PartyRole2.NONE &&
                (state == ConnectionState.STOPPING || state == ConnectionState.STOPPED)) {
            return Future.succeeded(Unit.INSTANCE);
        }

        // Stored for getSyncMode.
        this.lastError = reason;

        setStopping();

        PartyRole2 oldRole = getRole();
        Future<Unit> shutdown;
        // The role is reset before shutdown starts, so the single-party guards pass again, and
        // joinGuestSession and startGuestEvents drop any late callbacks because the role is no
        // longer GUEST.
        role = PartyRole2.NONE;
        // Both the guest and host branches call stopParty; with no role, the shutdown counts as
        // already done.
        switch (oldRole) {
            case GUEST:
                shutdown = getReadyFutureForGuest();
                break;
            case HOST:
                shutdown = getReadyFutureForHost();
                break;
            default:
                shutdown = Future.succeeded(Unit.INSTANCE);
                break;
        }

        hotspotController.stopHotspot();

        if (songPreloader != null) {
            songPreloader.stop();
            songPreloader = null;
        }

        AmpApplication.getBluetoothRoutingListener().removeListener(this);

        partyFileObserver.stopPlayer();

        // Clears the latest relay values, replaces the ready signal and cancels every party
        // subscription and task before any service is released.
        connectionStateRelay.clearLatest();
        readySignal = new FutureImpl<>();
        eventRelay.clearLatest();
        subscriptions.cancelAll();
        playerState.reset();

        musicLibraryCache.setMetadataLoader(defaultAudioSettings);

        if (playerView != null) {
            playerView.reset();
            playerView = null;
        }

        // With a music service present, the returned future joins the party shutdown with the
        // service reporting unbound. This subscription is made after cancelAll and is not added to
        // the shared list, so it lives until onMusicServiceStopped cancels it.
        if (musicService != null) {
            FutureImpl<Unit> musicUnbound = new FutureImpl<>();
            Future<Unit> composite = shutdown.zip(musicUnbound).map(ignore -> Unit.INSTANCE);

            musicBoundRelay.subscribe((sub, bound) -> onMusicServiceStopped(musicUnbound, sub, bound));

            musicService.stop();
            // unbindMusicService calls onServiceDisconnected directly, which publishes FALSE and
            // so completes the wait set up above.
            unbindMusicService();
            unbindChatService();
            videoHelper.clearVideoView();
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
            videoPlayer = null;
            return composite;
        } else {
            setStopped();
            musicBoundRelay.clearLatest();
        }

        unbindMusicService();
        unbindChatService();
        videoHelper.clearVideoView();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        videoPlayer = null;

        return shutdown;
    }

    @Override
    public Option<PartyInfo> observeCurrentParty() {
        return partyServices.getPartyInfoStream();
    }

    public ConnectionQuality getConnectionQuality() {
        return connectionState;
    }

    @Override
    public DiscoveredParty getDiscoveredParty() {
        return partyServices.getLocalParty();
    }

    public OnlineConfiguration getOnlineConfiguration() {
        // Blocks until the online configuration yields its first value.
        return com.dralanor.scratch.listeners.BlockingOperations.getFirst(AmpApplication.getOnlineConfiguration());
    }

    @Override
    public Observable<Long> getLatency() {
        return tickRelay;
    }

    public YoutubeUrlFetcher getPlayerView() {
        // Lazily creates one fetcher under the facade's lock; observeQueue resets and clears it,
        // so the next call after a stop builds a new one.
        if (playerView == null) {
            synchronized (this) {
                if (playerView == null) {
                    playerView = new YoutubeUrlFetcher(context);
                }
            }
        }
        return playerView;
    }

    @Override
    public Option<PartySession> observeHosts() {
        return partyServices.getCurrentSession();
    }

    @Override
    public Future<PartyInfo> joinParty(String query) {
        FutureImpl<PartyInfo> future = new FutureImpl<>();
        PartyRole2 oldRole = getRole();
        // A guest does no search: the call returns the current party info, or fails if there is
        // none.
        if (oldRole == PartyRole2.GUEST) {
            partyServices.getPartyInfoStream().match(new Option.Callbacks<PartyInfo>() {
                @Override
                public void onNone() {
                    future.fail(new Exception("A party is already running as a " + getRole()));
                }

                @Override
                public void onSome(PartyInfo val) {
                    future.succeed(val);
                }
            });
        } else {
            // Otherwise the query runs through a search presenter, and handleSearchResult settles
            // the future once the results are final; the role is captured now, before the search
            // completes.
            MusicResultPresenter presenter = new MusicResultPresenter();
            subscriptions.add(presenter.getObservable().subscribe((sub, updatedPresenter) -> {
                handleSearchResult(future, oldRole, sub, updatedPresenter);
            }));
            presenter.setQuery(query);
            presenter.loadNextPage();
        }

        return future;
    }

    @Override
    public void reconnect() {
        // Starts a countdown only when none is running. Its length comes from the experiment
        // value, and it ticks about every 100 ms; for 1000 ms, the relay gets about 900, 800 and
        // so on, then 0, and the timer is cleared so a later call can start a new one.
        if (stickerTimer == null) {
            int minTimeBetweenEachStickerInMs = ExperimentsProvider.getInstance().getExperiments().minTimeBetweenEachStickerInMs();
            stickerTimer = new CountDownTimer(minTimeBetweenEachStickerInMs, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tickRelay.onNext(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    tickRelay.onNext(0L);
                    stickerTimer = null;
                }
            };

            stickerTimer.start();
        }
    }

    @Override
    public ConnectionState getConnectionState() {
        return partyState;
    }

    @Override
    public Observable<Unit> observeUsers() {
        return eventRelay;
    }

    @Override
    public Option<MusicService.Type> observeServiceTypes() {
        // Music service type of the current party; none when no session exists.
        app.social.party.PartySession player = getPlayer();
        if (player == null) {
            return Option.none();
        }
        return Option.some(player.getCurrentParty())
                .map(party -> party.getPartyInfo().musicServiceType());
    }

    @Override
    public ValueSubject<Boolean> observeAvailable() {
        return partyServices.getHostReady();
    }

    @Override
    public Option<SongProgress> observeMessages() {
        // Progress info of the controller's player, present only when both the player and its info
        // exist.
        return observeErrors().flatMap(client -> {
            if (client.getPlayer() != null && client.getPlayer().getPlayerInfo() != null) {
                return Option.some(client.getPlayer().getPlayerInfo());
            }
            return Option.none();
        });
    }

    @Override
    public FloatingVideoHelper getVideoHelper() {
        return videoHelper;
    }

    @Override
    public Observable<Song> observeSong() {
        return partyFileObserver.getSongSubject();
    }

    @Override
    public synchronized Future<PartySession> connectTo(DiscoveredParty party) {
        // Same single-party guard as hosting; the role is set to GUEST before the join starts, so
        // joinGuestSession accepts the result.
        if (getRole() != PartyRole2.NONE) {
            return Future.failed(new Exception("A party is already running as a " + getRole()));
        }

        PartyJoiner pickPartyPresenter = SharedContainerHolder.sharedContainer()
                .getInstance(PartyJoiner.class);
        setGuestRole();

        CancellableTask<PartySession> task = pickPartyPresenter.join(party);
        // The join task sits in the shared list, so a stop cancels it.
        subscriptions.add(task);

        FutureImpl<PartySession> future = new FutureImpl<>();
        subscriptions.add(task.getResult().addCompletionListener(result -> {
            onPartyJoined(future, result);
        }));

        return future;
    }

    @Override
    public LeaveReason getSyncMode() {
        return lastError;
    }

    @Override
    public ValueSubject<ConnectionQuality> observeQuality() {
        return connectionStateRelay;
    }

    @Override
    public PartyRole2 getRole() {
        return role;
    }

    @Override
    public PlayerVideoHelper getPlayerHelper() {
        return videoPlayer;
    }

    @Override
    public PartyFlags getPartyFlags() {
        return playerState;
    }

    @Override
    public long getPartyId() {
        // The value comes from the countdown relay fed by reconnect's timer, with 0 as the default
        // in the Option chain.
        return Option.some(tickRelay.getValue()).orElse(0L);
    }

    @Override
    public Future<Unit> observeQueueChanges() {
        return readySignal;
    }

    @Override
    public Option<PartyController> observeErrors() {
        return partyServices.getClientStream();
    }

    private void onMusicServiceStopped(FutureImpl<Unit> musicUnbound, Observable.Subscription sub, Boolean bound) {
        // On FALSE it sets STOPPED, cancels itself and clears the latest bound value. The unbound
        // future is completed on every value received, including a TRUE seen first.
        if (!bound) {
            setStopped();
            sub.cancel();
            musicBoundRelay.clearLatest();
        }
        musicUnbound.succeed(Unit.INSTANCE);
    }

    private Future<Unit> getReadyFutureForGuest() {
        return partyServices.stopParty();
    }

    private Future<Unit> getReadyFutureForHost() {
        return partyServices.stopParty();
    }

    private void unbindMusicService() {
        // On Android, unbindService does not call onServiceDisconnected, so it is called by hand
        // to clear the service reference and publish FALSE.
        if (musicBound) {
            context.unbindService(musicServiceConnection);
            musicServiceConnection.onServiceDisconnected(null);
        }
    }

    private void unbindChatService() {
        if (chatBound) {
            context.unbindService(chatServiceConnection);
            chatServiceConnection.onServiceDisconnected(null);
        }
    }

    private void onConnectionQualityChanged(TimeSyncStatus.Status status) {
        // A good sync status maps to NORMAL and any other to SLOW; OFFLINE is set only in
        // initPlayerSession.
        setConnectionState(status.isGood()
                ? ConnectionQuality.NORMAL
                : ConnectionQuality.SLOW);
    }

    private void setConnectionState(ConnectionQuality state) {
        Logger.debug(TAG, "Updating connection state to " + state);
        connectionState = state;
        connectionStateRelay.onNext(state);
    }

    private void initializeSession(Observable.Subscription sub, Boolean ready) {
        initPlayerSession();
    }

    private void initPlayerSession() {
        // Registers for Bluetooth route changes (observeQueue removes the listener), refreshes
        // session state, and marks OFFLINE when the internet source reports offline.
        AmpApplication.getBluetoothRoutingListener().addListener(this);

        refreshSessionState();

        if (internetStatus.isOffline()) {
            setConnectionState(ConnectionQuality.OFFLINE);
        }

        Option<PartySession> streamer = partyServices.getCurrentSession();
        // Iterating the Option runs the body only when a session is present; each sync update then
        // sets the connection quality.
        for (PartyUpdateService service : streamer.map(PartySession::getSyncService)) {
            subscriptions.add(service.getUpdates().addSuccessListener(this::onConnectionQualityChanged));
        }
    }

    private void handleSearchResult(FutureImpl result, PartyRole2 oldRole, Observable.Subscription sub, MusicResultPresenter presenter) {
        // While the presenter reports an offset, the future is left alone and the next emission
        // decides. Once loading stops, empty results fail the future, a host adds the results to
        // its queue, and with no role a new party is hosted from them.
        if (presenter.hasOffset()) {
            if (!presenter.getResults().isEmpty()) {
                presenter.isLoading();
            }
        } else if (!presenter.isLoading()) {
            if (presenter.getResults().isEmpty()) {
                result.fail(new Exception("No result for query."));
            } else if (oldRole == PartyRole2.HOST) {
                getPlayer().getQueue().addSongs(presenter.getResults());

                partyServices.getPartyInfoStream().match(new Option.Callbacks<PartyInfo>() {
                    @Override
                    public void onNone() {
                        // A host with no party info is stopped with reason UNKNOWN before the
                        // future fails.
                        observeQueue(LeaveReason.UNKNOWN);
                        result.fail(new Exception("A party is already running as a " + getRole() + " but no party info found. Stopping that party."));
                    }

                    @Override
                    public void onSome(PartyInfo val) {
                        result.succeed(val);
                    }
                });
            } else {
                Future<PartyInfo> future = createPartyFromTracks(presenter.getResults());
                subscriptions.add(future.addListener(new Future.Listener<PartyInfo>() {
                    @Override
                    public void onSuccess(final PartyInfo val) {
                        result.succeed(val);
                    }

                    @Override
                    public void onFailure(final Exception ex) {
                        result.fail(ex);
                    }
                }));
            }
        }
    }

    private Future<PartyInfo> createPartyFromTracks(List<MusicResult> apiTracks) {
        // Hosting starts through observePartyInfo; once it succeeds, the tracks are queued and the
        // first one is played.
        Future<PartyInfo> future = observePartyInfo();
        subscriptions.add(future.addSuccessListener(info -> addTracksForPartyInfo(apiTracks, info)));
        return future;
    }

    private void addTracksForPartyInfo(List<MusicResult> apiTracks, PartyInfo val) {
        observeErrors().ifPresent(client -> observeCurrentPartyForTracks(apiTracks, client));
    }

    private void observeCurrentPartyForTracks(List<MusicResult> tracks, PartyController client) {
        // items.get(0) relies on a non-empty list; handleSearchResult reaches this path only with
        // non-empty results.
        List<QueueItem> items = getPlayer().getQueue().addSongs(tracks);
        // All tracks are queued; the first one starts.
        getPlayer().getPlayerController().playItem(items.get(0));
    }

    private void notifyHostReady(Unit ready) {
        // Runs once the host's client session is ready.
        checkPaywall.checkFreePartiesPaywall();
    }

    private void notifyGuestReady(Unit ready) {
        checkPaywall.checkFreeJoinsPaywall();
    }

    private void subscribeToPlayerEvents() {
        // Watches each participant container of the current stream player for its first change.
        partyServices.getStreamPlayer().map(app.social.party.PartySession::getParticipants).forEach(this::subscribeToPlayer);
    }

    private void subscribeToPlayer(PartyParticipantContainer account) {
        // single() means each container triggers refreshSessionState only once per subscription.
        subscriptions.add(account.observeChanges().single().subscribe((s, con) -> onStateUpdate(s, con)));
    }

    private void onStateUpdate(Observable.Subscription sub, ContainerChange event) {
        refreshSessionState();
    }

    private synchronized void refreshSessionState() {
        // Each refresh first resets the ended flag and the event value, then stops early if there
        // is no video chat controller, no routed device or no available video.
        playerState.setEnded(false);
        eventRelay.clearValue();

        Option<RoutedDeviceInfo> device = SharedContainerHolder.sharedContainer().getInstance(RoutesHolder.class).getRoutes().getDevices();
        VideoChatController<ParticipantState> userPresenter = observeParticipants().orNull();
        if (userPresenter == null) {
            return;
        }

        boolean hasVideoChat = userPresenter.isVideoAvailable();

        if (!device.isPresent() || !hasVideoChat) {
            return;
        }
        // With a device and video present, a backgrounded app only marks the party ended, while a
        // foreground app gets an event instead.
        if (AmpApplication.isInBackground()) {
            playerState.setEnded(true);
        } else {
            eventRelay.onNext(Unit.INSTANCE);
        }

    }

    private Future<Unit> bindClientEvents() {
        // Fails at once when no client controller exists; otherwise builds the video view on the
        // main thread and then runs initClientSession, whose future completes after the music
        // service binds and the client reports ready.
        Option<PartyController> client = observeErrors();
        PartyController player = client.orNull();
        if (player == null) {
            return Future.failed(new Exception("Player client wasn't created."));
        }

        return createVideoViewFuture(player).then(result -> {
            return startClientSession(player, result);
        });
    }

    private Future<Unit> createVideoViewFuture(PartyController client) {
        FutureImpl<Unit> future = new FutureImpl<>();
        AmpApplication.runOnMainThread(() -> {
            createVideoViewAsync(future, client);
        });
        return future;
    }

    private void createVideoViewAsync(FutureImpl<Unit> future, PartyController player) {
        createVideoView(future, player);
    }

    private synchronized void createVideoView(FutureImpl<Unit> future, PartyController player) {
        final ConnectionState state = partyState;
        // If a stop has begun, this returns without completing the future, so the start chain it
        // belongs to stays pending.
        if (state == ConnectionState.STOPPED ||
                state == ConnectionState.STOPPING) {
            return;
        }

        NetworkState connection = SharedContainerHolder.sharedContainer().getInstance(NetworkState.class);
        // Network state is enabled before the view is built.
        connection.enable();

        Try<AttributeSet> attributes = readVideoAttributesAsync();
        // A failed attribute read fails the start future with the underlying exception.
        if (attributes.isFailure()) {
            Logger.error(TAG, "Unable to load video view attribute");
            future.fail(attributes.getException().get());
            return;
        }

        AttributeSet attributeSet = attributes.get();
        // Full width with wrapped height, no controls, and a player that is not released when the
        // view detaches from a window.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        VideoView videoWidget = new VideoView(context, attributeSet);
        videoWidget.setControls(null);
        videoWidget.setReleaseOnDetachFromWindow(false);
        videoWidget.setLayoutParams(params);

        videoHelper.setVideoView(videoWidget);

        // Ties the new view, the lazily created fetcher and the client controller together;
        // getPlayerHelper returns this until a stop clears it.
        videoPlayer = new PlayerVideoHelper(videoWidget, getPlayerView(), player);

        future.succeed(Unit.INSTANCE);
    }

    private Future<Unit> startClientSession(PartyController player, Unit val) {
        return initClientSession(player);
    }

    private Try<AttributeSet> readVideoAttributesAsync() {
        // Wraps the IO and XML parse exceptions so createVideoView can fail the future instead of
        // throwing.
        return Try.attempt(this::readVideoAttributes);
    }

    private AttributeSet readVideoAttributes() throws IOException, XmlPullParserException {
        // XML resource holding the video view attributes
        XmlPullParser parser = context.getResources().getXml(2131951623);
        // Advances from the document start to the root element's start tag, so the returned set
        // reads that element's attributes.
        parser.next();
        parser.nextTag();
        return Xml.asAttributeSet(parser);
    }

    private void subscribePlayerCallbacks() {
        observeErrors().ifPresent(this::subscribePlayerEvents);
    }

    private void onPartyJoined(FutureImpl<PartySession> future, Try<PartySession> result) {
        joinGuestSession(result, future);
    }

    private synchronized void joinGuestSession(Try<PartySession> result, FutureImpl<PartySession> future) {
        // Results that arrive after the role has left GUEST, for example after a stop, are
        // dropped.
        if (getRole() != PartyRole2.GUEST) {
            return;
        }

        result.match(streamer -> {
            waitForServiceReady(future, streamer);
        }, exception -> {
            onGuestJoinFailed(future, exception);
        });
    }

    private void waitForServiceReady(FutureImpl<PartySession> future, PartySession streamer) {
        // Like the host path, waits on the state relay until the state reads STOPPED.
        subscriptions.add(stateRelay.subscribe((sub, val) -> {
            startGuestWhenReady(future, streamer, sub, val);
        }));
    }

    private void startGuestWhenReady(FutureImpl<PartySession> future, PartySession streamer, Observable.Subscription sub, PlayerService val) {
        if (partyState == ConnectionState.STOPPED) {
            sub.cancel();
            startGuestEvents(future, streamer);
        } else {
            Logger.debug(TAG, "Waiting for service to become ready... (" + partyState + ")");
        }
    }

    private void onGuestJoinFailed(FutureImpl<PartySession> future, Exception ex) {
        // The partial join is torn down first. A JoinException carrying error code 1000 is turned
        // into AppOutOfDateException; every other exception, or a different code, is passed
        // through unchanged.
        observeQueue(LeaveReason.UNKNOWN);
        Option.some(ex)
                .ofType(PartyJoiner.JoinException.class)
                .flatMap(PartyJoiner.JoinException::getErrorCode)
                .filter(code -> code == 1000)
                .ifPresentOrElse(code -> {
                    future.fail(new AppOutOfDateException());
                }, () -> future.fail(ex));
    }

    private synchronized void startGuestEvents(FutureImpl<PartySession> future, PartySession streamer) {
        if (getRole() != PartyRole2.GUEST) {
            return;
        }

        Logger.debug(TAG, "Starting guest events...");

        // The session is stored before the start, so getCurrentSession finds it; the force-allowed
        // flag is copied from the session state's isSearching.
        partyServices.setCurrentSession(streamer);
        streamer.getPlayback().getControls().setForceAllowed(emptyReason.isSearching());

        setStarting();
        observeMusicReady();
        subscribeToPlayerEvents();
        subscriptions.add(bindClientEvents().addListener(new Future.Listener<Unit>() {
            @Override
            public void onFailure(Exception ex) {
                observeQueue(LeaveReason.UNKNOWN);
                future.fail(new Exception("Unable to properly bind client events"));
            }

            @Override
            public void onSuccess(Unit val) {
                future.succeed(streamer);
            }
        }));
    }

    private void bindMusicService() {
        // BIND_AUTO_CREATE creates the service if it is not running; the connection callbacks then
        // update the flag and the relay.
        if (!musicBound) {
            Intent intent = MusicPlayerService.createIntent(context);
            context.bindService(intent, musicServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void bindChatService() {
        if (!chatBound) {
            Intent intent = ChatPlayerService.createIntent(context);
            context.bindService(intent, chatServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void onMusicServiceAcquired(FutureImpl<Unit> future, Observable.Subscription subscription, Boolean bound) {
        // TRUE moves on to waiting for the first client-ready value; FALSE fails the start future.
        if (bound) {
            subscription.cancel();

            subscriptions.add(partyServices.getClientReady().single().subscribe((sub2, bound2) -> {
                onMusicBoundReady(future, sub2, bound2);
            }));
        } else {
            future.fail(new Exception("Unable to acquire music player service."));
        }
    }

    private void onMusicBoundReady(FutureImpl<Unit> future, Observable.Subscription sub2, Boolean ready) {
        // STARTED is set on the first client-ready value, whatever that value is.
        setStarted();
        future.succeed(Unit.INSTANCE);
    }

    private void subscribePlayerEvents(PartyController client) {
        // Player changes and client state changes are both delivered on the main thread.
        subscriptions.add(client.getPlayer().getPlayerChanges().observeOn(com.dralanor.scratch.dispatch.MainThreadDispatcher.create()).subscribe((sub, player) -> {
            onPlaybackUpdate(sub, player);
        }));

        subscriptions.add(client.getStateStream().observeOn(com.dralanor.scratch.dispatch.MainThreadDispatcher.create()).subscribe((sub, val) -> {
            onPlaybackStarted(sub, val);
        }));
    }

    private void onPlaybackStarted(Observable.Subscription sub, PlayerStatusChange change) {
        // The first PLAYING status cancels this subscription, so the popup is scheduled at most
        // once per subscription.
        if (change.getStatus().equals(PlayerState2.PLAYING)) {
            sub.cancel();

            System.currentTimeMillis();

            schedulePartyInvitePopup();
        }
    }

    private void schedulePartyInvitePopup() {
        boolean networkAvailable = getConnectionQuality() != ConnectionQuality.OFFLINE;
        // Scheduled only when the connection is not OFFLINE and the online configuration enables
        // it; after 115000 ms (115 s) the ready signal completes, and because the task is in the
        // shared list, a stop cancels it.
        if (networkAvailable && getOnlineConfiguration().appConfiguration().invitePopupActivated()) {
            com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler scheduler = taskScheduler;

            com.dralanor.scratch.core.timer.CancellableTask task = scheduler.createTask();
            task.schedule(() -> sendInviteTimeout(), 115000L);

            subscriptions.add(task);
        }
    }

    private void sendInviteTimeout() {
        readySignal.succeed(Unit.INSTANCE);
    }

    private Future<Unit> initClientSession(PartyController client) {
        FutureImpl<Unit> future = new FutureImpl<>();
        // The first party info triggers service binding; any endpoint value delivered later stops
        // the party with that value as the reason.
        subscriptions.add(client.fetchPartyInfo().single().subscribe((sub, info) -> {
            onPartyInfoChanged(future, sub, info);
        }));

        subscriptions.add(client.fetchEndpoint().single()
                .observeOn(com.dralanor.scratch.dispatch.MainThreadDispatcher.create()).subscribe((sub, code) -> {
                    onPlayerError(sub, code);
                }));

        // Guests get a song preloader unless their client is an AmpPlayerClient with the
        // native-player experiment on.
        if (getRole() == PartyRole2.GUEST && !isNativeSpotifyGuest(client)) {
            songPreloader = new SongPreloader();
        }

        // The paywall check chosen depends on the role at the time this is called.
        if (getRole() == PartyRole2.GUEST) {
            future.addSuccessListener((Future.SuccessListener<Unit>) this::notifyGuestReady);
        } else if (getRole() == PartyRole2.HOST) {
            future.addSuccessListener((Future.SuccessListener<Unit>) this::notifyHostReady);
        }

        return future;
    }

    private void onPartyInfoChanged(FutureImpl<Unit> future, Observable.Subscription sub, PartyInfo info) {
        bindMusicService();
        // The chat service is bound only when the party info enables chat.
        if (info.chatEnabled()) {
            bindChatService();
        }

        subscribePlayerCallbacks();

        // Waits for the music service's bound state before the start can finish.
        subscriptions.add(musicBoundRelay.subscribe((sub2, bound) -> {
            onMusicServiceAcquired(future, sub2, bound);
        }));
    }

    private boolean isNativeSpotifyGuest(PartyController player) {
        return player instanceof AmpPlayerClient
                && ExperimentsProvider.getInstance().getExperiments().useNativePlayerSpotifyGuests();
    }

    private void onPlayerError(Observable.Subscription sub, LeaveReason code) {
        observeQueue(code);
    }

    private void onPlaybackUpdate(Observable.Subscription sub, PlayerUIManager player) {
        SongProgress progress = player.getPlayerInfo();
        // Only guests with a preloader react; each player change switches it to the current song.
        if (songPreloader != null && progress != null) {
            songPreloader.switchSong(progress.getSong());
        }
    }

    private void setStopping() {
        // Each state and role setter pushes the relay, so waiting subscribers re-check partyState.
        partyState = ConnectionState.STOPPING;
        stateRelay.onNext(this);
    }

    private void setStarting() {
        partyState = ConnectionState.STARTING;
        stateRelay.onNext(this);
    }

    private void setStarted() {
        partyState = ConnectionState.STARTED;
        stateRelay.onNext(this);
    }

    private void setStopped() {
        partyState = ConnectionState.STOPPED;
        stateRelay.onNext(this);
    }

    private void setHostRole() {
        role = PartyRole2.HOST;
        stateRelay.onNext(this);
    }

    private void setGuestRole() {
        role = PartyRole2.GUEST;
        stateRelay.onNext(this);
    }

    private void startTimer() {
        networkConnection.start();
    }

    /**
     * Reads participants through a method reference at use time, so it always sees whichever party
     * is current.
     */
    private final AudioController audioController = new AudioController(this::observeParticipants);

    @Override
    public AudioController audioController() {
        return audioController;
    }
}
