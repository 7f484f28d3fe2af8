/*
 * Stores the platform-supplied AmpSharedBootstrap and fills the shared container with the app's
 * services at startup. init stores the bootstrap, then registerServices binds instances in a fixed
 * order: platform objects from the bootstrap first, then persistence and the configuration
 * override store, then configuration, clocks, file stores, state holders and the party and
 * discovery services. Many services are constructed with the container and resolve earlier
 * bindings from it, so moving a binding can hand a service a missing or different instance. Two
 * listeners refresh the same six file stores, one on each configuration emission and one when time
 * sync succeeds.
 */
package app.shared;

import app.analytics.AnalyticsReporter;
import app.analytics.PromptLogger;
import app.analytics2.AnalyticsService;
import app.async.ImmutableList;
import app.censor.Censor;
import app.censor.CensorshipRadixService;
import app.censor.WordsBlacklistFileProvider;
import app.censor.WordsBlacklistProvider;
import app.configuration.ExperimentsProvider;
import app.configuration.OfflineRequestFactory;
import app.configuration.OnlineConfigurationManager;
import app.configuration2.ConfigurationService;
import app.connection.ConnectionTypeProvider;
import app.connection.InternetStatusSource;
import app.connection.ReachabilityMonitor;
import app.host.HostInstanceHolder;
import app.money.CoinPackagesProvider;
import app.money.Wallet;
import app.client.android.music.service.MusicServiceRegistry;
import app.client.android.music.service.MusicServiceRegistryImpl;
import app.music.availability.MusicAvailabilityManager;
import app.music.availability.MusicAvailabilityPolicy;
import app.music.availability.NoOpAvailability;
import app.music.search.CustomSearcher;
import app.notice.processor.NoticeManager;
import app.party.AmpCoreBootstrap;
import app.party.PartyJoiner;
import app.party.discovery.DiscoveredPartyCache;
import app.party.discovery.Identifiable;
import app.party.discovery.LocalPartyDetector;
import app.party.discovery.NativeStreamableDeviceDiscoverer;
import app.party.discovery.PartyDiscoverer;
import app.party.discovery.PartyDiscovererManager;
import app.party.endpoint.ColorCache;
import app.client.main.offset.OffsetService;
import app.client.main.offset.OffsetServiceImpl;
import e.a.a.t0.bluetooth.BluetoothSpeakerLatencyService;
import e.a.a.t0.device.DeviceLatencyService;
import app.party.provider.song.SongHandler;
import e.a.d.g0.stickers.StickersProvider;
import app.party.video.MediaPermissions;
import app.party.video.VideoChatPlayerFactory;
import app.platform.PreferencesStore;
import app.platform.RequestHeaders;
import app.playback.ResourceFactory;
import app.playback.stream.DefaultStreamUrlProvider;
import app.playback.stream.PlaybackSinkFactory;
import app.playback.stream.StreamUrlProvider;
import app.routes.AirplayState;
import app.routes.CastState;
import app.routes.MusicServiceState;
import app.routes.NetworkState;
import app.routes.RoutesHolder;
import app.routes.SpeakerState;
import app.search.results.MusicSearchSource;
import app.server.ServerFactory;
import app.server.ServerStub;
import e.a.d.geo.LocationMapper;
import e.a.d.geo.LocationSource;
import e.a.d.geo.StringFormatter;
import e.a.d.geo.TimeZoneHelper;
import e.a.d.storage.SignedRequestMarker;
import com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler;
import app.spotlight.SpotlightKeywordsProvider;
import app.storage.remote.BtOffsetFileStore;
import app.storage.remote.DeviceOffsetFileStore;
import app.storage.remote.SpotlightKeywordsFileStore;
import app.storage.remote.WordsBlacklistFileStore;
import app.storage.remote.YteScriptFileStore;
import app.storage.remote.YtSearchScriptFileStore;
import app.storage2.StorageHandler;
import app.storage3.AppFlagsStore;
import app.storage3.PersistentStorage;
import app.timesync.Clock;
import app.timesync.OffsetClock;
import app.timesync.PlatformClock;
import app.timesync.SwitchingClock;
import app.timesync.TimeSyncManager;
import app.timesync.TimeSyncStatus;
import app.timesync.transport.TimeSyncTransport;
import app.timesync.settings.FeatureFlags;
import app.timesync.settings.MusicServiceUserProvider;
import com.misalia.shared.configuration.ConfigurationEditorFactory;
import com.misalia.shared.configuration.ConfigurationOverrideStore;
import com.misalia.shared.configuration.DiskStorageConfigurationOverrideStore;
import com.misalia.shared.configuration.NoopConfigurationOverrideStore;
import com.misalia.shared.model.environment.Environment;
import app.di.Container;
import app.di.template.MapTemplate;
import app.di.template.Template;

