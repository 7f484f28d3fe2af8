/*
 * Builds one object graph from a single AppModule and fills many app classes through their static
 * injector helpers. A caller uses builder().appModule(module).build(), and the constructor runs
 * initialize, which assigns every provider field. Nothing is created there beyond the providers
 * and the factories behind them. Objects appear when an inject method, or another provider, first
 * calls get. getViewModelFactory bundles the thirteen view-model providers into a class-keyed map
 * that screens receive through their injectors.
 */
package com.misalia.android.di;

import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.view.inputmethod.InputMethodManager;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ViewModel;
import app.analytics.PromptLogger;
import app.client.android.music.service.MusicServiceRegistry;
import app.client.main.offset.OffsetService;
import app.connection.InternetStatusSource;
import app.entitlements.EntitlementsService;
import app.party.discovery.Identifiable;
import app.platform.PreferencesStore;
import app.playback.ResourceFactory;
import app.playback.stream.DefaultStreamUrlProvider;
import app.playback.stream.StreamUrlProvider;
import app.routes.RoutesHolder;
import app.server.ServerFactory;
import app.storage2.StorageHandler;
import app.storage3.PersistentStorage;
import app.timesync.Clock;
import app.timesync.settings.MusicServiceUserProvider;
import com.dralanor.scratch.core.ThreadExecutor;
import com.dralanor.scratch.core.storage.DataStore;
import com.dralanor.scratch.dispatch.MainThreadExecutor;
import com.dralanor.scratch.dispatch.OperationQueue;
import com.dralanor.scratch.dispatch.ScheduledTaskExecutor;
import com.dralanor.scratch.http.HttpClient;
import com.misalia.android.AmpApplication;
import com.misalia.android.ContentViewProvider;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.account.AndroidAuthManagerInjector;
import com.misalia.android.account.AndroidDeviceInfoProvider;
import com.misalia.android.account.AndroidDeviceInfoProviderInjector;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.account.ServiceResolver;
import com.misalia.android.account.UserProviderInjector;
import com.misalia.android.audio.route.BluetoothRouter;
import com.misalia.android.audio.route.BluetoothRouterInjector;
import com.misalia.android.bootstrap.ActivityRegistry;
import com.misalia.android.bootstrap.AppBootstrapper;
import com.misalia.android.bootstrap.AppBootstrapperInjector;
import com.misalia.android.bootstrap.AppLifecycleObserver;
import com.misalia.android.bootstrap.AudioFocusManager;
import com.misalia.android.common.AmpMeParsePushReceiver;
import com.misalia.android.common.AmpMeParsePushReceiverInjector;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.NetworkChangeReceiver;
import com.misalia.android.common.NetworkChangeReceiverInjector;
import com.misalia.android.common.billing.BillingClientManager;
import com.misalia.android.common.billing.BillingConnectionFactory;
import com.misalia.android.common.billing.BillingConnectionManager;
import com.misalia.android.common.billing.PaywallGate;
import com.misalia.android.common.billing.PremiumManager;
import com.misalia.android.common.extraction.YoutubeExtractor;
import com.misalia.android.common.helpers.FacebookHelperAccessors;
import com.misalia.android.common.helpers.FacebookLoginHelper;
import com.misalia.android.common.parse.AutoFollowPreferences;
import com.misalia.android.common.parse.PreferencesAccessor;
import com.misalia.android.common.parse.ProfileHelper;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.common.parse.UserProfileAccessor;
import com.misalia.android.common.rating.AppRatingController;
import com.misalia.android.common.youtube.YoutubeUrlFetcher;
import com.misalia.android.debug.DebugConfigInjector;
import com.misalia.android.debug.DebugConfigManager;
import com.misalia.android.debug.DebugConfigPresenter;
import com.misalia.android.discovery.BlePartyDiscoverer;
import com.misalia.android.discovery.BlePartyDiscovererFieldInjector;
import com.misalia.android.discovery.NsdDiscovererAccessor;
import com.misalia.android.discovery.NsdPartyDiscoverer;
import com.misalia.android.discovery.NsdPartyPublisher;
import com.misalia.android.discovery.NsdPublisherAccessor;
import com.misalia.android.discovery.parse.ParseDiscoverer;
import com.misalia.android.discovery.parse.ParseDiscovererInjector;
import com.misalia.android.discovery.parse.ParseFolloweeDiscoverer;
import com.misalia.android.discovery.parse.ParseFolloweeDiscovererInjector;
import com.misalia.android.discovery.parse.ParseGlobalPartyDiscoverer;
import com.misalia.android.download.audio.AudioRouteManager;
import com.misalia.android.download.spotify.AndroidSpotifyPlayer;
import com.misalia.android.download.spotify.SpotifySongDownloader;
import com.misalia.android.download.spotify.SpotifySongLoader;
import com.misalia.android.hotspot.HotspotController;
import com.misalia.android.hotspot.HotspotManager;
import com.misalia.android.hotspot.HotspotManagerAccessor;
import com.misalia.android.httpserver.AmpHttpServer;
import com.misalia.android.httpserver.ServerBinder;
import com.misalia.android.location.AppComponentSetters;
import com.misalia.android.location.AppComponents;
import com.misalia.android.location.LocationProviderImpl;
import com.misalia.android.location.LocationProviderInjector;
import com.misalia.android.location.NetworkConnection;
import com.misalia.android.location.ScratchDependencies;
import com.misalia.android.location.ScratchDependencySetters;
import com.misalia.android.music.library.MusicLibraryProvider;
import com.misalia.android.nativebridge.NativeStreamServerBridge;
import com.misalia.android.party.AndroidPartyFacade;
import com.misalia.android.party.AndroidPartyManager;
import com.misalia.android.party.PartyFilesProvider;
import com.misalia.android.party.PartyManagerFieldInjector;
import com.misalia.android.party.PlayerFieldInjector;
import com.misalia.android.party.PlayerService;
import com.misalia.android.party.SongPreloader;
import com.misalia.android.party.SongPreloaderHelper;
import com.misalia.android.service.ChatPlayerService;
import com.misalia.android.service.ChatPlayerServiceInjector;
import com.misalia.android.service.MusicPlayerService;
import com.misalia.android.service.MusicPlayerServiceInjector;
import com.misalia.android.service.NetworkStateMonitor;
import com.misalia.android.service.SongUploader;
import com.misalia.android.service.SongUploaderInjector;
import com.misalia.android.ui.activity.ActivityFieldSetters;
import com.misalia.android.ui.activity.AmpBaseActivity;
import com.misalia.android.ui.activity.AmpBaseActivityInjector;
import com.misalia.android.ui.activity.AmpBaseFragment;
import com.misalia.android.ui.activity.AmpBaseFragmentInjector;
import com.misalia.android.ui.activity.BasePartyActivity;
import com.misalia.android.ui.activity.BasePartyActivityBinder;
import com.misalia.android.ui.activity.BasePlayerActivity;
import com.misalia.android.ui.activity.BaseShareActivity;
import com.misalia.android.ui.activity.DeezerLoginIntentActivity;
import com.misalia.android.ui.activity.DeezerLoginIntentActivityInjector;
import com.misalia.android.ui.activity.LaunchActivity;
import com.misalia.android.ui.activity.LaunchActivityInjector;
import com.misalia.android.ui.activity.ManageAccountActivity;
import com.misalia.android.ui.activity.PartyPlayerActivity;
import com.misalia.android.ui.activity.PartyPlayerActivityInjector;
import com.misalia.android.ui.activity.PersonListActivity;
import com.misalia.android.ui.activity.PersonListActivityInjector;
import com.misalia.android.ui.activity.ProfileActivity;
import com.misalia.android.ui.activity.ProfileActivityInjector;
import com.misalia.android.ui.activity.SettingsActivity;
import com.misalia.android.ui.activity.SettingsActivityInjector;
import com.misalia.android.ui.activity.SettingsAutoFollowActivity;
import com.misalia.android.ui.activity.SettingsAutoFollowActivityInjector;
import com.misalia.android.ui.activity.SoundCloudLoginIntentActivity;
import com.misalia.android.ui.activity.SoundCloudLoginIntentActivityInjector;
import com.misalia.android.ui.activity.ZalreTorSettingsActivity;
import com.misalia.android.ui.activity.ZalreTorSettingsActivityInjector;
import com.misalia.android.ui.auth.friends.BaseOnboardingActivity;
import com.misalia.android.ui.auth.friends.BaseOnboardingInjector;
import com.misalia.android.ui.auth.friends.ContactsFollowActivity;
import com.misalia.android.ui.auth.friends.ContactsFollowInjector;
import com.misalia.android.ui.auth.friends.FriendsPresenter;
import com.misalia.android.ui.auth.friends.FriendsPresenterInjector;
import com.misalia.android.ui.auth.login.BaseLoginActivity;
import com.misalia.android.ui.auth.login.BaseLoginActivityInjector;
import com.misalia.android.ui.auth.profile.BaseProfileSetupActivity;
import com.misalia.android.ui.auth.profile.ProfileSetupActivity;
import com.misalia.android.ui.auth.profile.ProfileSetupInjector;
import com.misalia.android.ui.autosync.multi.AutoSyncDorneRaInjector;
import com.misalia.android.ui.autosync.multi.AutoSyncLiveData;
import com.misalia.android.ui.autosync.multi.AutoSyncMultiActivity;
import com.misalia.android.ui.autosync.multi.AutoSyncMultiInjector;
import com.misalia.android.ui.autosync.multi.AutoSyncParticipantView;
import com.misalia.android.ui.autosync.multi.AutoSyncParticipantsLiveData;
import com.misalia.android.ui.autosync.multi.AutoSyncViewModel;
import com.misalia.android.ui.autosync.multi.DorneRaPresenter;
import com.misalia.android.ui.autosync.solo.AutoSyncSoloActivity;
import com.misalia.android.ui.autosync.solo.AutoSyncSoloActivityInjector;
import com.misalia.android.ui.autosync.solo.AutoSyncSoloInProgressFragment;
import com.misalia.android.ui.autosync.solo.AutoSyncSoloInProgressFragmentInjector;
import com.misalia.android.ui.autosync.solo.AutoSyncSoloSuccessFragment;
import com.misalia.android.ui.autosync.solo.AutoSyncSoloSuccessFragmentInjector;
import com.misalia.android.ui.autosync.solo.AutoSyncSoloViewModel;
import com.misalia.android.ui.feedback.FeedbackActivity;
import com.misalia.android.ui.feedback.FeedbackActivityInjector;
import com.misalia.android.ui.home.HomeActivity;
import com.misalia.android.ui.home.HomeActivityFieldSetters;
import com.misalia.android.ui.home.HomeViewModel;
import com.misalia.android.ui.home.discovery.DiscoveryView;
import com.misalia.android.ui.home.discovery.DiscoveryViewInjector;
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
import com.misalia.android.ui.home.invite.PartyManagerSetter;
import com.misalia.android.ui.home.invite.StartPartyWithFriendsActivity;
import com.misalia.android.ui.menu.ServiceSwitcherMenu;
import com.misalia.android.ui.menu.ServiceSwitcherMenuInjector;
import com.misalia.android.ui.notice.ServiceNoticeBaseFragment;
import com.misalia.android.ui.notice.ServiceNoticeBaseFragmentInjector;
import com.misalia.android.ui.party.settings.permissions.PartyPermissionsActivity;
import com.misalia.android.ui.party.settings.permissions.PartyPermissionsInjector;
import com.misalia.android.ui.party.settings.permissions.PartyPermissionsStateObserver;
import com.misalia.android.ui.party.settings.permissions.PartyPermissionsViewModel;
import com.misalia.android.ui.paywall.MultiPackagesPaywallActivity;
import com.misalia.android.ui.paywall.MultiPackagesPaywallActivityInjector;
import com.misalia.android.ui.paywall.PaywallActivityViewModel;
import com.misalia.android.ui.paywall.PaywallDismissDialogs;
import com.misalia.android.ui.paywall.PaywallFieldInjector;
import com.misalia.android.ui.paywall.PaywallInviteActivity;
import com.misalia.android.ui.paywall.PaywallInviteActivityInjector;
import com.misalia.android.ui.paywall.PaywallLauncher;
import com.misalia.android.ui.paywall.PaywallNotificationHelper;
import com.misalia.android.ui.paywall.PaywallPurchaseLiveData;
import com.misalia.android.ui.paywall.PaywallSelectionViewModel;
import com.misalia.android.ui.paywall.PaywallSimplifiedActivity;
import com.misalia.android.ui.paywall.PaywallSimplifiedActivityInjector;
import com.misalia.android.ui.paywall.PaywallStateInjector;
import com.misalia.android.ui.paywall.PaywallViewModel;
import com.misalia.android.ui.paywall.PaywallViewModelFactoryInjector;
import com.misalia.android.ui.paywall.SimplifiedPaywallActivity;
import com.misalia.android.ui.paywall.SimplifiedPaywallActivityViewModel;
import com.misalia.android.ui.paywall.SimplifiedPaywallViewModel;
import com.misalia.android.ui.permissions.LocationPermissionActivity;
import com.misalia.android.ui.player.OffsetAdjuster;
import com.misalia.android.ui.player.OffsetAdjusterBinder;
import com.misalia.android.ui.player.ParticipantsActivity;
import com.misalia.android.ui.player.ParticipantsActivityBinder;
import com.misalia.android.ui.player.PartyChatFragment;
import com.misalia.android.ui.player.PartyChatFragmentBinder;
import com.misalia.android.ui.player.PartyCoinsViewModel;
import com.misalia.android.ui.player.PartyInfoFragment;
import com.misalia.android.ui.player.PartyPlayerController;
import com.misalia.android.ui.player.PartyQueueAdapter;
import com.misalia.android.ui.player.PartyQueueAdapterBinder;
import com.misalia.android.ui.player.PartyVideoFragment;
import com.misalia.android.ui.player.PartyVideoFragmentBinder;
import com.misalia.android.ui.player.StickerPickerFragment;
import com.misalia.android.ui.player.StickerPickerFragmentBinder;
import com.misalia.android.ui.player.broadcast.BroadcastPickerFragment;
import com.misalia.android.ui.player.broadcast.PlayerStateBinder;
import com.misalia.android.ui.player.broadcast.SpeakerDevicesLiveData;
import com.misalia.android.ui.player.coins.CoinPurchaseActivity;
import com.misalia.android.ui.player.coins.CoinPurchaseViewModel;
import com.misalia.android.ui.player.components.PlayerInfoView;
import com.misalia.android.ui.player.components.PlayerInfoViewInjector;
import com.misalia.android.ui.player.components.SongInfoView;
import com.misalia.android.ui.player.components.SongInfoViewInjector;
import com.misalia.android.ui.player.helpers.FloatingVideoHelper;
import com.misalia.android.ui.player.helpers.PlayerVideoHelper;
import com.misalia.android.ui.player.helpers.PlayerViewController;
import com.misalia.android.ui.player.helpers.PlayerViewInjector;
import com.misalia.android.ui.player.search.PartySearchFragment;
import com.misalia.android.ui.player.search.PartySearchInjector;
import com.misalia.android.ui.player.search.SearchResultAdapter;
import com.misalia.android.ui.player.search.SearchResultAdapterInjector;
import com.misalia.android.ui.player.search.controller.SearchToolbarController;
import com.misalia.android.ui.player.search.controller.ToolbarControllerSetter;
import com.misalia.android.ui.player.search.fragment.PartyQueueFieldAccessor;
import com.misalia.android.ui.player.search.fragment.PartyQueueFragment;
import com.misalia.android.ui.player.video.VideoTileGrid;
import com.misalia.android.ui.player.video.VideoTileGridInjector;
import com.misalia.android.ui.profile.FolloweeStore;
import com.misalia.android.ui.profile.FollowerButton;
import com.misalia.android.ui.profile.FollowerButtonInjector;
import com.misalia.android.ui.profile.ProfilePictureButton;
import com.misalia.android.ui.profile.ProfilePictureButtonInjector;
import com.misalia.android.ui.profile.RecentlyPlayedAdapter;
import com.misalia.android.ui.profile2.Profile2Activity;
import com.misalia.android.ui.profile2.Profile2ActivityInjector;
import com.misalia.android.ui.profile2.ProfileViewModel;
import com.misalia.android.ui.profile2.RecentlyPlayedAdapter2;
import com.misalia.android.ui.view.ChatPillFollowButton;
import com.misalia.android.ui.view.ChatPillFollowButtonBinder;
import com.misalia.android.ui.view.ImageLoader;
import com.misalia.android.ui.view.ManagerBinder;
import com.misalia.android.ui.view.OverflowMenu;
import com.misalia.android.ui.view.OverflowMenuBinder;
import com.misalia.android.ui.view.PlayerNotification;
import com.misalia.android.ui.view.PlayerNotificationInjector;
import com.misalia.android.ui.view.SearchMusicToolbar;
import com.misalia.android.ui.view.SearchMusicToolbarInjector;
import com.misalia.android.ui.view.SpeakersMaterialDialog;
import com.misalia.android.ui.view.StatusBanner;
import com.misalia.android.ui.view.StatusBannerInjector;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialogs;
import com.misalia.android.ui.view.v1.OverlayQueue;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextViewBase;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextViewBaseInjector;
import com.misalia.android.video.injection.VideoDependencies;
import com.misalia.android.video.injection.VideoDependenciesInjector;
import com.misalia.android.video.service.DevicePermissionMonitor;
import com.misalia.android.video.service.VideoSessionProvider;
import com.misalia.android.video.session.FakeVideoSession;
import com.misalia.android.video.session.FakeVideoSessionInjector;
import com.misalia.android.video.session.TwilioVideoSession;
import com.misalia.android.video.session.TwilioVideoSessionInjector;
import com.misalia.shared.model.configuration.AppLimitationFlags;
import com.misalia.shared.model.configuration.NoticeProcessorInstallationInfo;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import e.a.d.geo.StringFormatter;
import e.a.d.storage.SignedRequestMarker;
import java.util.Map;
import javax.inject.Provider;
import transport.RequestExecutor;

