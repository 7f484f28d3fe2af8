/*
 * Runs one party session on the client: it joins or creates a party over HTTP, then measures the
 * clock gap to the party's time sources before building playback. When the first time-sync result
 * arrives, setupPlayer wires the script download, the segment, cover and lyrics downloaders, the
 * segmented datasource, the player, the audio modifiers and frame seeking. Nearly every piece is
 * registered in one subscription manager, so cancel tears them down together and then stops the
 * player separately. The online configuration is tracked from construction and read when a host's
 * timeout watchdog is set up. syncEvents, syncControls, playerUIEvents and seekFrames rely on
 * objects that exist only after setupPlayer has run.
 */
package com.misalia.core;

import com.misalia.core.entity.StopCause;
import com.misalia.core.itchoperation.PartiesHttpService;
import com.misalia.core.partyscript.FuturePartyScriptManager;
import com.misalia.core.partyscript.PartyScriptDownloader;
import com.misalia.core.player.AmpAudioModifierMuter;
import com.misalia.core.player.AmpAudioModifierPipeline;
import com.misalia.core.player.AmpAudioPlayer;
import com.misalia.core.player.AmpSequenceUnmuteAt;
import com.misalia.core.player.AudioSegmentedDatasource;
import com.misalia.core.player.FrameSeeker;
import com.misalia.core.player.FrameSeeking;
import com.misalia.core.playerUI.ActionPause;
import com.misalia.core.playerUI.ActionResume;
import com.misalia.core.playerUI.ActionSkip;
import com.misalia.core.playerUI.ActionStop;
import com.misalia.core.playerUI.CoverDownloader;
import com.misalia.core.playerUI.LyricsDownloader;
import com.misalia.core.playerUI.PlayerUIEvents;
import com.misalia.core.playerUI.PlayerUIManagerWithAnalytics;
import com.misalia.core.segment.FileDownloaderHttpService;
import com.misalia.core.segment.SegmentDownloader;
import com.misalia.core.sync.SyncControls;
import com.misalia.core.sync.SyncEvents;
import com.misalia.core.sync.SyncManager;
import com.misalia.core.sync.SyncingStrategy;
import com.misalia.core.sync.beep.BeepSyncingStrategyImpl;
import com.misalia.core.time.SyncedPartyTimeProvider;
import com.misalia.shared.analytics.Analytics;
import com.misalia.shared.analytics.properties.Role;
import com.misalia.shared.analytics.properties.Trigger;
import com.misalia.shared.factory.ConfigurationMonitor;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.misalia.shared.model.script.PartyScriptSegmentAction;
import com.misalia.shared.payload.CreatePartyPayloadImpl;
import com.misalia.shared.storage.AmpDiskStorage;
import com.misalia.shared.timesync.ElapsedTimeProvider;
import com.misalia.shared.timesync.TimeSyncSource;
import com.misalia.shared.timesync.TimeSyncSourceFactory;
import com.misalia.shared.timesync.TimeSyncer;
import com.misalia.shared.timesync.TimeSyncerFactory;
import com.misalia.shared.timesync.UDPTimeSyncSource;
import com.misalia.shared.timesync.model.TimeSyncerResult;
import com.dralanor.itch.core.ItchInjectable;
import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.ArrayList;
import java.util.List;

@ItchInjectable
public class AmpPlayerClient implements SCRATCHCancelable {
    private static final String LOG_TAG = "AmpPlayerClient";
    /**
     * Divisor that turns elapsed milliseconds into whole seconds in calculatePartyDuration.
     */
    public static final int NUMBER_OF_MS_IN_SECOND = 1000;

    /**
     * Taken from the constructor's PartyInfo, not from the party later joined or created, and used
     * for both the HTTP and the UDP time source.
     */
    private final String timeURI;
    /**
     * Number of frames the FrameSeeker is moved by right after setup; 0 when the one-argument
     * constructor is used.
     */
    private final int audioFrameOffset;
    final ElapsedTimeProvider elapsedTimeProvider;
    /**
     * Replaced on every emission of the configuration monitor; a host's setup reads it directly,
     * so a value must have arrived by then.
     */
    OnlineConfiguration onlineConfiguration;
    /**
     * Null until setupPlayer runs; volume, setVolume and cancel check for that.
     */
    AmpAudioPlayer player;

    private final SCRATCHSubscriptionManager subscriptionManager;
    private final CoreAmpScope scope;