import java.util.HashMap;
import java.util.List;

public class SharedBootstrapper {
    /**
     * Set only by init. Every read goes through getInstance, which fails until init has run.
     */
    private static AmpSharedBootstrap instance;

    /**
     * @return the bootstrap that was set through init
     * @throws RuntimeException when no bootstrap has been set yet
     */
    public static AmpSharedBootstrap getInstance() {
        // Copied to a local so that the null check and the return see the same value.
        final AmpSharedBootstrap current = SharedBootstrapper.instance;
        if (current == null) {
            throw new RuntimeException("No instance of AmpSharedBootstrap has been set yet");
        }
        return current;
    }

    /**
     * Uses a disk-backed override store only when the environment allows overrides, otherwise a
     * no-op store. The disk store resolves PersistentStorage.PersistentStorageFactory, which registerServices binds
     * just before it calls the factory.
     */
    public static void initWithDefaults(AmpSharedBootstrap sharedBootstrap) {
        // The environment is read before init so the override factory lambda can decide without
        // touching the bootstrap again. The lambda itself only runs later, inside
        // registerServices.
        final Environment environment = sharedBootstrap.environment();
        init(sharedBootstrap, container -> {
            if (environment.configurationOverridesAllowed()) {
                return DiskStorageConfigurationOverrideStore.createDefault(container.getInstance(PersistentStorage.PersistentStorageFactory.class));
            } else {
                return new NoopConfigurationOverrideStore();
            }
        });
    }

    public static void init(AmpSharedBootstrap sharedBootstrap, OverrideStoreFactory overrideStoreFactory) {
        // Must be assigned before registerServices, because its first step fetches the bootstrap
        // through getInstance and would otherwise throw.
        instance = sharedBootstrap;
        registerServices(overrideStoreFactory);
    }

