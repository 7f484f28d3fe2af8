/*
 * Builds the objects the rest of the app is wired from. Most provide methods construct one
 * implementation around the AmpApplication held in the only field. The rest ask Android for a
 * system service or fetch an instance already registered in SharedContainerHolder's shared
 * container. Nothing is cached here: a method that uses new returns a distinct object on every
 * call, and the Provider classes below call these methods again on each get(). Several methods
 * also read static state that must be ready before they run: AmpApplication.getEnvironment(),
 * AmpApplication.getContext(), ExperimentsProvider.getInstance(), ScratchConfiguration and the
 * shared container.
 */
package com.misalia.android.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;

import app.server.ServerFactory;
import app.storage2.StorageHandler;
import app.connection.InternetStatusSource;
import app.party.discovery.Identifiable;
import app.entitlements.EntitlementsService;
import app.client.android.music.service.MusicServiceRegistry;
import app.playback.ResourceFactory;
import app.routes.RoutesHolder;
import app.playback.stream.DefaultStreamUrlProvider;
import app.playback.stream.StreamUrlProvider;
import app.client.main.offset.OffsetService;
import app.disk.HttpDateFormatter;
import app.shared.SharedContainerHolder;
import app.analytics.PromptLogger;
import app.configuration.ExperimentsProvider;
import app.configuration.OnlineConfigurationManager;
import e.a.d.geo.StringFormatter;
import app.storage3.PersistentStorage;
import app.platform.PreferencesStore;
import app.timesync.settings.MusicServiceUserProvider;
import e.a.d.storage.SignedRequestMarker;
import app.timesync.Clock;
import transport.RequestExecutor;
import transport.UrlConnectionExecutor;
import com.misalia.android.AmpApplication;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.account.AndroidDeviceInfoProvider;
import com.misalia.android.account.AppInstallationInfo;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.account.ServiceError;
import com.misalia.android.location.AndroidResultFactory;
import com.misalia.android.location.AndroidStringResolver;
import com.misalia.android.location.DiskStorage;
import com.misalia.android.location.HttpOperationFactory;
import com.misalia.android.location.LazyLocationProvider;
import com.misalia.android.location.LocationProviderImpl;
import com.misalia.android.location.MusicServiceUserAdapter;
import com.misalia.android.location.NetworkConnection;
import com.misalia.android.location.OperationExecutor;
import com.misalia.android.location.SystemClockTimer;
import com.misalia.android.bootstrap.AudioFocusManager;
import com.misalia.android.common.AppPreferences;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.NetworkChangeReceiver;
import com.misalia.android.common.WifiBssidProvider;
import com.misalia.android.common.billing.BillingClientManager;
import com.misalia.android.common.billing.BillingConnectionFactory;
import com.misalia.android.common.billing.BillingConnectionManager;
import com.misalia.android.common.billing.PaywallGate;
import com.misalia.android.common.billing.PremiumManager;
import com.misalia.android.common.extraction.ExclusiveVideoExtractor;
import com.misalia.android.common.extraction.WebSocketYdlExtractor;
import com.misalia.android.common.extraction.YoutubeExtractor;
import com.misalia.android.common.helpers.FacebookEventLogger;
import com.misalia.android.common.helpers.PrefsMapStore;
import com.misalia.android.common.parse.ProfileHelper;
import com.misalia.android.common.rating.AppRatingController;
import com.misalia.android.debug.DebugConfigManager;
import com.misalia.android.music.library.MusicLibraryProvider;
import com.misalia.android.audio.route.PlaybackServiceProvider;
import com.misalia.android.download.spotify.AndroidSpotifyPlayer;
import com.misalia.android.party.AndroidPartyFacade;
import com.misalia.android.party.PartyFilesProvider;
import com.misalia.android.party.PlayerService;
import com.misalia.android.discovery.BlePartyDiscoverer;
import com.misalia.android.hotspot.HotspotController;
import com.misalia.android.hotspot.HotspotManager;
import com.misalia.android.video.service.DevicePermissionMonitor;
import com.misalia.android.video.service.VideoSessionProvider;
import com.misalia.android.video.injection.SessionFactory;
import com.misalia.android.video.injection.VideoModule;
import com.misalia.android.service.NetworkStateMonitor;
import com.misalia.android.ui.autosync.multi.AutoSyncLiveData;
import com.misalia.android.ui.autosync.multi.AutoSyncParticipantsLiveData;
import com.misalia.android.ui.autosync.multi.AutoSyncViewModel;
import com.misalia.android.ui.autosync.multi.DorneRaPresenter;
import com.misalia.android.ui.autosync.solo.AutoSyncSoloViewModel;
import com.misalia.android.ui.home.HomeViewModel;
import com.misalia.android.ui.home.discovery.DiscoveryViewModel;
import com.misalia.android.ui.home.discovery.LocationEnabledLiveData;
import com.misalia.android.ui.home.discovery.LocationLifecycleManager;
import com.misalia.android.ui.home.discovery.LocationPermissionLiveData;
import com.misalia.android.ui.home.discovery.cards.DiscoveryAnalyticsHelper;
import com.misalia.android.ui.home.discovery.livedata.DiscoveredPartiesLiveData;
import com.misalia.android.ui.home.discovery.livedata.GlobalPartiesLiveData;
import com.misalia.android.ui.home.discovery.livedata.InviteRecommendationsLiveData;
import com.misalia.android.ui.home.discovery.livedata.LocationLiveData;
import com.misalia.android.ui.home.discovery.livedata.MusicServicesLiveData;
import com.misalia.android.ui.home.discovery.livedata.PublicPartiesLiveData;
import com.misalia.android.ui.paywall.PaywallActivityViewModel;
import com.misalia.android.ui.paywall.PaywallDismissDialogs;
import com.misalia.android.ui.paywall.PaywallLauncher;
import com.misalia.android.ui.paywall.PaywallPurchaseLiveData;
import com.misalia.android.ui.paywall.PaywallSelectionViewModel;
import com.misalia.android.ui.paywall.PaywallViewModel;
import com.misalia.android.ui.paywall.SimplifiedPaywallActivityViewModel;
import com.misalia.android.ui.paywall.SimplifiedPaywallPurchaseLiveData;
import com.misalia.android.ui.paywall.SimplifiedPaywallViewModel;
import com.misalia.android.ui.party.settings.permissions.PartyPermissionsStateObserver;
import com.misalia.android.ui.party.settings.permissions.PartyPermissionsViewModel;
import com.misalia.android.ui.player.PartyCoinsViewModel;
import com.misalia.android.ui.player.broadcast.SpeakerDevicesLiveData;
import com.misalia.android.ui.player.coins.CoinPurchaseViewModel;
import com.misalia.android.ui.profile.FolloweeStore;
import com.misalia.android.ui.profile2.ProfileViewModel;
import com.misalia.android.ui.view.ImageLoader;
import com.misalia.android.ui.view.v1.OverlayQueue;
import com.misalia.shared.model.configuration.AppLimitationFlags;
import com.misalia.shared.model.configuration.NoticeProcessorInstallationInfo;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.ThreadExecutor;
import com.dralanor.scratch.dispatch.MainThreadExecutor;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.http.HttpClient;
import com.dralanor.scratch.core.storage.DataStore;
import com.dralanor.scratch.core.timer.CancellableTask;
import com.dralanor.scratch.time.SystemClock2;