/**
 * The injector over AppModule, in the form Dagger generates. Each binding is wrapped in DoubleCheck,
 * so the graph creates it once, on first request, and shares it with every object it injects, but
 * for view models, built anew on each request, and for what the module looks up in the shared
 * container, asked for again each time. Providers are wired in initialize, each after the
 * providers it takes.
 */
public final class DaggerAppInjector implements AppInjector {
  /**
   * The most widely shared binding. Activities, fragments and several other providers all receive
   * this one AppSessionState, including the app rating controller, paywall launcher, paywall gate,
   * notice info, dismiss dialogs and music-service user provider.
   */
  private Provider<AppSessionState> appSessionStateProvider;

  private Provider<AndroidAuthManager> androidAuthManagerProvider;

  /**
   * Handed to many live-data and view-model providers as well as to activities. Because it is one
   * instance, a screen and the view models built for it act on the same PlayerService.
   */
  private Provider<PlayerService> playerServiceProvider;

  private Provider<InternetStatusSource> internetStatusSourceProvider;

  private Provider<MusicServiceRegistry> musicServiceRegistryProvider;

  private Provider<ParseUserProvider> parseUserProviderProvider;

  private Provider<NetworkConnection> networkConnectionProvider;

  private Provider<BillingConnectionFactory> billingConnectionFactoryProvider;

  private Provider<BillingConnectionManager> billingConnectionManagerProvider;

  private Provider<EntitlementsService> entitlementsServiceProvider;

  private Provider<BillingClientManager> billingClientManagerProvider;

  private Provider<FolloweeStore> followeeStoreProvider;

  private Provider<AppRatingController> appRatingControllerProvider;

  private Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<ProfileHelper> profileHelperProvider;

  private Provider<InputMethodManager> inputMethodManagerProvider;

  private Provider<DebugConfigManager> debugConfigManagerProvider;

  private Provider<OverlayQueue> overlayQueueProvider;

  private Provider<PaywallLauncher> paywallLauncherProvider;

  private Provider<PremiumManager> premiumManagerProvider;

  private Provider<DevicePermissionMonitor> devicePermissionMonitorProvider;

  private Provider<VideoSessionProvider> videoSessionProviderProvider;

  private Provider<RoutesHolder> routesHolderProvider;

  private Provider<ThreadExecutor> threadExecutorProvider;

  private Provider<BlePartyDiscoverer> blePartyDiscovererProvider;

  private Provider<WifiManager> wifiManagerProvider;

  private Provider<Identifiable> identifiableProvider;

  private Provider<NetworkStateMonitor> networkStateMonitorProvider;

  private Provider<PreferencesStore> preferencesStoreProvider;