    private PartyInfo partyInfo;
    private PartyScriptDownloader scriptDownloader;
    private PartyScriptRefresher partyScriptRefresher;
    private FuturePartyScriptManager partyScriptManager;
    private SegmentDownloader segmentDownloader;
    private AudioSegmentedDatasource datasource;
    private AmpAudioModifierPipeline audioModifiers;
    private PlayerUIManagerWithAnalytics playerUIManager;
    private SyncManager syncManager;
    private FrameSeeker frameSeeker;
    private CoverDownloader coverDownloader;
    private LyricsDownloader lyricsDownloader;

    /**
     * setupPlayer gives this strategy the player and the host flag, and adds its audio modifier to
     * the pipeline.
     */
    private SyncingStrategy syncingStrategy = new BeepSyncingStrategyImpl();
    SCRATCHObservableImpl<PartyInfo> onPartyStarted;
    SCRATCHObservableImpl<StopCause> onPartyEnded;
    SCRATCHObservableImpl<TimeSyncerResult> onTimeGapCalculated;
    /**
     * Elapsed-clock time at which playback began; 0 means not started or already measured, and
     * calculatePartyDuration relies on that.
     */
    long partyStartTimeMs = 0;

    public AmpPlayerClient(PartyInfo partyInfo) {
        this(partyInfo, 0);
    }

    public AmpPlayerClient(PartyInfo partyInfo, int audioFrameOffset) {
        // Created first because monitorOnlineConfiguration, called below, adds its subscription to
        // it.
        subscriptionManager = new SCRATCHSubscriptionManager();

        scope = CoreAmpScope.get();
        // The "baseUrl" property is set before inject runs and before any HTTP service is taken
        // from the scope in this class.
        scope.get(ItchDynamicPropertyResolver.class).put("baseUrl", this.getPartyBaseURL(partyInfo));
        CoreAmpScope.get().inject(this);
        this.audioFrameOffset = audioFrameOffset;
        monitorOnlineConfiguration();

        onPartyStarted = new SCRATCHObservableImpl<>(true);
        onPartyEnded = new SCRATCHObservableImpl<>(true);
        onTimeGapCalculated = new SCRATCHObservableImpl<>(true);

        timeURI = partyInfo.timeURI();
        elapsedTimeProvider = CoreAmpScope.get().get(ElapsedTimeProvider.class);
    }