@SuppressWarnings("unused")
public final class AppModule {
    /**
     * The application is the only state, so one module instance can serve any number of provider
     * calls and any number of Provider wrappers; it is used both directly and through
     * getApplicationContext().
     */
    private final AmpApplication application;

    public AppModule(AmpApplication application) {
        this.application = application;
    }

    /**
     * The PreferencesStore binding is an AndroidDeviceInfoProvider built on the application, not a
     * SharedPreferences wrapper.
     */
    PreferencesStore provideSettingsStore() {
        return new AndroidDeviceInfoProvider(application);
    }

    /**
     * getSystemService returns Object, so the cast is needed; Android may return null when the
     * service is unavailable, and the Provider wrapper then throws instead of injecting null.
     */
    WifiManager provideWifiManager() {
        return (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The DataStore binding is backed by the private "amp_prefs" file; renaming that string would
     * start from an empty file and leave earlier values unread.
     */
    DataStore providePreferencesStore() {
        final SharedPreferences sharedPreferences = application.getSharedPreferences("amp_prefs", Context.MODE_PRIVATE);
        return new PrefsMapStore(sharedPreferences);
    }

    /**
     * Wraps the YoutubeExtractor passed in, so the DefaultStreamUrlProvider shares whatever
     * extractor instance the caller supplies.
     */
    DefaultStreamUrlProvider provideSongRepository(YoutubeExtractor youtubeExtractor) {
        return new ExclusiveVideoExtractor(youtubeExtractor);
    }

    DiscoveryViewModel provideDiscoveryViewModel(PlayerService sessionManager,
                                                 AppSessionState commonServices,
                                                 ParseUserProvider parseUserProvider,
                                                 InternetStatusSource stateStore,
                                                 LocationLiveData locationLiveData,
                                                 PublicPartiesLiveData publicPartiesLiveData,
                                                 GlobalPartiesLiveData globalPartiesLiveData,
                                                 LocationPermissionLiveData locationPermissionLiveData,
                                                 LocationEnabledLiveData locationEnabledLiveData,
                                                 LocationLifecycleManager locationLifecycleManager,
                                                 PaywallGate billingTracker,
                                                 InviteRecommendationsLiveData inviteRecommendationsLiveData) {
        // Arguments go through in exactly the order the parameters are declared, so a change to
        // the DiscoveryViewModel constructor must be mirrored in this parameter list.
        return new DiscoveryViewModel(sessionManager, commonServices, parseUserProvider, stateStore,
                locationLiveData, publicPartiesLiveData, globalPartiesLiveData, locationPermissionLiveData,
                locationEnabledLiveData, locationLifecycleManager, billingTracker, inviteRecommendationsLiveData);
    }

    /**
     * Reads the environment from AmpApplication's static getter at call time rather than from the
     * held application.
     */
    StreamUrlProvider provideSessionStore() {
        return new WebSocketYdlExtractor(AmpApplication.getEnvironment());
    }

    /**
     * Returns a factory, not storage itself; callers create PersistentStorage instances from it,
     * all tied to the application context.
     */
    PersistentStorage.PersistentStorageFactory provideDiskCache() {
        return new DiskStorage.DiskStorageFactory(application.getApplicationContext());
    }

    AndroidSpotifyPlayer provideConnectionTracker() {
        return new AndroidSpotifyPlayer(application.getApplicationContext());
    }

    /**
     * OperationExecutor also backs the OperationQueue and MainThreadExecutor bindings below; this
     * one is named "DispatchQueue" and built with 3, the same first argument as "OperationQueue"
     * and unlike the 10 used for "NetworkQueue".
     */
    ScheduledTaskExecutor provideDispatchQueue() {
        return new OperationExecutor(3, "DispatchQueue");
    }

    NetworkStateMonitor provideServiceController() {
        return new NetworkStateMonitor(application.getApplicationContext());
    }

    /**
     * Creates a new AppEventsLogger on the application context for every call and hands it to
     * FacebookEventLogger, which is what callers see as the PromptLogger.
     */
    PromptLogger provideAnalyticsStore() {
        AppEventsLogger facebookStatus = AppEventsLogger.newLogger(application.getApplicationContext());
        return new FacebookEventLogger(facebookStatus);
    }

    FolloweeStore provideProfileViewModel() {
        return new FolloweeStore();
    }

    /**
     * Built on the DiscoveredPartiesLiveData passed in; PublicPartiesLiveData below takes the same
     * type, so both read from whichever instance the caller provides.
     */
    GlobalPartiesLiveData provideDiscoveryHeaderPresenter(DiscoveredPartiesLiveData discoveredPartiesLiveData) {
        return new GlobalPartiesLiveData(discoveredPartiesLiveData);
    }

    /**
     * The Clock binding is a SystemClockTimer; each call yields a new timer.
     */
    Clock provideStorageInfo() {
        return new SystemClockTimer();
    }

    HomeViewModel provideHomePresenter(PlayerService sessionManager,
                                       AppSessionState commonServices,
                                       InternetStatusSource stateStore,
                                       FolloweeStore followeeStore,
                                       ParseUserProvider parseUserProvider,
                                       GlobalPartiesLiveData globalPartiesLiveData,
                                       PublicPartiesLiveData publicPartiesLiveData,
                                       DiscoveryAnalyticsHelper discoveryAnalyticsHelper,
                                       MusicServicesLiveData musicServicesLiveData,
                                       PaywallGate billingTracker,
                                       AppLimitationFlags appLimitationFlags) {
        // Parameters are forwarded in declaration order, so the parameter list and the
        // HomeViewModel constructor must change together.
        return new HomeViewModel(sessionManager, commonServices, stateStore, followeeStore,
                parseUserProvider, globalPartiesLiveData, publicPartiesLiveData,
                discoveryAnalyticsHelper, musicServicesLiveData, billingTracker, appLimitationFlags);
    }

    AndroidAuthManager provideDeviceTracker() {
        return new AndroidAuthManager(application.getApplicationContext());
    }

    HotspotController provideArtworkLoader() {
        return new HotspotManager();
    }

    /**
     * Adapts the AppSessionState it is given into a MusicServiceUserProvider.
     */
    MusicServiceUserProvider provideImageCache(AppSessionState commonServices) {
        return new MusicServiceUserAdapter(commonServices);
    }

    /**
     * The HttpClient wraps the RequestExecutor from provideRemoteConfig, a UrlConnectionExecutor,
     * unless the caller supplies another.
     */
    HttpClient provideAnalyticsQueue(RequestExecutor requestExecutor) {
        return new HttpOperationFactory(requestExecutor);
    }

    ParseUserProvider provideUserState() {
        return new ParseUserProvider();
    }

    InputMethodManager provideInputMethodManager() {
        return (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Fetched from the shared container, so it must be registered there before this runs;
     * provideOnboardingPresenter, DiscoveryViewModel and HomeViewModel receive this type.
     */
    InternetStatusSource provideStateStore() {
        return SharedContainerHolder.sharedContainer().getInstance(InternetStatusSource.class);
    }

    InviteRecommendationsLiveData provideDiscoveryDataSource() {
        return new InviteRecommendationsLiveData();
    }

    /**
     * The SignedRequestMarker binding is a new HttpDateFormatter.
     */
    SignedRequestMarker provideClock() {
        return new HttpDateFormatter();
    }

    YoutubeExtractor provideRequestFactory() {
        return new YoutubeExtractor();
    }

    /**
     * The library provider only gets the application's ContentResolver, not a Context.
     */
    MusicLibraryProvider provideMediaStore() {
        return new MusicLibraryProvider(application.getApplicationContext().getContentResolver());
    }

    StringFormatter provideLogStore() {
        return new AndroidStringResolver(application.getApplicationContext());
    }

    LocationLifecycleManager provideLocationLifecycleManager(NetworkConnection locationProvider, PlayerService sessionManager) {
        return new LocationLifecycleManager(locationProvider, sessionManager);
    }

    /**
     * The NetworkConnection binding is a LocationProviderImpl; the two location providers below
     * take it as their source.
     */
    NetworkConnection provideLocationSource() {
        return new LocationProviderImpl(application.getApplicationContext());
    }

    LocationLiveData provideGoogleApiClient() {
        // The builder only registers LocationServices.API; build() creates the client without
        // connecting it.
        final GoogleApiClient.Builder builder = new GoogleApiClient.Builder(application.getApplicationContext());
        final GoogleApiClient client = builder.addApi(LocationServices.API).build();
        // LocationLiveData receives the unconnected client.
        return new LocationLiveData(client);
    }

    /**
     * Takes the same two types as LocationLifecycleManager plus that manager itself, so both
     * location objects share one source if the caller passes one instance.
     */
    LocationPermissionLiveData provideLocationPresenter(NetworkConnection sourceGateway, LocationLifecycleManager lifecycleManager) {
        return new LocationPermissionLiveData(sourceGateway, lifecycleManager);
    }

    PaywallSelectionViewModel provideUpgradePresenter(PaywallViewModel viewModel) {
        return new PaywallSelectionViewModel(viewModel);
    }

    /**
     * Looked up in the shared container, like the state store and coin ledger, so it must be
     * registered there first.
     */
    MusicServiceRegistry provideCommandDispatcher() {
        return SharedContainerHolder.sharedContainer().getInstance(MusicServiceRegistry.class);
    }

    /**
     * Only the registry is passed on; the InternetStatusSource parameter is not used in the
     * construction.
     */
    MusicServicesLiveData provideOnboardingPresenter(MusicServiceRegistry dispatcher, InternetStatusSource stateStore) {
        return new MusicServicesLiveData(dispatcher);
    }

    PublicPartiesLiveData provideCartPresenter(DiscoveredPartiesLiveData discoveredPartiesLiveData) {
        return new PublicPartiesLiveData(discoveredPartiesLiveData);
    }

    NetworkChangeReceiver provideEventTracker() {
        return new NetworkChangeReceiver();
    }

    DevicePermissionMonitor provideSyncJobScheduler() {
        return new DevicePermissionMonitor(application.getApplicationContext());
    }

    /**
     * Same executor class as the dispatch and operation queues, named "NetworkQueue" and built
     * with 10 instead of 3.
     */
    OperationQueue provideNetworkQueue() {
        return new OperationExecutor(10, "NetworkQueue");
    }

    VideoSessionProvider provideSyncService() {
        return new VideoSessionProvider(application.getApplicationContext());
    }

    /**
     * The StorageHandler binding is a ServiceError built from the arguments 1 and "UploadQueue".
     */
    StorageHandler provideUploadQueue() {
        return new ServiceError(1, "UploadQueue");
    }

    DebugConfigManager provideDebugMenu() {
        return new DebugConfigManager();
    }

    /**
     * Wraps the given AppSessionState in AppInstallationInfo to serve as the
     * NoticeProcessorInstallationInfo.
     */
    NoticeProcessorInstallationInfo provideNoticeInstaller(AppSessionState is) {
        return new AppInstallationInfo(is);
    }

    DiscoveryAnalyticsHelper provideSearchState() {
        return new DiscoveryAnalyticsHelper();
    }

    /**
     * NotificationManagerCompat.from is given the application itself rather than
     * getApplicationContext().
     */
    NotificationManagerCompat provideNotificationManager() {
        return NotificationManagerCompat.from(application);
    }

    DiscoveredPartiesLiveData provideDiscoveryState() {
        return new DiscoveredPartiesLiveData();
    }

    /**
     * The OffsetService binding is a LazyLocationProvider that takes no arguments;
     * AutoSyncViewModel receives it as its middleware.
     */
    OffsetService provideRemoteMiddleware() {
        return new LazyLocationProvider();
    }

    ImageLoader provideEmptyStateView() {
        return new ImageLoader();
    }

    /**
     * A third OperationExecutor, named "OperationQueue", serves as the MainThreadExecutor binding.
     */
    MainThreadExecutor provideOperationQueue() {
        return new OperationExecutor(3, "OperationQueue");
    }

    /**
     * Uses the static AmpApplication.getContext() rather than the held application.
     */
    ResourceFactory provideBillingClient() {
        return new AndroidResultFactory(AmpApplication.getContext());
    }

    OverlayQueue provideAnimationHelper() {
        return new OverlayQueue();
    }

    /**
     * The ServerFactory binding is a SessionFactory.
     */
    ServerFactory provideTimer() {
        return new SessionFactory();
    }

    ProfileHelper provideLocaleFormatter() {
        return new ProfileHelper();
    }

    PartyFilesProvider provideMediaDevice() {
        return new PartyFilesProvider(application.getApplicationContext());
    }

    PartyPermissionsViewModel provideSettingsPresenter(PlayerService partyFacade, PartyPermissionsStateObserver observer) {
        return new PartyPermissionsViewModel(partyFacade, observer);
    }

    AppLimitationFlags provideAppLimitationFlags() {
        // Walks the current configuration from OnlineConfigurationManager in the shared container.
        // The flags are read once per call, so an injected instance keeps the value it was built
        // with; any null link in the chain throws here.
        return SharedContainerHolder.sharedContainer().getInstance(OnlineConfigurationManager.class).getConfiguration().appConfiguration().appLimitationFlags();
    }

    /**
     * Every party-facing view model and LiveData in this module takes PlayerService, and the value
     * comes from this method unless the caller binds it elsewhere.
     */
    PlayerService provideSessionManager() {
        AndroidPartyFacade facade = new AndroidPartyFacade(application.getApplicationContext());
        // Sets the facade up (its injection, party manager, video helper) under the name the
        // first commit gives that step.
        facade.leaveParty();
        // The facade is returned only after the call above has run, so every consumer gets it in
        // the state that call leaves.
        return facade;
    }

    RoutesHolder provideKeyValueStore() {
        // Built on the shared ScratchConfiguration instance rather than on anything injected.
        return new PlaybackServiceProvider(ScratchConfiguration.getTimerFactory());
    }

    /**
     * Observes the PlayerService it is given; PartyPermissionsViewModel then takes both the
     * service and this observer.
     */
    PartyPermissionsStateObserver provideSettingsPermissions(PlayerService partyFacade) {
        return new PartyPermissionsStateObserver(partyFacade);
    }

    AudioFocusManager provideBootstrapper() {
        return new AudioFocusManager();
    }

    /**
     * Both paywall helpers here take only AppSessionState.
     */
    PaywallDismissDialogs provideUpgradeHelper(AppSessionState commonServices) {
        return new PaywallDismissDialogs(commonServices);
    }

    AudioManager provideAudioManager() {
        return (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
    }

    PaywallLauncher provideSubscriptionHelper(AppSessionState commonServices) {
        return new PaywallLauncher(commonServices);
    }

    /**
     * AutoSyncLiveData, AutoSyncParticipantsLiveData and DorneRaPresenter are each built from the
     * same PlayerService type and are all passed into AutoSyncViewModel.
     */
    AutoSyncLiveData provideDorneRaPresenter(PlayerService sessionManager) {
        return new AutoSyncLiveData(sessionManager);
    }

    SimplifiedPaywallActivityViewModel provideSubscriptionPresenter(SimplifiedPaywallViewModel viewModel) {
        return new SimplifiedPaywallActivityViewModel(viewModel);
    }

    /**
     * Pairs the AudioFocusManager from provideBootstrapper with the party facade.
     */
    AutoSyncSoloViewModel provideSoloSyncPresenter(AudioFocusManager audioFocusManager, PlayerService playerService) {
        return new AutoSyncSoloViewModel(audioFocusManager, playerService);
    }

    SimplifiedPaywallViewModel provideSubscriptionViewModel(BillingClientManager billingClientManager, PremiumManager premiumState) {
        // The purchase LiveData is created inline instead of injected, so each view model gets its
        // own, built on the PremiumManager passed in. ExperimentsProvider.getInstance() is read
        // twice, for the LiveData and for the view model.
        return new SimplifiedPaywallViewModel(
                billingClientManager,
                new SimplifiedPaywallPurchaseLiveData(premiumState, ExperimentsProvider.getInstance()),
                ExperimentsProvider.getInstance());
    }

    AutoSyncViewModel provideDorneRaController(PlayerService sessionManager,
                                                 OffsetService middleware,
                                                 AudioManager audioManager,
                                                 AutoSyncLiveData viewModel,
                                                 DorneRaPresenter broadcast,
                                                 AutoSyncParticipantsLiveData participantsLiveData) {
        // Arguments are not passed in the order they are declared; the constructor's own parameter
        // order decides which value lands where.
        return new AutoSyncViewModel(sessionManager, middleware, audioManager, viewModel, participantsLiveData, broadcast);
    }

    /**
     * Gates on premium state, session state and the singleton ExperimentsProvider.
     */
    PaywallGate provideBillingTracker(PremiumManager premiumState, AppSessionState commonServices) {
        return new PaywallGate(premiumState, commonServices, ExperimentsProvider.getInstance());
    }

    AutoSyncParticipantsLiveData provideDorneRaState(PlayerService sessionManager) {
        return new AutoSyncParticipantsLiveData(sessionManager);
    }

    PremiumManager provideBillingState(BillingClientManager billingStore, EntitlementsService coinLedger) {
        // Each call builds a new SystemClock2 for this PremiumManager and uses
        // AmpApplication.getContext(), not the held application.
        return new PremiumManager(billingStore, coinLedger, new SystemClock2(), AmpApplication.getContext());
    }

    DorneRaPresenter provideDorneRaTimer(PlayerService sessionManager) {
        return new DorneRaPresenter(sessionManager);
    }

    PaywallActivityViewModel provideSubscriptionMode(PaywallViewModel viewModel) {
        return new PaywallActivityViewModel(viewModel);
    }

    BillingClientManager provideBillingStore(BillingConnectionManager productRepository, EntitlementsService coinLedger) {
        // Only the connection manager reaches BillingClientManager; the EntitlementsService
        // parameter is not passed on.
        return new BillingClientManager(productRepository);
    }

    PaywallViewModel provideUpgradeState(BillingClientManager billingStore, PremiumManager premiumState) {
        // Same shape as provideSubscriptionViewModel, but with the non-simplified
        // PaywallPurchaseLiveData and PaywallViewModel.
        return new PaywallViewModel(
                billingStore,
                new PaywallPurchaseLiveData(premiumState, ExperimentsProvider.getInstance()),
                ExperimentsProvider.getInstance())
                ;
    }

    BillingConnectionManager provideProductRepository(BillingConnectionFactory productCatalog) {
        // The scheduler comes from the shared container, so a BillingConnectionManager can only be
        // built after a TaskScheduler is registered there.
        final CancellableTask.TaskScheduler scheduler = SharedContainerHolder.sharedContainer().getInstance(CancellableTask.TaskScheduler.class);
        return new BillingConnectionManager(productCatalog, scheduler);
    }

    /**
     * AppSessionState, injected into many of the providers here, is an AppPreferences on the
     * application.
     */
    AppSessionState provideCommonServices() {
        return new AppPreferences(application);
    }

    BillingConnectionFactory provideProductCatalog() {
        return new BillingConnectionFactory();
    }

    /**
     * Combines user, profile helper and party facade.
     */
    ProfileViewModel provideProfileStore(ParseUserProvider userState, ProfileHelper localeFormatter, PlayerService sessionManager) {
        return new ProfileViewModel(userState, localeFormatter, sessionManager);
    }

    /**
     * The BlePartyDiscoverer uses the application context.
     */
    BlePartyDiscoverer provideStorageManager() {
        return new BlePartyDiscoverer(application.getApplicationContext());
    }

    AppRatingController provideRateAppPrompt(AppSessionState is) {
        // The rating controller keeps its data in the separate private "amp_rate_prefs" file,
        // apart from "amp_prefs", so the two stores never share keys.
        SharedPreferences rateAppPrefs = application.getSharedPreferences("amp_rate_prefs", Context.MODE_PRIVATE);
        return new AppRatingController(application, rateAppPrefs, is);
    }

    LocationEnabledLiveData provideHomeScreenState() {
        return new LocationEnabledLiveData();
    }

    /**
     * The RequestExecutor binding is a UrlConnectionExecutor, which provideAnalyticsQueue wraps.
     */
    RequestExecutor provideRemoteConfig() {
        return new UrlConnectionExecutor();
    }

    SpeakerDevicesLiveData provideSocialPlayerState(PlayerService sessionManager) {
        // Reads ExperimentsProvider's singleton at construction time.
        return new SpeakerDevicesLiveData(sessionManager, ExperimentsProvider.getInstance());
    }

    /**
     * The ThreadExecutor binding is a VideoModule.
     */
    ThreadExecutor provideThreadExecutor() {
        return new VideoModule();
    }

    /**
     * Takes the WifiManager from provideWifiManager, which can be null when the service is
     * unavailable.
     */
    Identifiable provideConnectionMonitor(WifiManager wifiManager) {
        return new WifiBssidProvider(wifiManager);
    }

    /**
     * Gets the application object itself, not its application context.
     */
    PartyCoinsViewModel provideDeckPlayer(PlayerService sessionManager) {
        return new PartyCoinsViewModel(application, sessionManager);
    }

    CoinPurchaseViewModel provideCoinsManager() {
        return new CoinPurchaseViewModel();
    }

    /**
     * Whatever the shared container holds is returned as is; PremiumManager and
     * BillingClientManager receive it through their providers.
     */
    EntitlementsService provideCoinLedger() {
        return SharedContainerHolder.sharedContainer().getInstance(EntitlementsService.class);
    }
}