    private static void registerServices(OverrideStoreFactory overrideStoreFactory) {
        final Container container = SharedContainerHolder.sharedContainer();
        final AmpSharedBootstrap shared = SharedBootstrapper.getInstance();

        final Environment environment = shared.environment();
        final LocationSource location = shared.serviceCache();

        // One MapTemplate is bound under both Template and MapTemplate, so an apiHost value
        // written later through the MapTemplate binding is also seen by anything that resolved
        // Template.
        final MapTemplate templates = new MapTemplate(new HashMap<>());
        container.bindInstance(Template.class, templates);
        container.bindInstance(MapTemplate.class, templates);
        templates.setValue("parseBaseURL", environment.parseBaseURL());
        templates.setValue("subscriptionService", environment.subscriptionServiceUrl());
        // Requests resolved through the container get NoRetryStrategy by default.
        container.bindInstance(com.dralanor.scratch.dispatch.retry.RetryStrategy.class, com.dralanor.scratch.dispatch.retry.NoRetryStrategy.getInstance());

        // The bootstrap's HTTP client is wrapped once, and that wrapper is bound both as
        // HttpClient and under its own type, so both lookups share it.
        OfflineRequestFactory requestHelper = new OfflineRequestFactory(shared.httpClientFactory());
        final FeatureFlags appSettings = shared.appSettings();
        final PreferencesStore user = shared.userSession();
        // LocationMapper combines the bootstrap's location source with a fresh TimeZoneHelper. It
        // is passed to OnlineConfigurationManager as well as bound.
        final LocationMapper locMapper = new LocationMapper(location, new TimeZoneHelper());

        // OperationQueue, MainThreadExecutor and ScheduledTaskExecutor are each bound more than
        // once in this method, later from AmpCoreBootstrap or HostInstanceHolder. Services created
        // in between are built while this first binding is in place.
        container.bindInstance(com.dralanor.scratch.dispatch.OperationQueue.class, shared.backgroundScheduler());
        container.bindInstance(com.dralanor.scratch.dispatch.MainThreadExecutor.class, shared.networkClient());
        container.bindInstance(com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class, shared.mainThreadScheduler());
        container.bindInstance(com.dralanor.scratch.http.HttpClient.class, requestHelper);
        container.bindInstance(OfflineRequestFactory.class, requestHelper);
        container.bindInstance(Environment.class, environment);
        container.bindInstance(FeatureFlags.class, appSettings);
        container.bindInstance(com.dralanor.scratch.core.http.RequestInterceptor.class, new RequestHeaders(user, environment));
        container.bindInstance(LocationSource.class, location);
        container.bindInstance(LocationMapper.class, locMapper);
        container.bindInstance(TimeSyncTransport.EndpointHolder.class, shared.imageLoader());
        container.bindInstance(TaskScheduler.class, shared.sessionStore());
        container.bindInstance(PreferencesStore.class, user);
        container.bindInstance(MusicServiceUserProvider.class, shared.appStorage());

        container.bindInstance(ConnectionTypeProvider.class, shared.dataStore());
        container.bindInstance(ResourceFactory.class, shared.analyticsTracker());
        container.bindInstance(MediaPermissions.class, shared.navigator());
        container.bindInstance(VideoChatPlayerFactory.class, shared.eventQueue());
        // This reads from AmpCoreBootstrap, so that bootstrap must already be initialized; the
        // same holds for the later bindings taken from it.
        container.bindInstance(MusicSearchSource.class, AmpCoreBootstrap.getInstance().getLocationSource());

        // The registry gets the container now, but its configuration listener is attached only at
        // bindConfigurationListener, after OnlineConfigurationManager is bound.
        final MusicServiceRegistryImpl musicServiceRegistry =
                new MusicServiceRegistryImpl(
                        container
                );
        container.bindInstance(
                MusicServiceRegistry.class,
                musicServiceRegistry
        );

        ReachabilityMonitor reachabilityMonitor = new ReachabilityMonitor(container);
        container.bindInstance(InternetStatusSource.class, reachabilityMonitor);
        // The monitor is bound before start, and the same instance is also handed straight to
        // OnlineConfigurationManager below.
        reachabilityMonitor.start();


        // Must come before createOverrideStore, because the default factory from initWithDefaults
        // resolves this type from the container.
        container.bindInstance(PersistentStorage.PersistentStorageFactory.class, shared.cacheStorage());

        // The factory sees every binding made so far. The store it returns is both bound and
        // passed directly to OnlineConfigurationManager.
        final ConfigurationOverrideStore overrideStore = overrideStoreFactory.createOverrideStore(container);
        container.bindInstance(ConfigurationOverrideStore.class, overrideStore);
        // Resolved from the container rather than created here, and only after the override store
        // is bound.
        ConfigurationEditorFactory configurationEditorFactory = container.getInstance(ConfigurationEditorFactory.class);

        final ExperimentsProvider experimentsProvider = new ExperimentsProvider();
        final OnlineConfigurationManager config = new OnlineConfigurationManager(locMapper, user, reachabilityMonitor,
                shared.dataStore(), container.getInstance(ConfigurationService.class), overrideStore, experimentsProvider,
                configurationEditorFactory
        );
        container.bindInstance(OnlineConfigurationManager.class, config);
        container.bindInstance(ExperimentsProvider.class, experimentsProvider);
        musicServiceRegistry.bindConfigurationListener();
        // Started last in this block, after its own binding, the ExperimentsProvider binding and
        // the registry listener, so all of these are in place when it starts.
        config.start();


        // The bootstrap's clock is bound as is and also wrapped by OffsetClock. The SwitchingClock
        // is built over the offset clock and a PlatformClock, and all three are separate bindings.
        final Clock clock = shared.notificationCenter();
        final OffsetClock offsetClock = new OffsetClock(
                clock
        );
        container.bindInstance(Clock.class, clock);
        container.bindInstance(OffsetClock.class, offsetClock);
        container.bindInstance(
                SwitchingClock.class,
                new SwitchingClock(
                        offsetClock,
                        new PlatformClock()
                )
        );

        // The same DataStore is passed to AppFlagsStore below and resolved by each of the six file
        // stores.
        container.bindInstance(com.dralanor.scratch.core.storage.DataStore.class, shared.jsonParser());

        container.bindInstance(AnalyticsService.class, new AnalyticsService(container));
        container.bindInstance(com.dralanor.scratch.crypto.MacSigner.class, shared.logger());

        container.bindInstance(com.dralanor.scratch.core.ThreadExecutor.class, shared.timeProvider());
        container.bindInstance(SignedRequestMarker.class, shared.catalogRepository());

        // FeatureToggle keeps the store only through a weak reference, so the store is also bound
        // here in its own right.
        final AppFlagsStore appFlagsStore = new AppFlagsStore(shared.jsonParser());
        container.bindInstance(AppFlagsStore.class, appFlagsStore);
        container.bindInstance(FeatureToggle.class, new FeatureToggle(appFlagsStore));

        container.bindInstance(StringFormatter.class, shared.pathResolver());
        container.bindInstance(StreamUrlProvider.class, shared.localeProvider());
        container.bindInstance(DefaultStreamUrlProvider.class, shared.feedRepository());
        container.bindInstance(com.dralanor.scratch.dispatch.OperationQueue.class, AmpCoreBootstrap.getInstance().getTransport());
        container.bindInstance(RoutesHolder.class, AmpCoreBootstrap.getInstance().getStore());
        container.bindInstance(PlaybackSinkFactory.class, AmpCoreBootstrap.getInstance().getSettings());
        // DefaultErrorMapper is the only binding in this group that is created here rather than
        // taken from the bootstrap or AmpCoreBootstrap.
        container.bindInstance(com.dralanor.scratch.c.s.errors.ErrorMapper.class, new com.dralanor.scratch.c.s.errors.DefaultErrorMapper());

        // Each file store needs PersistentStorage.PersistentStorageFactory and c_2, so these must come after both
        // bindings. All six stores are refreshed in both listeners below; a new store has to be
        // added to both lists.
        container.bindInstance(
                BtOffsetFileStore.class,
                new BtOffsetFileStore(
                        container.getInstance(PersistentStorage.PersistentStorageFactory.class),
                        container.getInstance(com.dralanor.scratch.core.storage.DataStore.class),
                        container
                )
        );
        container.bindInstance(
                DeviceOffsetFileStore.class,
                new DeviceOffsetFileStore(
                        container.getInstance(PersistentStorage.PersistentStorageFactory.class),
                        container.getInstance(com.dralanor.scratch.core.storage.DataStore.class),
                        container
                )
        );

        container.bindInstance(
                YteScriptFileStore.class,
                new YteScriptFileStore(
                        container.getInstance(PersistentStorage.PersistentStorageFactory.class),
                        container.getInstance(com.dralanor.scratch.core.storage.DataStore.class),
                        container
                )
        );
        container.bindInstance(
                YtSearchScriptFileStore.class,
                new YtSearchScriptFileStore(
                        container.getInstance(PersistentStorage.PersistentStorageFactory.class),
                        container.getInstance(com.dralanor.scratch.core.storage.DataStore.class),
                        container
                )
        );

        container.bindInstance(
                SpotlightKeywordsFileStore.class,
                new SpotlightKeywordsFileStore(
                        container.getInstance(PersistentStorage.PersistentStorageFactory.class),
                        container.getInstance(com.dralanor.scratch.core.storage.DataStore.class),
                        container
                )
        );

        container.bindInstance(
                WordsBlacklistFileStore.class,
                new WordsBlacklistFileStore(
                        container.getInstance(PersistentStorage.PersistentStorageFactory.class),
                        container.getInstance(com.dralanor.scratch.core.storage.DataStore.class),
                        container
                )
        );

        // These are plain state holders. Only MusicServiceState takes an argument: the same
        // appStorage object that is bound as MusicServiceUserProvider.
        container.bindInstance(
                ColorCache.class,
                new ColorCache()
        );
        container.bindInstance(
                CastState.class,
                new CastState()
        );
        container.bindInstance(
                AirplayState.class,
                new AirplayState()
        );
        container.bindInstance(
                MusicServiceState.class,
                new MusicServiceState(
                        shared.appStorage()
                )
        );
        container.bindInstance(
                SpeakerState.class,
                new SpeakerState()
        );
        container.bindInstance(
                NetworkState.class,
                new NetworkState()
        );

        MusicAvailabilityPolicy availabilityPolicy;

        // Debug builds resolve MusicAvailabilityManager from the container and cast it, so
        // whatever the container returns for that type must implement MusicAvailabilityPolicy or
        // the cast throws. Other builds use NoOpAvailability. In both cases the policy is started
        // before it is bound.
        if (shared.isDebugBuild()) {
            availabilityPolicy = (MusicAvailabilityPolicy) container.getInstance(MusicAvailabilityManager.class);
        } else {
            availabilityPolicy = new NoOpAvailability();
        }

        availabilityPolicy.start();
        container.bindInstance(MusicAvailabilityPolicy.class, availabilityPolicy);


        PromptLogger promptLogger = shared.pushClient();
        container.bindInstance(PromptLogger.class, promptLogger);

        container.bindInstance(
                AnalyticsReporter.class,
                new AnalyticsReporter(container)
        );

        // init is called before the provider is bound and before CensorshipRadixService is created
        // just below.
        final WordsBlacklistFileProvider blacklistProvider = new WordsBlacklistFileProvider(container);
        blacklistProvider.init();
        container.bindInstance(
                WordsBlacklistProvider.class,
                blacklistProvider
        );

        final CensorshipRadixService censorService = new CensorshipRadixService(container);
        censorService.init();
        container.bindInstance(
                Censor.class,
                censorService
        );


        // Started before binding, like the availability policy, the blacklist provider and the
        // censor above.
        final SpotlightKeywordsProvider spotlightProvider = new SpotlightKeywordsProvider(container);
        spotlightProvider.start();
        container.bindInstance(
                SpotlightKeywordsProvider.class,
                spotlightProvider
        );


        // Runs on each configuration emission. apiHost is written into the shared template only
        // when it is non-null, so a configuration without it keeps the previous value. All six
        // file stores are then refreshed.
        config.getConfigurationObservable().subscribe((subscription, config1) -> {
            if (config1.apiHost() != null) {
                container.getInstance(MapTemplate.class).setValue("apiHost", config1.apiHost());
            }
            container.getInstance(DeviceOffsetFileStore.class).refresh();
            container.getInstance(YteScriptFileStore.class).refresh();
            container.getInstance(YtSearchScriptFileStore.class).refresh();
            container.getInstance(BtOffsetFileStore.class).refresh();
            container.getInstance(WordsBlacklistFileStore.class).refresh();
            container.getInstance(SpotlightKeywordsFileStore.class).refresh();
        });

        // Refreshes the same six file stores when the future obtained from observeSyncs succeeds.
        // TimeSyncManager is resolved from the container, not bound in this method.
        container.getInstance(TimeSyncManager.class)
                .observeSyncs()
                .doOnNext(TimeSyncStatus::isAcceptable)
                .toFuture()
                .onSuccess(timeSyncOffset -> {
                    container.getInstance(DeviceOffsetFileStore.class).refresh();
                    container.getInstance(YteScriptFileStore.class).refresh();
                    container.getInstance(YtSearchScriptFileStore.class).refresh();
                    container.getInstance(BtOffsetFileStore.class).refresh();
                    container.getInstance(WordsBlacklistFileStore.class).refresh();
                    container.getInstance(SpotlightKeywordsFileStore.class).refresh();
                });
        // From here on, bindings come from HostInstanceHolder, which must already hold its
        // instance when registerServices runs.
        container.bindInstance(
                ServerFactory.class,
                HostInstanceHolder.getInstance().getStoreSettings()
        );
        container.bindInstance(
                com.dralanor.scratch.dispatch.OperationQueue.class,
                HostInstanceHolder.getInstance().getTransport()
        );
        container.bindInstance(
                com.dralanor.scratch.dispatch.MainThreadExecutor.class,
                HostInstanceHolder.getInstance().getCredentials()
        );
        container.bindInstance(
                com.dralanor.scratch.dispatch.ScheduledTaskExecutor.class,
                HostInstanceHolder.getInstance().getClock()
        );
        container.bindInstance(
                StorageHandler.class,
                HostInstanceHolder.getInstance().getPlayerSettings()
        );
        container.bindInstance(
                SongHandler.class,
                HostInstanceHolder.getInstance().getRoomSettings()
        );
        container.bindInstance(
                ServerStub.class,
                new ServerStub()
        );
        container.bindInstance(
                NoticeManager.class,
                new NoticeManager(
                        container
                )
        );
        container.bindInstance(
                Wallet.class,
                new Wallet()
        );
        container.bindInstance(
                CoinPackagesProvider.class,
                new CoinPackagesProvider(
                        container
                )
        );
        // Builds one DiscoveredPartyCache per discoverer from the bootstrap's provider. The same
        // list goes to both PartyDiscovererManager and LocalPartyDetector, so they share the cache
        // objects; an empty provider list gives both of them no caches.
        ImmutableList<DiscoveredPartyCache> caches = ImmutableList.copyOf(shared.itemsProvider().get())
                .map(
                        partyDiscoverer -> new DiscoveredPartyCache(
                                partyDiscoverer
                        )
                );
        container.bindInstance(
                Identifiable.class,
                shared.searchHistory()
        );
        container.bindInstance(
                PartyDiscovererManager.class,
                new PartyDiscovererManager(
                        caches,
                        user.getDeviceId(),
                        environment.application()
                )
        );
        // The sinks are read from AmpCoreBootstrap's store state once, at this point in
        // registration.
        container.bindInstance(
                NativeStreamableDeviceDiscoverer.class,
                new NativeStreamableDeviceDiscoverer(
                        AmpCoreBootstrap.getInstance().getStore().getState().getSinks()
                )
        );
        container.bindInstance(
                LocalPartyDetector.class,
                new LocalPartyDetector(
                        caches,
                        environment.application()
                )
        );

        container.bindInstance(
                StickersProvider.class,
                new StickersProvider(
                        container

                )
        );
        container.bindInstance(
                DeviceLatencyService.class,
                new DeviceLatencyService()
        );
        container.bindInstance(
                BluetoothSpeakerLatencyService.class,
                new BluetoothSpeakerLatencyService(
                        shared.userSession().getDeviceInfo()
                )
        );

        container.bindInstance(
                OffsetService.class,
                new OffsetServiceImpl(
                        container
                )
        );
        // PartyJoiner receives OffsetService resolved from the container right after
        // OffsetServiceImpl is bound above, plus the container itself.
        container.bindInstance(
                PartyJoiner.class,
                new PartyJoiner(
                        container.getInstance(
                                OffsetService.class
                        ),
                        container
                )
        );
        container.bindInstance(
                CustomSearcher.class,
                new CustomSearcher(
                        container
                )
        );
    }