    /**
     * Keeps only the latest configuration; the subscription is cancelled along with the rest of
     * the session.
     */
    private void monitorOnlineConfiguration() {
        ConfigurationMonitor monitor = scope.get(ConfigurationMonitor.class);
        subscriptionManager.add(monitor.onOnlineConfiguration()
                .subscribe(new SCRATCHObservable.Callback<OnlineConfiguration>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, OnlineConfiguration onlineConfiguration) {
                        AmpPlayerClient.this.onlineConfiguration = onlineConfiguration;
                    }
                }));
    }

    private String getPartyBaseURL(PartyInfo partyInfo) {
        String baseURL;
        if (partyInfo.host().startsWith("http://") || partyInfo.host().startsWith("https://")) {
            baseURL = partyInfo.host() + ":" + partyInfo.port();
        } else {
            baseURL = "http://" + partyInfo.host() + ":" + partyInfo.port();
        }
        return baseURL;
    }

    /**
     * On success the joined party starts playing in the guest role and is recorded in analytics; a
     * failure reaches only the returned observable.
     */
    public SCRATCHObservable<SCRATCHOperationResult<PartyInfo>> connectToParty(String partyCode) {
        final PartiesHttpService httpService = scope.get(PartiesHttpService.class);
        final SCRATCHOperation<PartyInfo> operation = httpService.join(partyCode);
        // Registering the operation lets cancel abort a join that is still pending.
        subscriptionManager.add(operation);
        subscriptionManager.add(operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<PartyInfo>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<PartyInfo> operationResult) {
                if (operationResult.isSuccess()) {
                    PartyInfo partyInfo = operationResult.getSuccessValue();
                    startMusic(partyInfo, false);
                    Analytics.getInstance().setCurrentParty(
                            partyInfo, Role.GUEST.getParam());
                }
            }
        }));

        // Started only after the callback is subscribed, so the result cannot arrive before the
        // callback is there to receive it.
        operation.start();
        return operation.didFinishEvent();
    }

    /**
     * Same flow as connectToParty, but the party is started in the host role, which later enables
     * the timeout watchdog.
     */
    public SCRATCHObservable<SCRATCHOperationResult<PartyInfo>> createLocalParty(CreatePartyPayloadImpl createPartyPayload) {
        final PartiesHttpService httpService = scope.get(PartiesHttpService.class);
        final SCRATCHOperation<PartyInfo> operation = httpService.create(createPartyPayload);
        subscriptionManager.add(operation);
        subscriptionManager.add(operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<PartyInfo>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<PartyInfo> operationResult) {
                if (operationResult.isSuccess()) {
                    PartyInfo partyInfo = operationResult.getSuccessValue();
                    startMusic(partyInfo, true);
                    Analytics.getInstance().setCurrentParty(
                            partyInfo, Role.HOST.getParam());
                }
            }
        }));

        operation.start();
        return operation.didFinishEvent();
    }

    /**
     * Returns null until setupPlayer has built the sync manager.
     */
    public SyncEvents syncEvents() {
        return syncManager;
    }

    public SyncControls syncControls() {
        return syncManager;
    }

    public SCRATCHObservable<PartyInfo> onPartyStarted() {
        return onPartyStarted;
    }

    public SCRATCHObservable<StopCause> onPartyEnded() {
        return onPartyEnded;
    }

    /**
     * Returns null until setupPlayer has built the UI manager.
     */
    public PlayerUIEvents playerUIEvents() {
        return playerUIManager;
    }

    public SCRATCHObservable<TimeSyncerResult> onTimeGapCalculated() {
        return onTimeGapCalculated;
    }

    /**
     * Only the first time-gap result is used, because of subscribeOnce; it is logged, tracked,
     * forwarded to onTimeGapCalculated and only then used to build the player.
     */
    protected void startMusic(final PartyInfo partyInfo, final boolean host) {
        this.partyInfo = partyInfo;

        ArrayList<TimeSyncSource> timeSyncSources = getTimeSyncSources(partyInfo);
        final TimeSyncer timeSyncer = TimeSyncerFactory.timeSyncer(timeSyncSources);
        subscriptionManager.add(timeSyncer);
        timeSyncer.onTimeGapCalculated().subscribeOnce(new SCRATCHObservable.Callback<TimeSyncerResult>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, TimeSyncerResult result) {
                SCRATCHLogger.v(LOG_TAG, "Calculated Time Delta: " + result.calculatedDelta());
                Analytics.getInstance().trackTimeSyncerResult(result);
                Analytics.getInstance().trackDeviceLatency(
                        host ? Role.HOST.getParam() : Role.GUEST.getParam(), result);
                onTimeGapCalculated.notifyEvent(result);
                setupPlayer(partyInfo, host, result.calculatedDelta());
            }
        });
        timeSyncer.start();
    }

    /**
     * Sources are added in a fixed order: HTTP, then UDP with a host derived from the same
     * timeURI, then BLE only when the factory returns one for this party.
     */
    private ArrayList<TimeSyncSource> getTimeSyncSources(PartyInfo partyInfo) {
        ArrayList<TimeSyncSource> timeSyncSources = new ArrayList<>();
        TimeSyncSource httpTimeSyncSource = TimeSyncerFactory.httpTimeSyncSource(timeURI);
        timeSyncSources.add(httpTimeSyncSource);
        UDPTimeSyncSource udpTimeSyncSource = new UDPTimeSyncSource(TimeSyncerFactory.UDPTimeHostFromTimeURI(timeURI));
        timeSyncSources.add(udpTimeSyncSource);

        TimeSyncSourceFactory sourceFactory = scope.get(TimeSyncSourceFactory.class);
        TimeSyncSource bleTimeSyncSource = sourceFactory.BLETimeSyncSource(partyInfo);
        if (bleTimeSyncSource != null) {
            timeSyncSources.add(bleTimeSyncSource);
        }

        return timeSyncSources;
    }

    /**
     * Dependent objects are built in order: the script manager reads the downloader's updates, the
     * downloaders read the manager's actions, the datasource reads the segment downloader, and the
     * player reads the datasource.
     */
    final void setupPlayer(final PartyInfo partyInfo, boolean host, long calculatedDelta) {
        // The party clock base is the start time minus the measured delta; for example, a
        // startTime of 10000 with a delta of 250 gives 9750.
        SyncedPartyTimeProvider partyTimeProvider = new SyncedPartyTimeProvider(partyInfo.startTime() - calculatedDelta);

        // Tempo offsets reported by the sync manager are turned into seeks through seekInPlayer.
        syncManager = new SyncManager(syncingStrategy, scope.get(PartiesHttpService.class));
        subscriptionManager.add(
                syncManager.onTempoOffset().subscribe(new SCRATCHObservable.Callback<Long>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, Long positionFromHostInMs) {
                        seekInPlayer(positionFromHostInMs);
                    }
                }));

        scriptDownloader = new PartyScriptDownloader(partyInfo.bigParty());
        subscriptionManager.add(scriptDownloader);
        scriptDownloader.start(partyInfo.code());

        // A periodic script refresher is created for big parties only.
        if (partyInfo.bigParty()) {
            partyScriptRefresher = new PartyScriptRefresher(scriptDownloader);
            subscriptionManager.add(partyScriptRefresher);
        }

        partyScriptManager = new FuturePartyScriptManager(scriptDownloader.onPartyScriptUpdated());
        subscriptionManager.add(partyScriptManager);

        // The party is ended with the ENDED trigger, which records its duration and cancels the
        // session, and listeners then get the stop cause.
        subscriptionManager.add(scriptDownloader.onPartyEnded().subscribeOnce(new SCRATCHObservable.Callback<StopCause>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, StopCause impliesMusicStopShouldExit) {
                endParty(Trigger.ENDED);
                onPartyEnded.notifyEvent(impliesMusicStopShouldExit);
            }
        }));

        // The segment downloader follows segment actions, while the cover and lyrics downloaders
        // below follow song-info actions; all three share the same file service and disk storage.
        segmentDownloader = new SegmentDownloader(scope.get(FileDownloaderHttpService.class), scope.get(AmpDiskStorage.class), partyScriptManager.onSegmentActionsChanged());
        subscriptionManager.add(segmentDownloader);

        coverDownloader = new CoverDownloader(scope.get(FileDownloaderHttpService.class), scope.get(AmpDiskStorage.class), partyScriptManager.onSongInfoActionsChanged());
        subscriptionManager.add(coverDownloader);

        lyricsDownloader = new LyricsDownloader(scope.get(FileDownloaderHttpService.class), scope.get(AmpDiskStorage.class), partyScriptManager.onSongInfoActionsChanged());
        subscriptionManager.add(lyricsDownloader);

        datasource = new AudioSegmentedDatasource(partyTimeProvider, segmentDownloader, segmentDownloader.onSegmentActionsChanged());
        subscriptionManager.add(datasource);

        player = AmpCoreInstanceProvider.getInstance().audioFactory().player(datasource, partyTimeProvider);

        syncingStrategy.setPlayer(player, host);

        // Each downloader gets the player's position stream, which exists only now that the player
        // has been created.
        segmentDownloader.setOnPlayerPosition(player.onPlayerPosition());
        coverDownloader.setOnPlayerPosition(player.onPlayerPosition());
        lyricsDownloader.setOnPlayerPosition(player.onPlayerPosition());

        // The pipeline applies the muter first and then the strategy's modifier; the same muter is
        // also handed to the FrameSeeker as something to unmute.
        audioModifiers = new AmpAudioModifierPipeline();
        AmpAudioModifierMuter audioMuter = new AmpAudioModifierMuter();
        audioModifiers.addModifier(audioMuter);
        audioModifiers.addModifier(syncingStrategy.getAudioModifier());
        player.setAmpAudioModifier(audioModifiers);

        player.setVolume(1.0f);

        partyScriptManager.setPositionObservable(player.onPlayerPosition());

        // The player and the datasource both seek when the FrameSeeker moves frames.
        List<FrameSeeking> frameSeekers = new ArrayList<>();
        frameSeekers.add(player);
        frameSeekers.add(datasource);
        playerUIManager = new PlayerUIManagerWithAnalytics(player.onPlayerPosition(), coverDownloader, lyricsDownloader, CoreConst.UIFrameOffsetCount(), partyTimeProvider);
        subscriptionManager.add(playerUIManager);

        // After a seek, the FrameSeeker unmutes both the UI manager and the audio muter.
        List<AmpSequenceUnmuteAt> modifiers = new ArrayList<>();
        modifiers.add(playerUIManager);
        modifiers.add(audioMuter);
        frameSeeker = new FrameSeeker(frameSeekers, player.onPlayerPosition(), modifiers, datasource);
        frameSeeker.seekFrames(audioFrameOffset);
        subscriptionManager.add(frameSeeker);

        // Only a host watches for an ended party that has gone silent.
        if (host) {
            setupTimeoutWatchdog(onlineConfiguration);
        }

        // Playback begins on the first segment-actions update: the player plays, listeners are
        // told, and the start time is stored for the duration metric.
        subscriptionManager.add(segmentDownloader.onSegmentActionsChanged().subscribeOnce(new SCRATCHObservable.Callback<List<PartyScriptSegmentAction>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, List<PartyScriptSegmentAction> partyScriptSegmentActions) {
                player.play();
                onPartyStarted.notifyEvent(partyInfo);
                partyStartTimeMs = elapsedTimeProvider.elapsedMs();
            }
        }));
    }

    /**
     * No watchdog is created when endedPartyTTL is 0 or less; on timeout it calls stop, which runs
     * the stop action rather than leave.
     */
    private void setupTimeoutWatchdog(OnlineConfiguration onlineConfiguration) {
        if (onlineConfiguration.appConfiguration().endedPartyTTL() > 0) {
            PartyTimeoutWatchdog partyTimeoutWatchdog = new PartyTimeoutWatchdog(
                    onlineConfiguration.appConfiguration().endedPartyTTL(),
                    datasource.silenceFrameProvided());
            subscriptionManager.add(partyTimeoutWatchdog);
            subscriptionManager.add(partyTimeoutWatchdog.onTimeout().subscribeOnce(new SCRATCHObservable.Callback<Boolean>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, Boolean timeout) {
                    stop();
                }
            }));
        }
    }

    /**
     * A position of 0 means no seek; otherwise integer division turns milliseconds into frames, so
     * 4600 ms gives frame 200 and 4610 ms also gives 200.
     */
    final void seekInPlayer(Long positionFromHostInMs) {
        if (positionFromHostInMs != 0) {
            // 23 ms per audio frame
            int desiredFrame = (int) (positionFromHostInMs / 23L);
            seekFrames(desiredFrame);
        }
    }

    /**
     * Seeks the datasource, then the player, then the FrameSeeker; it needs setupPlayer to have
     * run first.
     */
    public void seekFrames(int frameToPlay) {
        datasource.seekFrames(frameToPlay);
        player.seekFrames(frameToPlay);
        frameSeeker.seekFrames(frameToPlay);
    }

    /**
     * Each control action is built from the current party and UI manager and runs at once.
     */
    public void skip() {
        new ActionSkip(partyInfo, playerUIManager).execute();
    }

    public void pause() {
        new ActionPause(partyInfo, playerUIManager).execute();
    }

    public void resume() {
        new ActionResume(partyInfo, playerUIManager).execute();
    }

    public void stop() {
        new ActionStop(partyInfo, playerUIManager).execute();
    }

    /**
     * Reports 0 before a player exists.
     */
    public float volume() {
        return player == null ? 0.0f : player.volume();
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * External request to the player to leave the party. This is done as a
     * result of the user's action
     */
    public void leave() {
        // Ends the party with the MANUAL trigger, unlike the ENDED trigger used when the script
        // reports an end.
        endParty(Trigger.MANUAL);
    }

    /**
     * Ends the party: tracks the leave and its duration, clears the current
     * party and cancels everything.
     */
    final void endParty(Trigger trigger) {
        // The duration is measured before cancel, while partyStartTimeMs is still set.
        int roundedSeconds = calculatePartyDuration();
        Analytics.getInstance().trackLeaveParty(
                trigger.getParam(), roundedSeconds);
        Analytics.getInstance().clearCurrentParty();

        cancel();
    }

    /**
     * For example, a start at 5000 ms and a current time of 125700 ms give 120700 / 1000 = 120
     * seconds. Resetting to 0 makes a second call return 0 and skip the tracking.
     */
    private int calculatePartyDuration() {
        int roundedSeconds = 0;
        if (partyStartTimeMs > 0) {
            roundedSeconds = (int) (elapsedTimeProvider.elapsedMs() - partyStartTimeMs) / NUMBER_OF_MS_IN_SECOND;
            Analytics.getInstance().trackTimeOfOutput(roundedSeconds);
            partyStartTimeMs = 0;
        }
        return roundedSeconds;
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
        if (player != null) {
            player.stop();
        }
    }
}