  private Provider<DataStore> dataStoreProvider;

  private Provider<PersistentStorage.PersistentStorageFactory> persistentStorageFactoryProvider;

  private Provider<ScheduledTaskExecutor> scheduledTaskExecutorProvider;

  private Provider<Clock> clockProvider;

  private Provider<PromptLogger> promptLoggerProvider;

  private Provider<RequestExecutor> requestExecutorProvider;

  private Provider<HttpClient> httpClientProvider;

  private Provider<SignedRequestMarker> signedRequestMarkerProvider;

  private Provider<StringFormatter> stringFormatterProvider;

  private Provider<MusicServiceUserProvider> musicServiceUserProviderProvider;

  private Provider<OperationQueue> operationQueueProvider;

  private Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private Provider<ResourceFactory> resourceFactoryProvider;

  private Provider<StreamUrlProvider> streamUrlProviderProvider;

  private Provider<YoutubeExtractor> youtubeExtractorProvider;

  private Provider<DefaultStreamUrlProvider> defaultStreamUrlProviderProvider;

  private Provider<HotspotController> hotspotControllerProvider;

  private Provider<LocationLifecycleManager> locationLifecycleManagerProvider;

  private Provider<LocationPermissionLiveData> locationPermissionLiveDataProvider;

  private Provider<OffsetService> offsetServiceProvider;

  private Provider<SpeakerDevicesLiveData> speakerDevicesLiveDataProvider;

  private Provider<PaywallGate> paywallGateProvider;

  private Provider<AudioManager> audioManagerProvider;

  private Provider<AutoSyncLiveData> autoSyncLiveDataProvider;

  private Provider<DorneRaPresenter> dorneRaPresenterProvider;

  private Provider<AutoSyncParticipantsLiveData> autoSyncParticipantsLiveDataProvider;

  private Provider<AutoSyncViewModel> autoSyncViewModelProvider;

  private Provider<CoinPurchaseViewModel> coinPurchaseViewModelProvider;

  private Provider<LocationLiveData> locationLiveDataProvider;

  private Provider<DiscoveredPartiesLiveData> discoveredPartiesLiveDataProvider;

  private Provider<PublicPartiesLiveData> publicPartiesLiveDataProvider;

  private Provider<GlobalPartiesLiveData> globalPartiesLiveDataProvider;

  private Provider<LocationEnabledLiveData> locationEnabledLiveDataProvider;

  private Provider<InviteRecommendationsLiveData> inviteRecommendationsLiveDataProvider;

  private Provider<DiscoveryViewModel> discoveryViewModelProvider;

  private Provider<DiscoveryAnalyticsHelper> discoveryAnalyticsHelperProvider;

  private Provider<MusicServicesLiveData> musicServicesLiveDataProvider;

  private Provider<AppLimitationFlags> appLimitationFlagsProvider;

  private Provider<HomeViewModel> homeViewModelProvider;

  private Provider<PaywallViewModel> paywallViewModelProvider;

  private Provider<PaywallActivityViewModel> paywallActivityViewModelProvider;

  private Provider<PaywallSelectionViewModel> paywallSelectionViewModelProvider;

  private Provider<ProfileViewModel> profileViewModelProvider;

  private Provider<PartyPermissionsStateObserver> partyPermissionsStateObserverProvider;

  private Provider<PartyPermissionsViewModel> partyPermissionsViewModelProvider;

  private Provider<SimplifiedPaywallViewModel> simplifiedPaywallViewModelProvider;

  private Provider<AudioFocusManager> audioFocusManagerProvider;

  private Provider<AutoSyncSoloViewModel> autoSyncSoloViewModelProvider;

  private Provider<SimplifiedPaywallActivityViewModel> simplifiedPaywallActivityViewModelProvider;

  private Provider<PartyCoinsViewModel> partyCoinsViewModelProvider;

  private Provider<MusicLibraryProvider> musicLibraryProviderProvider;

  private Provider<NoticeProcessorInstallationInfo> noticeProcessorInstallationInfoProvider;

  private Provider<PartyFilesProvider> partyFilesProviderProvider;

  private Provider<PaywallDismissDialogs> paywallDismissDialogsProvider;

  private Provider<ServerFactory> serverFactoryProvider;

  private Provider<StorageHandler> storageHandlerProvider;