    /**
     * Builds the override store during registration. It runs after PersistentStorage.PersistentStorageFactory is
     * bound and before OnlineConfigurationManager is created.
     */
    public interface OverrideStoreFactory {
        ConfigurationOverrideStore createOverrideStore(Container container);
    }


    /**
     * Supplies the platform objects that registerServices binds. Some accessors, such as
     * dataStore, jsonParser, appStorage and userSession, are called twice during one registration.
     */
    public interface AmpSharedBootstrap {

        boolean isDebugBuild();

        SignedRequestMarker catalogRepository();

        LocationSource serviceCache();

        com.dralanor.scratch.crypto.MacSigner logger();

        com.dralanor.scratch.core.storage.DataStore jsonParser();

        Environment environment();

        com.dralanor.scratch.core.ThreadExecutor timeProvider();

        StringFormatter pathResolver();

        StreamUrlProvider localeProvider();

        Clock notificationCenter();

        MusicServiceUserProvider appStorage();

        PromptLogger pushClient();

        com.dralanor.scratch.dispatch.OperationQueue backgroundScheduler();

        com.dralanor.scratch.dispatch.ScheduledTaskExecutor mainThreadScheduler();

        FeatureFlags appSettings();

        ResourceFactory analyticsTracker();

        ConnectionTypeProvider dataStore();

        com.dralanor.scratch.http.HttpClient httpClientFactory();

        com.dralanor.scratch.dispatch.MainThreadExecutor networkClient();

        PersistentStorage.PersistentStorageFactory cacheStorage();

        TimeSyncTransport.EndpointHolder imageLoader();

        DefaultStreamUrlProvider feedRepository();

        PreferencesStore userSession();

        MediaPermissions navigator();

        TaskScheduler sessionStore();

        VideoChatPlayerFactory<?> eventQueue();

        /**
         * Called once during registration; each discoverer in the returned list gets its own
         * DiscoveredPartyCache.
         */
        Provider<List<PartyDiscoverer>> itemsProvider();

        Identifiable searchHistory();

        interface Provider<T> {
            T get();
        }
    }
}