  /**
   * Maps each view-model class to its provider, not to an instance. A view model is built only
   * when something calls get on the provider it looks up.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Private, so Builder.build is the only way in, and it has already checked that a module is set.
   * The factory bindings are handed builder.appModule once, here. The lambda bindings keep the
   * builder and read builder.appModule on their first get. Calling appModule on the same Builder
   * after build therefore changes what those lambdas use, but not the factory-made bindings.
   */
  private DaggerAppInjector(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new ViewModelFactory on every call, wrapping the same thirteen providers. Two
   * screens get different factory objects, but the singletons inside the view models they build
   * are shared.
   */
  private ViewModelFactory getViewModelFactory() {
    return new ViewModelFactory(mapOfClassOfAndProviderOfViewModelProvider.get());
  }

  /**
   * Called once, from the constructor. Order matters for the Factory.create bindings: create
   * receives each provider reference as it stands at that moment. A provider passed in must
   * therefore be assigned above, as playerServiceProvider is before
   * speakerDevicesLiveDataProvider; a null field passed in stays null inside the factory. The
   * lambda bindings read fields only on their first get, so their order is looser. The unchecked
   * suppression covers the raw Provider casts in the view-model map.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appSessionStateProvider = DoubleCheck.provider(ProvideAppSessionStateFactory.create(builder.appModule));
    this.androidAuthManagerProvider = DoubleCheck.provider(ProvideDeviceTrackerFactory.create(builder.appModule));
    this.playerServiceProvider = DoubleCheck.provider(ProvideSessionManagerFactory.create(builder.appModule));
    this.speakerDevicesLiveDataProvider = DoubleCheck.provider(ProvideSpeakerDevicesLiveDataFactory.create(builder.appModule, playerServiceProvider));
    // Not wrapped, so every get calls the module's method again. That includes the gets made by
    // the unwrapped view-model providers. Whether callers share one InternetStatusSource depends
    // on that method alone.
    this.internetStatusSourceProvider = ProvideStateStoreFactory.create(builder.appModule);
    this.musicServiceRegistryProvider = ProvideMusicServiceRegistryFactory.create(builder.appModule);
    this.parseUserProviderProvider = DoubleCheck.provider(ProvideUserStateFactory.create(builder.appModule));
    this.networkConnectionProvider = DoubleCheck.provider(ProvideNetworkConnectionFactory.create(builder.appModule));
    this.billingConnectionFactoryProvider = DoubleCheck.provider(ProvideBillingConnectionFactoryFactory.create(builder.appModule));
    // The billing chain runs from the connection factory to the connection manager, then to
    // BillingClientManager together with the entitlements service, then on to PremiumManager and
    // the paywall view models. Each link must be assigned before the next one's create call.
    this.billingConnectionManagerProvider = DoubleCheck.provider(ProvideBillingConnectionManagerFactory.create(builder.appModule, billingConnectionFactoryProvider));
    // Unwrapped too, so the billing client manager and the premium manager each get what the
    // module returns on their own call.
    this.entitlementsServiceProvider = ProvideCoinLedgerFactory.create(builder.appModule);
    this.billingClientManagerProvider = DoubleCheck.provider(ProvideBillingClientManagerFactory.create(builder.appModule, billingConnectionManagerProvider, entitlementsServiceProvider));
    this.followeeStoreProvider = DoubleCheck.provider(ProvideProfileViewModelFactory.create(builder.appModule));
    this.appRatingControllerProvider = DoubleCheck.provider(ProvideAppRatingControllerFactory.create(builder.appModule, appSessionStateProvider));
    this.notificationManagerCompatProvider = DoubleCheck.provider(ProvideNotificationManagerFactory.create(builder.appModule));
    this.imageLoaderProvider = DoubleCheck.provider(ProvideEmptyStateViewFactory.create(builder.appModule));
    this.profileHelperProvider = DoubleCheck.provider(ProvideLocaleFormatterFactory.create(builder.appModule));
    this.inputMethodManagerProvider = DoubleCheck.provider(ProvideInputMethodManagerFactory.create(builder.appModule));
    // The cast picks the lambda's target type for DoubleCheck.provider. The lambda calls the
    // factory's static method with the module on first get. Unlike the checked lambdas, it adds no
    // null check of its own.
    this.debugConfigManagerProvider = DoubleCheck.provider((Provider<DebugConfigManager>) () -> ProvideDebugMenuFactory.provideDebugMenu(builder.appModule));
    this.overlayQueueProvider = DoubleCheck.provider(ProvideAnimationHelperFactory.create(builder.appModule));
    this.paywallLauncherProvider = DoubleCheck.provider(ProvideSubscriptionHelperFactory.create(builder.appModule, appSessionStateProvider));
    this.premiumManagerProvider = DoubleCheck.provider(ProvidePremiumManagerFactory.create(builder.appModule, billingClientManagerProvider, entitlementsServiceProvider));
    this.devicePermissionMonitorProvider = DoubleCheck.provider(ProvideSyncJobSchedulerFactory.create(builder.appModule));
    this.videoSessionProviderProvider = DoubleCheck.provider(ProvideSyncServiceFactory.create(builder.appModule));
    this.routesHolderProvider = DoubleCheck.provider(ProvideKeyValueStoreFactory.create(builder.appModule));
    // Calls the module directly. If the module returns null, checkNotNull throws a
    // NullPointerException with this message on that get, instead of passing null on to callers.
    this.threadExecutorProvider = DoubleCheck.provider((Provider<ThreadExecutor>) () -> Preconditions.checkNotNull(builder.appModule.provideThreadExecutor(), "Cannot return null from a non-@Nullable @Provides method"));
    this.blePartyDiscovererProvider = DoubleCheck.provider(ProvideBlePartyDiscovererFactory.create(builder.appModule));
    this.wifiManagerProvider = DoubleCheck.provider(ProvideWifiManagerFactory.create(builder.appModule));
    // The lambda reads wifiManagerProvider when first asked, not when it is created. That single
    // WifiManager is the same one that MusicPlayerService and HotspotManager receive.
    this.identifiableProvider = DoubleCheck.provider((Provider<Identifiable>) () -> Preconditions.checkNotNull(builder.appModule.provideConnectionMonitor(wifiManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    this.networkStateMonitorProvider = DoubleCheck.provider(ProvideServiceControllerFactory.create(builder.appModule));
    this.preferencesStoreProvider = DoubleCheck.provider(ProvideSettingsStoreFactory.create(builder.appModule));
    this.dataStoreProvider = DoubleCheck.provider(ProvidePreferencesStoreFactory.create(builder.appModule));
    this.persistentStorageFactoryProvider = DoubleCheck.provider(ProvideDiskCacheFactory.create(builder.appModule));
    this.scheduledTaskExecutorProvider = DoubleCheck.provider(ProvideDispatchQueueFactory.create(builder.appModule));
    this.clockProvider = DoubleCheck.provider(ProvideStorageInfoFactory.create(builder.appModule));
    this.promptLoggerProvider = DoubleCheck.provider(ProvideAnalyticsStoreFactory.create(builder.appModule));
    this.requestExecutorProvider = DoubleCheck.provider(ProvideRequestExecutorFactory.create(builder.appModule));
    // Takes the request executor, assigned just above. The resulting HttpClient and the executor
    // behind it are both singletons.
    this.httpClientProvider = DoubleCheck.provider(ProvideAnalyticsQueueFactory.create(builder.appModule, requestExecutorProvider));
    this.signedRequestMarkerProvider = DoubleCheck.provider(ProvideClockFactory.create(builder.appModule));
    this.stringFormatterProvider = DoubleCheck.provider(ProvideStringFormatterFactory.create(builder.appModule));
    this.musicServiceUserProviderProvider = DoubleCheck.provider(ProvideImageCacheFactory.create(builder.appModule, appSessionStateProvider));
    this.operationQueueProvider = DoubleCheck.provider(ProvideNetworkQueueFactory.create(builder.appModule));
    this.mainThreadExecutorProvider = DoubleCheck.provider(ProvideOperationQueueFactory.create(builder.appModule));
    this.resourceFactoryProvider = DoubleCheck.provider((Provider<ResourceFactory>) () -> ProvideBillingClientFactory.provideBillingClient(builder.appModule));
    this.streamUrlProviderProvider = DoubleCheck.provider(ProvideSessionStoreFactory.create(builder.appModule));
    this.youtubeExtractorProvider = DoubleCheck.provider(ProvideYoutubeExtractorFactory.create(builder.appModule));
    // Depends on the YoutubeExtractor binding assigned just above. That extractor is created, if
    // not yet made, the first time this one is.
    this.defaultStreamUrlProviderProvider = DoubleCheck.provider(ProvideSongRepositoryFactory.create(builder.appModule, youtubeExtractorProvider));
    this.hotspotControllerProvider = DoubleCheck.provider(ProvideArtworkLoaderFactory.create(builder.appModule));
    // Takes the network connection and the player service. The manager it makes is the one handed
    // to party activities and to DiscoveryViewModel, so location state is shared between them.
    this.locationLifecycleManagerProvider = DoubleCheck.provider(ProvideLocationLifecycleManagerFactory.create(builder.appModule, networkConnectionProvider, playerServiceProvider));
    // Built from the same lifecycle manager as the one injected alongside it. That is why
    // locationLifecycleManagerProvider is assigned first.
    this.locationPermissionLiveDataProvider = DoubleCheck.provider(ProvideLocationPermissionLiveDataFactory.create(builder.appModule, networkConnectionProvider, locationLifecycleManagerProvider));
    this.offsetServiceProvider = DoubleCheck.provider(ProvideRemoteMiddlewareFactory.create(builder.appModule));
    // Combines the premium manager and the session state. The resulting gate is one instance, seen
    // by the launch and contacts screens, AndroidPartyFacade and the discovery and home view
    // models.
    this.paywallGateProvider = DoubleCheck.provider(ProvidePaywallGateFactory.create(builder.appModule, premiumManagerProvider, appSessionStateProvider));
    this.audioManagerProvider = DoubleCheck.provider(ProvideAudioManagerFactory.create(builder.appModule));
    this.autoSyncLiveDataProvider = DoubleCheck.provider(ProvideDorneRaPresenterFactory.create(builder.appModule, playerServiceProvider));
    // Calls the factory's static method with the PlayerService from playerServiceProvider at first
    // get. The presenter is then cached, so every AutoSyncViewModel gets the same one.
    this.dorneRaPresenterProvider = DoubleCheck.provider((Provider<DorneRaPresenter>) () -> ProvideDorneRaPresenterFactory.provideDorneRaPresenter(builder.appModule, playerServiceProvider.get()));
    this.autoSyncParticipantsLiveDataProvider = DoubleCheck.provider(ProvideAutoSyncParticipantsLiveDataFactory.create(builder.appModule, playerServiceProvider));
    // Unwrapped, so each request makes a new view model. All six providers it takes are wrapped,
    // so every AutoSyncViewModel shares the same player service, offset service, audio manager,
    // live data and presenter.
    this.autoSyncViewModelProvider = ProvideAutoSyncViewModelFactory.create(builder.appModule, playerServiceProvider, offsetServiceProvider, audioManagerProvider, autoSyncLiveDataProvider, dorneRaPresenterProvider, autoSyncParticipantsLiveDataProvider);
    // Unwrapped and built from the module alone. Each request yields whatever the module's method
    // returns for that call.
    this.coinPurchaseViewModelProvider = ProvideCoinsManagerFactory.create(builder.appModule);
    this.locationLiveDataProvider = DoubleCheck.provider(ProvideLocationLiveDataFactory.create(builder.appModule));
    this.discoveredPartiesLiveDataProvider = DoubleCheck.provider(ProvideDiscoveryStateFactory.create(builder.appModule));
    // Reads the discovered-parties binding at first get. That is also the binding the global
    // parties take, so the public and global lists are fed from one DiscoveredPartiesLiveData.
    this.publicPartiesLiveDataProvider = DoubleCheck.provider((Provider<PublicPartiesLiveData>) () -> Preconditions.checkNotNull(builder.appModule.provideCartPresenter(discoveredPartiesLiveDataProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    this.globalPartiesLiveDataProvider = DoubleCheck.provider(ProvideDiscoveryHeaderPresenterFactory.create(builder.appModule, discoveredPartiesLiveDataProvider));
    this.locationEnabledLiveDataProvider = DoubleCheck.provider(ProvideLocationEnabledLiveDataFactory.create(builder.appModule));
    this.inviteRecommendationsLiveDataProvider = DoubleCheck.provider(ProvideDiscoveryDataSourceFactory.create(builder.appModule));
    // New on each request. Of the twelve providers it takes, only internetStatusSourceProvider is
    // unwrapped; the other eleven give every DiscoveryViewModel the same shared objects.
    this.discoveryViewModelProvider = ProvideDiscoveryPresenterFactory.create(builder.appModule, playerServiceProvider, appSessionStateProvider, parseUserProviderProvider, internetStatusSourceProvider, locationLiveDataProvider, publicPartiesLiveDataProvider, globalPartiesLiveDataProvider, locationPermissionLiveDataProvider, locationEnabledLiveDataProvider, locationLifecycleManagerProvider, paywallGateProvider, inviteRecommendationsLiveDataProvider);
    this.discoveryAnalyticsHelperProvider = DoubleCheck.provider(ProvideSearchStateFactory.create(builder.appModule));
    // Wrapped, so its two unwrapped inputs are asked for only once, when the live data is first
    // made. After that the cached MusicServicesLiveData keeps whatever registry and status source
    // it received then.
    this.musicServicesLiveDataProvider = DoubleCheck.provider((Provider<MusicServicesLiveData>) () -> Preconditions.checkNotNull(builder.appModule.provideOnboardingPresenter(musicServiceRegistryProvider.get(), internetStatusSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    // Unwrapped, so HomeViewModel asks the module for fresh flags each time one is built.
    this.appLimitationFlagsProvider = ProvideAppLimitationFlagsFactory.create(builder.appModule);
    // Shares the public and global party live data, the paywall gate and the player service with
    // DiscoveryViewModel. A home screen and a discovery screen therefore see the same party lists.
    this.homeViewModelProvider = ProvideHomePresenterFactory.create(builder.appModule, playerServiceProvider, appSessionStateProvider, internetStatusSourceProvider, followeeStoreProvider, parseUserProviderProvider, globalPartiesLiveDataProvider, publicPartiesLiveDataProvider, discoveryAnalyticsHelperProvider, musicServicesLiveDataProvider, paywallGateProvider, appLimitationFlagsProvider);
    // The activity and selection view models below take this provider unwrapped. Nothing here
    // makes them share one PaywallViewModel.
    this.paywallViewModelProvider = ProvidePaywallViewModelFactory.create(builder.appModule, billingClientManagerProvider, premiumManagerProvider);
    this.paywallActivityViewModelProvider = ProvidePaywallActivityViewModelFactory.create(builder.appModule, paywallViewModelProvider);
    this.paywallSelectionViewModelProvider = ProvidePaywallSelectionViewModelFactory.create(builder.appModule, paywallViewModelProvider);
    // A plain lambda with no DoubleCheck. Each get calls provideProfileViewModel again, with the
    // current singletons of the user provider, profile helper and player service.
    this.profileViewModelProvider = (Provider<ProfileViewModel>) () -> ProvideProfileViewModelFactory.provideProfileViewModel(builder.appModule, parseUserProviderProvider.get(), profileHelperProvider.get(), playerServiceProvider.get());
    this.partyPermissionsStateObserverProvider = DoubleCheck.provider(ProvideSettingsPermissionsFactory.create(builder.appModule, playerServiceProvider));
    // New per request, but every PartyPermissionsViewModel receives the one shared state observer
    // from the binding above.
    this.partyPermissionsViewModelProvider = ProvideSettingsPresenterFactory.create(builder.appModule, playerServiceProvider, partyPermissionsStateObserverProvider);
    this.simplifiedPaywallViewModelProvider = ProvideSimplifiedPaywallViewModelFactory.create(builder.appModule, billingClientManagerProvider, premiumManagerProvider);
    // One AudioFocusManager for the graph, so its focus flag and its single listener slot are
    // shared. MusicPlayerService and AutoSyncSoloViewModel both receive it. If both call
    // setListener, the later call replaces the earlier listener.
    this.audioFocusManagerProvider = DoubleCheck.provider(ProvideBootstrapperFactory.create(builder.appModule));
    this.autoSyncSoloViewModelProvider = ProvideSoloSyncPresenterFactory.create(builder.appModule, audioFocusManagerProvider, playerServiceProvider);
    this.simplifiedPaywallActivityViewModelProvider = ProvideSubscriptionPresenterFactory.create(builder.appModule, simplifiedPaywallViewModelProvider);
    // Unwrapped like the other view models. It is checked for null on each build, so a null from
    // the module throws NullPointerException at the request rather than reaching the screen.
    this.partyCoinsViewModelProvider = (Provider<PartyCoinsViewModel>) () -> Preconditions.checkNotNull(builder.appModule.provideDeckPlayer(playerServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    this.musicLibraryProviderProvider = DoubleCheck.provider(ProvideMusicLibraryProviderFactory.create(builder.appModule));
    this.noticeProcessorInstallationInfoProvider = DoubleCheck.provider(ProvideNoticeInstallerFactory.create(builder.appModule, appSessionStateProvider));
    this.partyFilesProviderProvider = DoubleCheck.provider(ProvideMediaDeviceFactory.create(builder.appModule));
    // Reads the session state on first get and caches the result. Both paywall activities then get
    // the same dialogs object.
    this.paywallDismissDialogsProvider = DoubleCheck.provider((Provider<PaywallDismissDialogs>) () -> ProvideUpgradeHelperFactory.proxyProvideUpgradeHelper(builder.appModule, appSessionStateProvider.get()));
    this.serverFactoryProvider = DoubleCheck.provider(ProvideTimerFactory.create(builder.appModule));
    this.storageHandlerProvider = DoubleCheck.provider(ProvideUploadQueueFactory.create(builder.appModule));
    // The size hint 13 matches the thirteen put calls. The raw casts are needed because each field
    // is typed to its own view-model subclass, while the map's values are Provider<ViewModel> and
    // Java generics do not convert between them.
    this.mapOfClassOfAndProviderOfViewModelProvider =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(13)
            .put(AutoSyncViewModel.class, (Provider) autoSyncViewModelProvider)
            .put(CoinPurchaseViewModel.class, (Provider) coinPurchaseViewModelProvider)
            .put(DiscoveryViewModel.class, (Provider) discoveryViewModelProvider)
            .put(HomeViewModel.class, (Provider) homeViewModelProvider)
            .put(PaywallActivityViewModel.class, (Provider) paywallActivityViewModelProvider)
            .put(PaywallSelectionViewModel.class, (Provider) paywallSelectionViewModelProvider)
            .put(PaywallViewModel.class, (Provider) paywallViewModelProvider)
            .put(ProfileViewModel.class, (Provider) profileViewModelProvider)
            .put(PartyPermissionsViewModel.class, (Provider) partyPermissionsViewModelProvider)
            .put(SimplifiedPaywallViewModel.class, (Provider) simplifiedPaywallViewModelProvider)
            .put(AutoSyncSoloViewModel.class, (Provider) autoSyncSoloViewModelProvider)
            .put(SimplifiedPaywallActivityViewModel.class, (Provider) simplifiedPaywallActivityViewModelProvider)
            .put(PartyCoinsViewModel.class, (Provider) partyCoinsViewModelProvider)
            .build();
  }

  @Override
  public void inject(OverlayDialog instance) {
    OverlayDialogs.setOwner(instance, appSessionStateProvider.get());
  }

  /**
   * Each subclass overload repeats the five AmpBaseActivity setters, because Java picks an inject
   * overload by the static type of the argument. Passing the same activity through a variable
   * typed AmpBaseActivity would call inject(AmpBaseActivity) and leave the onboarding fields
   * unset.
   */
  @Override
  public void inject(LocationPermissionActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    BaseOnboardingInjector.injectOnboardingManager(instance, parseUserProviderProvider.get());
    BaseOnboardingInjector.injectOnboardingState(instance, networkConnectionProvider.get());
  }

  @Override
  public void inject(PaywallPurchaseLiveData instance) {
    PaywallStateInjector.injectState(instance, billingClientManagerProvider.get());
  }

  @Override
  public void inject(FriendsPresenter instance) {
    FriendsPresenterInjector.injectContactSource(instance, androidAuthManagerProvider.get());
    FriendsPresenterInjector.injectFriendService(instance, parseUserProviderProvider.get());
    FriendsPresenterInjector.injectProfileStore(instance, followeeStoreProvider.get());
    FriendsPresenterInjector.injectConnectivity(instance, internetStatusSourceProvider.get());
  }

  /**
   * The five base fields, plus the app rating controller, which is the same one SettingsActivity
   * and HomeActivity receive.
   */
  @Override
  public void inject(FeedbackActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    FeedbackActivityInjector.inject(instance, appRatingControllerProvider.get());
  }

  @Override
  public void inject(PlayerNotification instance) {
    PlayerNotificationInjector.setPlayerManager(instance, playerServiceProvider.get());
    PlayerNotificationInjector.setNotificationManager(instance, notificationManagerCompatProvider.get());
    PlayerNotificationInjector.setImageLoader(instance, imageLoaderProvider.get());
  }

  /**
   * internetStatusSourceProvider.get() runs twice here, for the base navigator and for the profile
   * navigator. Being unwrapped, it calls the module twice. appSessionStateProvider is also read
   * twice, but returns one instance both times.
   */
  @Override
  public void inject(ProfileActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    ProfileActivityInjector.setProfileAdapter(instance, parseUserProviderProvider.get());
    ProfileActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    ProfileActivityInjector.setProfileLoader(instance, profileHelperProvider.get());
    ProfileActivityInjector.setUser(instance, appSessionStateProvider.get());
  }

  /**
   * Sets the same fields as inject(BaseProfileSetupActivity). A profile setup screen gets the same
   * objects whichever overload is used.
   */
  @Override
  public void inject(ProfileSetupActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    ProfileSetupInjector.setSessionState(instance, parseUserProviderProvider.get());
    ProfileSetupInjector.setInputMethodManager(instance, inputMethodManagerProvider.get());
    ProfileSetupInjector.setProfileStore(instance, profileHelperProvider.get());
  }

  /**
   * Gives the auth manager its service registry and user store. AppBootstrapper.initialize later
   * calls init on the singleton auth manager, which the graph creates when it is first asked for.
   */
  @Override
  public void inject(AndroidAuthManager instance) {
    AndroidAuthManagerInjector.injectServiceRegistry(instance, musicServiceRegistryProvider.get());
    AndroidAuthManagerInjector.injectUserStore(instance, appSessionStateProvider.get());
  }

  @Override
  public void inject(DebugConfigPresenter instance) {
    DebugConfigInjector.injectConfigSource(instance, debugConfigManagerProvider.get());
  }

  /**
   * A party fragment gets four fields from the base-fragment injector, three from
   * ActivityFieldSetters and three of its own. The same auth manager singleton is passed twice, to
   * two different setters.
   */
  @Override
  public void inject(PartyChatFragment instance) {
    AmpBaseFragmentInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseFragmentInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseFragmentInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseFragmentInjector.setUser(instance, appSessionStateProvider.get());
    ActivityFieldSetters.setMusicManager(instance, androidAuthManagerProvider.get());
    ActivityFieldSetters.setSessionManager(instance, playerServiceProvider.get());
    ActivityFieldSetters.setOverlayPresenter(instance, overlayQueueProvider.get());
    PartyChatFragmentBinder.setMessageSource(instance, parseUserProviderProvider.get());
    PartyChatFragmentBinder.setInputMethodManager(instance, inputMethodManagerProvider.get());
    PartyChatFragmentBinder.setPlayerViewModel(instance, speakerDevicesLiveDataProvider.get());
  }

  @Override
  public void inject(SettingsActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    SettingsActivityInjector.setPaywall(instance, paywallLauncherProvider.get());
    SettingsActivityInjector.setSettingsStore(instance, premiumManagerProvider.get());
    SettingsActivityInjector.setSettingsAdapter(instance, appRatingControllerProvider.get());
  }

  @Override
  public void inject(ServiceSwitcherMenu instance) {
    ServiceSwitcherMenuInjector.setSessionManager(instance, playerServiceProvider.get());
    ServiceSwitcherMenuInjector.setMusicServiceProvider(instance, musicServiceRegistryProvider.get());
    ServiceSwitcherMenuInjector.setNavigator(instance, appSessionStateProvider.get());
  }

  @Override
  public void inject(ParseDiscoverer instance) {
    ParseDiscovererInjector.setSessionManager(instance, networkConnectionProvider.get());
    ParseDiscovererInjector.setPartyManager(instance, appSessionStateProvider.get());
  }

  /**
   * Writes nothing. AppBootstrapper.initialize calls start on its registry, which takes nothing
   * from this graph.
   */
  @Override
  public void inject(ActivityRegistry instance) {
  }

  @Override
  public void inject(ProfilePictureButton instance) {
    ProfilePictureButtonInjector.setSession(instance, parseUserProviderProvider.get());
    ProfilePictureButtonInjector.setUser(instance, internetStatusSourceProvider.get());
  }

  /**
   * Each first get here creates that singleton. One call can therefore build much of the storage,
   * network and executor side of the graph at once; identifiableProvider, for instance, pulls in
   * the WifiManager.
   */
  @Override
  public void inject(AppComponents instance) {
    AppComponentSetters.setPermissionMonitor(instance, devicePermissionMonitorProvider.get());
    AppComponentSetters.setPlayerSession(instance, videoSessionProviderProvider.get());
    AppComponentSetters.setCache(instance, routesHolderProvider.get());
    AppComponentSetters.setExecutorProvider(instance, threadExecutorProvider.get());
    AppComponentSetters.setStatusProvider(instance, blePartyDiscovererProvider.get());
    AppComponentSetters.setMediaQuery(instance, identifiableProvider.get());
    // Passes a Lazy instead of the object, so NetworkStateMonitor is not created here but on the
    // first call to get on the Lazy. The Lazy wraps the shared DoubleCheck provider, so it yields
    // the same monitor NetworkChangeReceiver receives.
    AppComponentSetters.setLazyService(instance, DoubleCheck.lazy(networkStateMonitorProvider));
    AppComponentSetters.setPreferencesStore(instance, preferencesStoreProvider.get());
    AppComponentSetters.setScheduler(instance, dataStoreProvider.get());
    AppComponentSetters.setDiskStorageFactory(instance, persistentStorageFactoryProvider.get());
    AppComponentSetters.setOperationQueue(instance, scheduledTaskExecutorProvider.get());
    AppComponentSetters.setClock(instance, clockProvider.get());
    AppComponentSetters.setHttpStatus(instance, promptLoggerProvider.get());
    AppComponentSetters.setHttpFactory(instance, httpClientProvider.get());
    AppComponentSetters.setEventTracker(instance, signedRequestMarkerProvider.get());
    AppComponentSetters.setStringResolver(instance, stringFormatterProvider.get());
    AppComponentSetters.setConnection(instance, networkConnectionProvider.get());
    AppComponentSetters.setMusicServiceUserProvider(instance, musicServiceUserProviderProvider.get());
    AppComponentSetters.setOperationFactory(instance, operationQueueProvider.get());
    AppComponentSetters.setQueueFactory(instance, mainThreadExecutorProvider.get());
    AppComponentSetters.setAppServices(instance, parseUserProviderProvider.get());
    AppComponentSetters.setUserSettings(instance, appSessionStateProvider.get());
    AppComponentSetters.setResultFactory(instance, resourceFactoryProvider.get());
    AppComponentSetters.setPreferences(instance, streamUrlProviderProvider.get());
    AppComponentSetters.setDeviceInfo(instance, defaultStreamUrlProviderProvider.get());
  }

  @Override
  public void inject(ManageAccountActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
  }

  @Override
  public void inject(SongUploader instance) {
    SongUploaderInjector.injectSession(instance, playerServiceProvider.get());
  }

  /**
   * Writes nothing. The observer starts with no listeners and a count of zero, so isInBackground
   * reports true until the first activity starts.
   */
  @Override
  public void inject(AppLifecycleObserver instance) {
  }

  @Override
  public void inject(BlePartyDiscoverer instance) {
    BlePartyDiscovererFieldInjector.setSettings(instance, networkConnectionProvider.get());
  }

  @Override
  public void inject(ZalreTorSettingsActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    ZalreTorSettingsActivityInjector.setZalreTorPrefs(instance, networkConnectionProvider.get());
    ZalreTorSettingsActivityInjector.setSocialAdapter(instance, parseUserProviderProvider.get());
    ZalreTorSettingsActivityInjector.setSocialService(instance, preferencesStoreProvider.get());
    ZalreTorSettingsActivityInjector.setSession(instance, hotspotControllerProvider.get());
  }

  /**
   * The five base fields, then the nine party-activity fields shared with
   * inject(BasePartyActivity), then two of its own. PlayerService is handed to two different
   * setters, and both receive the same instance.
   */
  @Override
  public void inject(PartyPlayerActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    BasePartyActivityBinder.setLocationState(instance, networkConnectionProvider.get());
    BasePartyActivityBinder.setPartyManager(instance, playerServiceProvider.get());
    BasePartyActivityBinder.setAnalytics(instance, stringFormatterProvider.get());
    BasePartyActivityBinder.setLocationManager(instance, locationLifecycleManagerProvider.get());
    BasePartyActivityBinder.setDiscoveryFlow(instance, locationPermissionLiveDataProvider.get());
    BasePartyActivityBinder.setMusicPlayer(instance, offsetServiceProvider.get());
    BasePartyActivityBinder.setOverlayManager(instance, overlayQueueProvider.get());
    BasePartyActivityBinder.setPermissionManager(instance, appSessionStateProvider.get());
    BasePartyActivityBinder.setPartyController(instance, imageLoaderProvider.get());
    PartyPlayerActivityInjector.setSession(instance, hotspotControllerProvider.get());
    PartyPlayerActivityInjector.setInputMethodManager(instance, inputMethodManagerProvider.get());
  }

  @Override
  public void inject(SongInfoView instance) {
    SongInfoViewInjector.setPresenter(instance, androidAuthManagerProvider.get());
    SongInfoViewInjector.setViewModel(instance, playerServiceProvider.get());
  }

  /**
   * Both video session types receive the same DevicePermissionMonitor singleton. This one also
   * gets the player service.
   */
  @Override
  public void inject(FakeVideoSession instance) {
    FakeVideoSessionInjector.setSessionSource(instance, playerServiceProvider.get());
    FakeVideoSessionInjector.setMediaPermissions(instance, devicePermissionMonitorProvider.get());
  }

  @Override
  public void inject(SearchToolbarController instance) {
    ToolbarControllerSetter.setImageLoader(instance, imageLoaderProvider.get());
  }

  @Override
  public void inject(PartySearchFragment instance) {
    AmpBaseFragmentInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseFragmentInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseFragmentInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseFragmentInjector.setUser(instance, appSessionStateProvider.get());
    ActivityFieldSetters.setMusicManager(instance, androidAuthManagerProvider.get());
    ActivityFieldSetters.setSessionManager(instance, playerServiceProvider.get());
    ActivityFieldSetters.setOverlayPresenter(instance, overlayQueueProvider.get());
    PartySearchInjector.injectHost(instance, androidAuthManagerProvider.get());
    PartySearchInjector.injectInputMethodManager(instance, inputMethodManagerProvider.get());
    PartySearchInjector.injectPartyHelper(instance, musicServiceRegistryProvider.get());
    PartySearchInjector.injectAdapter(instance, appSessionStateProvider.get());
  }

  @Override
  public void inject(TwilioVideoSession instance) {
    TwilioVideoSessionInjector.setMediaPermissions(instance, devicePermissionMonitorProvider.get());
  }

  /**
   * Sets none of the AmpBaseActivity fields. The launch screen gets its user, party controller and
   * music services only through its own injector.
   */
  @Override
  public void inject(LaunchActivity instance) {
    LaunchActivityInjector.setLaunchAdapter(instance, parseUserProviderProvider.get());
    LaunchActivityInjector.setPartyController(instance, playerServiceProvider.get());
    LaunchActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    LaunchActivityInjector.setPaywall(instance, paywallLauncherProvider.get());
    LaunchActivityInjector.setLaunchState(instance, paywallGateProvider.get());
    LaunchActivityInjector.setUser(instance, appSessionStateProvider.get());
  }

  @Override
  public void inject(FacebookLoginHelper instance) {
    FacebookHelperAccessors.setAccountManager(instance, parseUserProviderProvider.get());
    FacebookHelperAccessors.setConfigHelper(instance, profileHelperProvider.get());
  }

  @Override
  public void inject(BaseProfileSetupActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    ProfileSetupInjector.setSessionState(instance, parseUserProviderProvider.get());
    ProfileSetupInjector.setInputMethodManager(instance, inputMethodManagerProvider.get());
    ProfileSetupInjector.setProfileStore(instance, profileHelperProvider.get());
  }

  @Override
  public void inject(ImageLoader instance) {
    ManagerBinder.bindManager(instance, playerServiceProvider.get());
  }

  @Override
  public void inject(SpeakersMaterialDialog instance) {
  }

  @Override
  public void inject(ChatPlayerService instance) {
    ChatPlayerServiceInjector.setSearchProvider(instance, parseUserProviderProvider.get());
    ChatPlayerServiceInjector.setSession(instance, playerServiceProvider.get());
    ChatPlayerServiceInjector.setNotificationManager(instance, notificationManagerCompatProvider.get());
  }

  @Override
  public void inject(PlayerViewController instance) {
    PlayerViewInjector.injectPartyManager(instance, playerServiceProvider.get());
    PlayerViewInjector.injectAppConfig(instance, androidAuthManagerProvider.get());
    PlayerViewInjector.injectResolver(instance, musicServiceUserProviderProvider.get());
    PlayerViewInjector.injectImageLoader(instance, imageLoaderProvider.get());
  }

  @Override
  public void inject(PersonListActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    PersonListActivityInjector.setPeopleAdapter(instance, parseUserProviderProvider.get());
    PersonListActivityInjector.setPeopleLoader(instance, profileHelperProvider.get());
  }

  @Override
  public void inject(DiscoveryView instance) {
    DiscoveryViewInjector.injectPartyService(instance, playerServiceProvider.get());
    DiscoveryViewInjector.injectPaywallViewModel(instance, paywallLauncherProvider.get());
    // The view-model factory is new for this view. Its view models come from the shared providers,
    // alongside the player service and paywall launcher singletons.
    DiscoveryViewInjector.injectViewModelFactory(instance, getViewModelFactory());
  }

  @Override
  public void inject(Profile2Activity instance) {
    Profile2ActivityInjector.setViewModelFactory(instance, getViewModelFactory());
  }

  @Override
  public void inject(FollowerButton instance) {
    FollowerButtonInjector.setSession(instance, parseUserProviderProvider.get());
    FollowerButtonInjector.setFollowerStore(instance, followeeStoreProvider.get());
    FollowerButtonInjector.setUser(instance, internetStatusSourceProvider.get());
  }

  @Override
  public void inject(AmpHttpServer instance) {
    ServerBinder.setComponent(instance, preferencesStoreProvider.get());
  }

  @Override
  public void inject(ChatPillFollowButton instance) {
    ChatPillFollowButtonBinder.bindService(instance, parseUserProviderProvider.get());
    ChatPillFollowButtonBinder.bindProfile(instance, followeeStoreProvider.get());
  }

  @Override
  public void inject(StartPartyWithFriendsActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    PartyManagerSetter.setManager(instance, parseUserProviderProvider.get());
  }

  @Override
  public void inject(PartyInfoFragment instance) {
    AmpBaseFragmentInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseFragmentInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseFragmentInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseFragmentInjector.setUser(instance, appSessionStateProvider.get());
    ActivityFieldSetters.setMusicManager(instance, androidAuthManagerProvider.get());
    ActivityFieldSetters.setSessionManager(instance, playerServiceProvider.get());
    ActivityFieldSetters.setOverlayPresenter(instance, overlayQueueProvider.get());
  }

  @Override
  public void inject(NetworkChangeReceiver instance) {
    NetworkChangeReceiverInjector.setConnectivityService(instance, networkStateMonitorProvider.get());
  }

  @Override
  public void inject(DeezerLoginIntentActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    DeezerLoginIntentActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
  }

  @Override
  public void inject(RecentlyPlayedAdapter2 instance) {
    com.misalia.android.ui.profile2.RecentlyPlayedAdapterInjector.setPartyController(instance, playerServiceProvider.get());
    com.misalia.android.ui.profile2.RecentlyPlayedAdapterInjector.setImageLoader(instance, imageLoaderProvider.get());
  }

  @Override
  public void inject(SettingsAutoFollowActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    SettingsAutoFollowActivityInjector.setAutoFollowAdapter(instance, parseUserProviderProvider.get());
  }

  @Override
  public void inject(AutoSyncSoloSuccessFragment instance) {
    AutoSyncSoloSuccessFragmentInjector.inject(instance, offsetServiceProvider.get());
  }

  /**
   * The nine party-activity fields come from the base party binder, after the five base fields.
   * PartyPlayerActivity repeats exactly these lines before its own two.
   */
  @Override
  public void inject(BasePartyActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    BasePartyActivityBinder.setLocationState(instance, networkConnectionProvider.get());
    BasePartyActivityBinder.setPartyManager(instance, playerServiceProvider.get());
    BasePartyActivityBinder.setAnalytics(instance, stringFormatterProvider.get());
    BasePartyActivityBinder.setLocationManager(instance, locationLifecycleManagerProvider.get());
    BasePartyActivityBinder.setDiscoveryFlow(instance, locationPermissionLiveDataProvider.get());
    BasePartyActivityBinder.setMusicPlayer(instance, offsetServiceProvider.get());
    BasePartyActivityBinder.setOverlayManager(instance, overlayQueueProvider.get());
    BasePartyActivityBinder.setPermissionManager(instance, appSessionStateProvider.get());
    BasePartyActivityBinder.setPartyController(instance, imageLoaderProvider.get());
  }

  /**
   * Fills six fields of the party manager from singletons that other classes also get. The party
   * manager works on the same session state, offset service and network connection as the screens.
   */
  @Override
  public void inject(AndroidPartyManager instance) {
    PartyManagerFieldInjector.setPartyService(instance, androidAuthManagerProvider.get());
    PartyManagerFieldInjector.setNetworkMonitor(instance, networkConnectionProvider.get());
    PartyManagerFieldInjector.setDeviceInfo(instance, preferencesStoreProvider.get());
    PartyManagerFieldInjector.setStorage(instance, offsetServiceProvider.get());
    PartyManagerFieldInjector.setHostServer(instance, parseUserProviderProvider.get());
    PartyManagerFieldInjector.setAppSettings(instance, appSessionStateProvider.get());
  }

  @Override
  public void inject(NativeStreamServerBridge instance) {
  }

  @Override
  public void inject(SearchMusicToolbar instance) {
    SearchMusicToolbarInjector.setInputMethodManager(instance, inputMethodManagerProvider.get());
  }

  @Override
  public void inject(CoinPurchaseActivity instance) {
  }

  /**
   * AppBootstrapper.initialize calls init, initialize and initializeSession on these three fields
   * right after its inject call, so all three must be set here. They are the same singletons every
   * other injected class receives from this graph.
   */
  @Override
  public void inject(AppBootstrapper instance) {
    AppBootstrapperInjector.setAuthManager(instance, androidAuthManagerProvider.get());
    AppBootstrapperInjector.setLocationSource(instance, networkConnectionProvider.get());
    AppBootstrapperInjector.setUserProvider(instance, parseUserProviderProvider.get());
  }

  @Override
  public void inject(VideoTileGrid instance) {
    VideoTileGridInjector.injectDebugSettings(instance, debugConfigManagerProvider.get());
  }

  /**
   * Only a view-model factory. The multi-device auto-sync screen builds its view model through the
   * AutoSyncViewModel provider in the map.
   */
  @Override
  public void inject(AutoSyncMultiActivity instance) {
    AutoSyncMultiInjector.setMultiActivityModel(instance, getViewModelFactory());
  }

  @Override
  public void inject(PlayerVideoHelper instance) {
  }

  /**
   * The service shares its AudioFocusManager with AutoSyncSoloViewModel and its WifiManager with
   * HotspotManager, since both bindings are wrapped.
   */
  @Override
  public void inject(MusicPlayerService instance) {
    MusicPlayerServiceInjector.setSession(instance, playerServiceProvider.get());
    MusicPlayerServiceInjector.setLifecycleObserver(instance, audioFocusManagerProvider.get());
    MusicPlayerServiceInjector.setNotificationManager(instance, notificationManagerCompatProvider.get());
    MusicPlayerServiceInjector.setWifiManager(instance, wifiManagerProvider.get());
  }

  @Override
  public void inject(SpotifySongLoader instance) {
  }

  @Override
  public void inject(AutoSyncParticipantView instance) {
    AutoSyncDorneRaInjector.setSyncStatus(instance, playerServiceProvider.get());
  }

  @Override
  public void inject(BaseLoginActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    BaseLoginActivityInjector.setAccountManager(instance, parseUserProviderProvider.get());
  }

  @Override
  public void inject(BluetoothRouter instance) {
    BluetoothRouterInjector.setAudioManager(instance, audioManagerProvider.get());
  }

  @Override
  public void inject(ParticipantsActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    ParticipantsActivityBinder.setPlayerManager(instance, playerServiceProvider.get());
    ParticipantsActivityBinder.setPartyManager(instance, parseUserProviderProvider.get());
  }

  @Override
  public void inject(AudioFocusManager instance) {
  }

  /**
   * The service resolver is constructed fresh on every call, not taken from the graph. Each
   * injected ScratchDependencies gets its own resolver, while its other four fields are shared
   * singletons.
   */
  @Override
  public void inject(ScratchDependencies instance) {
    ScratchDependencySetters.setTaskDispatcher(instance, routesHolderProvider.get());
    ScratchDependencySetters.setOperationQueue(instance, scheduledTaskExecutorProvider.get());
    ScratchDependencySetters.setRequestFactory(instance, musicLibraryProviderProvider.get());
    ScratchDependencySetters.setOperationFactory(instance, operationQueueProvider.get());
    ScratchDependencySetters.setQueueFactory(instance, mainThreadExecutorProvider.get());
    ScratchDependencySetters.setServiceResolver(instance, new ServiceResolver());
  }

  @Override
  public void inject(PartyQueueFragment instance) {
    AmpBaseFragmentInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseFragmentInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseFragmentInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseFragmentInjector.setUser(instance, appSessionStateProvider.get());
    ActivityFieldSetters.setMusicManager(instance, androidAuthManagerProvider.get());
    ActivityFieldSetters.setSessionManager(instance, playerServiceProvider.get());
    ActivityFieldSetters.setOverlayPresenter(instance, overlayQueueProvider.get());
    PartyQueueFieldAccessor.setQueueModel(instance, playerServiceProvider.get());
    PartyQueueFieldAccessor.setQueueView(instance, overlayQueueProvider.get());
  }

  @Override
  public void inject(PaywallNotificationHelper instance) {
    PaywallFieldInjector.injectSession(instance, appSessionStateProvider.get());
    PaywallFieldInjector.injectHost(instance, notificationManagerCompatProvider.get());
  }

  @Override
  public void inject(AndroidDeviceInfoProvider instance) {
    AndroidDeviceInfoProviderInjector.injectAuthManager(instance, androidAuthManagerProvider.get());
    AndroidDeviceInfoProviderInjector.injectUserStore(instance, appSessionStateProvider.get());
  }

  @Override
  public void inject(OffsetAdjuster instance) {
    OffsetAdjusterBinder.setPlayerManager(instance, playerServiceProvider.get());
    OffsetAdjusterBinder.setOffsetStore(instance, offsetServiceProvider.get());
    OffsetAdjusterBinder.setOffsetManager(instance, appSessionStateProvider.get());
  }

  @Override
  public void inject(AmpApplication instance) {
  }

  @Override
  public void inject(AutoFollowPreferences instance) {
    PreferencesAccessor.setProfileHelper(instance, profileHelperProvider.get());
  }

  @Override
  public void inject(PartyPlayerController instance) {
  }

  @Override
  public void inject(PartyVideoFragment instance) {
    AmpBaseFragmentInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseFragmentInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseFragmentInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseFragmentInjector.setUser(instance, appSessionStateProvider.get());
    ActivityFieldSetters.setMusicManager(instance, androidAuthManagerProvider.get());
    ActivityFieldSetters.setSessionManager(instance, playerServiceProvider.get());
    ActivityFieldSetters.setOverlayPresenter(instance, overlayQueueProvider.get());
    PartyVideoFragmentBinder.setPresenter(instance, devicePermissionMonitorProvider.get());
    PartyVideoFragmentBinder.setOverlayView(instance, overlayQueueProvider.get());
  }

  @Override
  public void inject(BroadcastPickerFragment instance) {
    AmpBaseFragmentInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseFragmentInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseFragmentInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseFragmentInjector.setUser(instance, appSessionStateProvider.get());
    PlayerStateBinder.bindState(instance, speakerDevicesLiveDataProvider.get());
  }

  @Override
  public void inject(HomeActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    // A new ContentViewProvider on every injection. Each HomeActivity gets its own, while the
    // other fields come from shared bindings.
    HomeActivityFieldSetters.injectTrackingState(instance, new ContentViewProvider());
    HomeActivityFieldSetters.injectNoticeInfo(instance, noticeProcessorInstallationInfoProvider.get());
    HomeActivityFieldSetters.injectPlaybackController(instance, offsetServiceProvider.get());
    HomeActivityFieldSetters.injectPaywallHelper(instance, paywallLauncherProvider.get());
    HomeActivityFieldSetters.injectHelper(instance, appRatingControllerProvider.get());
    HomeActivityFieldSetters.injectViewModelFactory(instance, getViewModelFactory());
  }

  @Override
  public void inject(ServiceNoticeBaseFragment instance) {
    AmpBaseFragmentInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseFragmentInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseFragmentInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseFragmentInjector.setUser(instance, appSessionStateProvider.get());
    ServiceNoticeBaseFragmentInjector.setSessionManager(instance, playerServiceProvider.get());
  }

  @Override
  public void inject(SpotifySongDownloader instance) {
  }

  @Override
  public void inject(StickerPickerFragment instance) {
    StickerPickerFragmentBinder.setWalletManager(instance, preferencesStoreProvider.get());
    StickerPickerFragmentBinder.setViewModelFactory(instance, getViewModelFactory());
  }

  @Override
  public void inject(ParseFolloweeDiscoverer instance) {
    ParseFolloweeDiscovererInjector.setProfile(instance, followeeStoreProvider.get());
  }

  @Override
  public void inject(AudioRouteManager instance) {
  }

  /**
   * Sets the view-model factory through the shared paywall factory injector, then the launcher
   * singleton that settings, launch and contacts screens also receive.
   */
  @Override
  public void inject(PaywallInviteActivity instance) {
    PaywallViewModelFactoryInjector.injectViewModelFactory(instance, getViewModelFactory());
    PaywallInviteActivityInjector.injectController(instance, paywallLauncherProvider.get());
  }

  @Override
  public void inject(AndroidSpotifyPlayer instance) {
  }

  @Override
  public void inject(VerifiedTextViewBase instance) {
    VerifiedTextViewBaseInjector.injectDataSource(instance, parseUserProviderProvider.get());
  }

  /**
   * Nine setters fill the facade from wrapped bindings only. It shares the paywall gate, offset
   * service and network connection with the screens that drive it.
   */
  @Override
  public void inject(AndroidPartyFacade instance) {
    PlayerFieldInjector.setFilesProvider(instance, partyFilesProviderProvider.get());
    PlayerFieldInjector.setPlaylistCache(instance, hotspotControllerProvider.get());
    PlayerFieldInjector.setSongSource(instance, internetStatusSourceProvider.get());
    PlayerFieldInjector.setTrackLoader(instance, musicLibraryProviderProvider.get());
    PlayerFieldInjector.setNetworkMonitor(instance, networkConnectionProvider.get());
    PlayerFieldInjector.setAnalytics(instance, musicServiceRegistryProvider.get());
    PlayerFieldInjector.setPlaybackStarter(instance, offsetServiceProvider.get());
    PlayerFieldInjector.setFocusObserver(instance, paywallGateProvider.get());
    PlayerFieldInjector.setUiRefresher(instance, appSessionStateProvider.get());
  }

  @Override
  public void inject(RecentlyPlayedAdapter instance) {
    com.misalia.android.ui.profile.RecentlyPlayedAdapterInjector.setSessionManager(instance, playerServiceProvider.get());
    com.misalia.android.ui.profile.RecentlyPlayedAdapterInjector.setOptionsMenu(instance, imageLoaderProvider.get());
  }

  @Override
  public void inject(YoutubeUrlFetcher instance) {
  }

  @Override
  public void inject(AutoSyncSoloInProgressFragment instance) {
    AutoSyncSoloInProgressFragmentInjector.inject(instance, getViewModelFactory());
  }

  @Override
  public void inject(BasePlayerActivity instance) {
    AmpBaseFragmentInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseFragmentInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseFragmentInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseFragmentInjector.setUser(instance, appSessionStateProvider.get());
    ActivityFieldSetters.setMusicManager(instance, androidAuthManagerProvider.get());
    ActivityFieldSetters.setSessionManager(instance, playerServiceProvider.get());
    ActivityFieldSetters.setOverlayPresenter(instance, overlayQueueProvider.get());
  }

  @Override
  public void inject(UserProfile instance) {
    UserProfileAccessor.attachSession(instance, preferencesStoreProvider.get());
  }

  @Override
  public void inject(SimplifiedPaywallActivity instance) {
    PaywallViewModelFactoryInjector.injectViewModelFactory(instance, getViewModelFactory());
  }

  @Override
  public void inject(SearchResultAdapter instance) {
    SearchResultAdapterInjector.injectCallbacks(instance, playerServiceProvider.get());
    SearchResultAdapterInjector.injectOverlay(instance, imageLoaderProvider.get());
  }

  @Override
  public void inject(PartyPermissionsActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    PartyPermissionsInjector.setViewModelFactory(instance, getViewModelFactory());
  }

  @Override
  public void inject(BaseShareActivity instance) {
  }

  @Override
  public void inject(AmpBaseFragment instance) {
    AmpBaseFragmentInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseFragmentInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseFragmentInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseFragmentInjector.setUser(instance, appSessionStateProvider.get());
  }

  @Override
  public void inject(PartyQueueAdapter instance) {
    PartyQueueAdapterBinder.setAdapterListener(instance, imageLoaderProvider.get());
  }

  @Override
  public void inject(ParseGlobalPartyDiscoverer instance) {
  }

  @Override
  public void inject(NsdPartyDiscoverer instance) {
    NsdDiscovererAccessor.setDiscovererLocalDevice(instance, preferencesStoreProvider.get());
  }

  /**
   * The five fields every AmpBaseActivity subclass overload also sets. This overload fills only
   * these, even when the object is a subclass.
   */
  @Override
  public void inject(AmpBaseActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
  }

  @Override
  public void inject(OverflowMenu instance) {
    OverflowMenuBinder.bindManager(instance, playerServiceProvider.get());
  }

  @Override
  public void inject(HotspotManager instance) {
    HotspotManagerAccessor.injectWifiManager(instance, wifiManagerProvider.get());
  }

  @Override
  public void inject(AmpMeParsePushReceiver instance) {
    AmpMeParsePushReceiverInjector.setPartyManager(instance, playerServiceProvider.get());
  }

  @Override
  public void inject(ContactsFollowActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    ContactsFollowInjector.injectOnboardingState(instance, networkConnectionProvider.get());
    ContactsFollowInjector.injectPaywallController(instance, paywallLauncherProvider.get());
    ContactsFollowInjector.injectSessionStore(instance, paywallGateProvider.get());
  }

  @Override
  public void inject(BaseOnboardingActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    BaseOnboardingInjector.injectOnboardingManager(instance, parseUserProviderProvider.get());
    BaseOnboardingInjector.injectOnboardingState(instance, networkConnectionProvider.get());
  }

  @Override
  public void inject(PlayerInfoView instance) {
    PlayerInfoViewInjector.setPresenter(instance, androidAuthManagerProvider.get());
    PlayerInfoViewInjector.setViewModel(instance, playerServiceProvider.get());
  }

  /**
   * Same three setters as the multi-package paywall, so both screens get the shared notification
   * manager and dismiss dialogs.
   */
  @Override
  public void inject(PaywallSimplifiedActivity instance) {
    PaywallSimplifiedActivityInjector.injectNavigator(instance, notificationManagerCompatProvider.get());
    PaywallSimplifiedActivityInjector.injectPresenter(instance, paywallDismissDialogsProvider.get());
    PaywallSimplifiedActivityInjector.injectViewModelFactory(instance, getViewModelFactory());
  }

  @Override
  public void inject(NsdPartyPublisher instance) {
    NsdPublisherAccessor.setPublisherLocalDevice(instance, preferencesStoreProvider.get());
  }

  @Override
  public void inject(MultiPackagesPaywallActivity instance) {
    MultiPackagesPaywallActivityInjector.injectNavigator(instance, notificationManagerCompatProvider.get());
    MultiPackagesPaywallActivityInjector.injectPresenter(instance, paywallDismissDialogsProvider.get());
    MultiPackagesPaywallActivityInjector.injectViewModelFactory(instance, getViewModelFactory());
  }

  /**
   * Fills five fields from shared bindings. AppBootstrapper.initialize calls initializeSession on
   * the user-provider singleton after its own inject call.
   */
  @Override
  public void inject(ParseUserProvider instance) {
    UserProviderInjector.setDeviceInfo(instance, preferencesStoreProvider.get());
    UserProviderInjector.setProfileManager(instance, followeeStoreProvider.get());
    UserProviderInjector.setConnectivity(instance, internetStatusSourceProvider.get());
    UserProviderInjector.setParseClient(instance, profileHelperProvider.get());
    UserProviderInjector.setSettings(instance, appSessionStateProvider.get());
  }

  @Override
  public void inject(StatusBanner instance) {
    StatusBannerInjector.setBannerStore(instance, androidAuthManagerProvider.get());
    StatusBannerInjector.setBannerPlayerManager(instance, playerServiceProvider.get());
    StatusBannerInjector.setBannerMessage(instance, internetStatusSourceProvider.get());
    StatusBannerInjector.setBannerViewModel(instance, overlayQueueProvider.get());
    StatusBannerInjector.setBannerUser(instance, appSessionStateProvider.get());
  }

  @Override
  public void inject(AutoSyncSoloActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    AutoSyncSoloActivityInjector.setOffsetController(instance, offsetServiceProvider.get());
  }

  @Override
  public void inject(FloatingVideoHelper instance) {
  }

  @Override
  public void inject(SoundCloudLoginIntentActivity instance) {
    AmpBaseActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
    AmpBaseActivityInjector.setPartyController(instance, playerServiceProvider.get());
    AmpBaseActivityInjector.setNavigator(instance, internetStatusSourceProvider.get());
    AmpBaseActivityInjector.setMusicServices(instance, musicServiceRegistryProvider.get());
    AmpBaseActivityInjector.setUser(instance, appSessionStateProvider.get());
    SoundCloudLoginIntentActivityInjector.setSessionManager(instance, androidAuthManagerProvider.get());
  }

  @Override
  public void inject(SongPreloader instance) {
    SongPreloaderHelper.setHost(instance, androidAuthManagerProvider.get());
  }

  /**
   * AppBootstrapper.initialize creates VideoDependencies and hands it to HostInstanceHolder. These
   * six setters give it shared singletons, the same ones other classes receive.
   */
  @Override
  public void inject(VideoDependencies instance) {
    VideoDependenciesInjector.setSessionFactory(instance, serverFactoryProvider.get());
    VideoDependenciesInjector.setLogger(instance, scheduledTaskExecutorProvider.get());
    VideoDependenciesInjector.setStore(instance, operationQueueProvider.get());
    VideoDependenciesInjector.setRoomProvider(instance, storageHandlerProvider.get());
    VideoDependenciesInjector.setClock(instance, mainThreadExecutorProvider.get());
    VideoDependenciesInjector.setPermissions(instance, partyFilesProviderProvider.get());
  }

  /**
   * The module must be given exactly once before build, since every binding reads it.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Catches only the case where appModule was never called. A null passed to appModule is
     * already rejected there.
     */
    public DaggerAppInjector build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppInjector(this);
    }

    public Builder appModule(AppModule appModule) {
      // Throws NullPointerException at once on a null module, so build never sees a null that was
      // set on purpose.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  @Override
  public void injectSpeakersDialogBuilder(SpeakersMaterialDialog.Builder instance) {
  }

  /**
   * Sets the override provider from the session state and the installation saver from the profile
   * helper, both shared singletons.
   */
  @Override
  public void inject(LocationProviderImpl instance) {
    LocationProviderInjector.setOverrideProvider(instance, appSessionStateProvider.get());
    LocationProviderInjector.setInstallationSaver(instance, profileHelperProvider.get());
  }
}
