/*
 * Wires the app's object graph from an ApplicationModule and a ProdUiModule taken off the builder.
 * The constructor runs initialize, which wraps each module factory in a ScopedProvider and then
 * builds member injectors that capture those providers, so every consumer of a binding receives
 * the one instance made on its first get(). Each inject method hands its argument to the matching
 * injector, which fills that object's injected members from the shared providers. Four inject
 * methods take types with nothing to fill and go through the library's no-op injector instead. The
 * fields are set only during construction, so the component can be used as soon as build()
 * returns.
 */
package com.misalia.android;

import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.support.v4.app.NotificationManagerCompat;
import android.view.inputmethod.InputMethodManager;

import com.misalia.android.common.MixpanelProxy;
import com.misalia.android.common.PersistentStorage;
import com.misalia.android.common.activity.BaseActivity;
import com.misalia.android.common.activity.BaseActivity_MembersInjector;
import com.misalia.android.common.activity.BaseFragment;
import com.misalia.android.common.activity.PartyActivity;
import com.misalia.android.common.activity.PartyActivity_MembersInjector;
import com.misalia.android.common.rating.RateAppService;
import com.misalia.android.common.rating.RateAppService_MembersInjector;
import com.misalia.android.common.view.InformationDialog;
import com.misalia.android.common.view.InformationDialog_MembersInjector;
import com.misalia.android.common.view.InviteFriendView;
import com.misalia.android.common.view.InviteFriendView_MembersInjector;
import com.misalia.android.common.view.SearchMusicToolbar;
import com.misalia.android.common.view.SearchMusicToolbar_MembersInjector;
import com.misalia.android.common.view.ServiceSwitcherMenu;
import com.misalia.android.common.view.ServiceSwitcherMenu_MembersInjector;
import com.misalia.android.common.view.SpeakersMaterialDialog$Builder;
import com.misalia.android.common.view.SyncPartyDialogBuilder;
import com.misalia.android.common.view.SyncPartyDialogBuilder_MembersInjector;
import com.misalia.android.core.AndroidDeviceHeaderProvider;
import com.misalia.android.core.AndroidDeviceHeaderProvider_MembersInjector;
import com.misalia.android.core.AndroidDeviceLatencyService;
import com.misalia.android.core.AndroidDeviceLatencyService_MembersInjector;
import com.misalia.android.core.AndroidDeviceNameProvider;
import com.misalia.android.core.AndroidPartyManager;
import com.misalia.android.core.AndroidPartyManager_MembersInjector;
import com.misalia.android.core.bootstrap.AmpCoreBootstrapImpl;
import com.misalia.android.core.bootstrap.AmpCoreBootstrapImpl_MembersInjector;
import com.misalia.android.core.bootstrap.AmpSharedBootstrapImpl;
import com.misalia.android.core.bootstrap.AmpSharedBootstrapImpl_MembersInjector;
import com.misalia.android.core.bootstrap.LocationProviderImpl;
import com.misalia.android.devicestream.LibraryMusicProvider;
import com.misalia.android.discoverer.NsdPartyDiscoverer;
import com.misalia.android.discoverer.NsdPartyDiscoverer_MembersInjector;
import com.misalia.android.discoverer.NsdPartyPublisher;
import com.misalia.android.discoverer.NsdPartyPublisher_MembersInjector;
import com.misalia.android.discoverer.PartyResolverImpl;
import com.misalia.android.discoverer.PartyResolverImpl_MembersInjector;
import com.misalia.android.feedback.FeedbackActivity;
import com.misalia.android.feedback.FeedbackActivity_MembersInjector;
import com.misalia.android.home.AppContainer;
import com.misalia.android.home.HomeActivity;
import com.misalia.android.home.HomeActivity_MembersInjector;
import com.misalia.android.home.HostDialog;
import com.misalia.android.home.HostDialog_MembersInjector;
import com.misalia.android.launch.LaunchActivity;
import com.misalia.android.launch.LaunchActivity_MembersInjector;
import com.misalia.android.login.soundcloud.SoundCloudLoginIntentActivity;
import com.misalia.android.login.soundcloud.SoundCloudLoginIntentActivity_MembersInjector;
import com.misalia.android.music.BrowseSearchMusicActivity;
import com.misalia.android.music.BrowseSearchMusicActivity_MembersInjector;
import com.misalia.android.music.SearchMusicActivity;
import com.misalia.android.music.SearchMusicActivity_MembersInjector;
import com.misalia.android.player.activity.SpeakerPlayerActivity;
import com.misalia.android.player.activity.SpeakerPlayerActivity_MembersInjector;
import com.misalia.android.player.view.OffsetAdjuster;
import com.misalia.android.player.view.OffsetAdjuster_MembersInjector;
import com.misalia.android.player.view.PlayerControlsFragment;
import com.misalia.android.player.view.PlayerControlsFragment_MembersInjector;
import com.misalia.android.prod.ProdUiModule_ProvideAppContainerFactory;
import com.misalia.android.server.AmpWebServerImpl;
import com.misalia.android.server.AmpWebServerImpl_MembersInjector;
import com.misalia.android.server.bootstrap.AmpHostBootstrapImpl;
import com.misalia.android.server.bootstrap.AmpHostBootstrapImpl_MembersInjector;
import com.misalia.android.service.AndroidSongUploader;
import com.misalia.android.service.AndroidSongUploader_MembersInjector;
import com.misalia.android.service.MusicPlayerService;
import com.misalia.android.service.MusicPlayerService_MembersInjector;
import com.misalia.android.settings.SettingsActivity;
import com.misalia.android.settings.SettingsActivity_MembersInjector;
import com.misalia.core.services.music.MusicServiceBrowser;
import com.misalia.host.s3.ISODateFormatter;
import com.misalia.host.storage.AmpNetworkUploadQueue;
import com.misalia.host.webserver.AmpWebServerFactory;
import com.misalia.shared.analytics.AnalyticsService;
import com.misalia.shared.analytics.TuneAnalyticsService;
import com.misalia.shared.httpheader.DeviceHeaderProvider;
import com.misalia.shared.storage.AmpDiskStorage;
import com.misalia.shared.storage.DiskStorage;
import com.misalia.shared.timesync.ElapsedTimeProvider;
import com.misalia.shared.timesync.TimeSyncSourceFactory;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.scratch.core.SCRATCHBase64Utils;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.storage.SCRATCHDictionaryStorage;
import com.dralanor.scratch.core.timer.SCRATCHTimer$Factory;
import com.spoledge.aacdecoder.BufferReader;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Implements AmpComponent purely by delegation: no inject method creates objects itself, and
 * creation happens lazily inside the providers when an injector asks for a value.
 */
public final class DaggerAmpComponent implements AmpComponent {
  /**
   * Used by more initialize statements than any other provider here: the application, many
   * activities, the party manager, latency service, header provider, offset adjuster and the
   * analytics factory all receive this one PersistentStorage instance.
   */
  private Provider<PersistentStorage> providePersistentStorageProvider;
  private Provider<AndroidDeviceLatencyService> provideAndroiDeviceLatencyServiceProvider;
  private Provider<LocationProviderImpl> provideLocationProvider;
  private Provider<AndroidPartyManager> providePartyServiceProvider;
  private Provider<DeviceHeaderProvider> provideDeviceHeaderProvider;
  private Provider<PartyResolverImpl> providePartyResolverProvider;
  private Provider<NsdPartyDiscoverer> provideNsdPartyDiscovererProvider;
  /**
   * Second only to the storage provider in reach: the application, most activities, the four small
   * dialog and view injectors and the music player service all share this one MixpanelProxy.
   */
  private Provider<MixpanelProxy> provideStringsProxyProvider;
  private MembersInjector<AmpApplication> ampApplicationMembersInjector;
  private Provider<SCRATCHTimer$Factory> provideTimerFactoryProvider;
  private MembersInjector<LaunchActivity> launchActivityMembersInjector;
  private Provider<MusicServiceBrowser> provideMusicServiceBrowserProvider;
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private Provider<InputMethodManager> provideInputMethodManagerProvider;
  private MembersInjector<SearchMusicActivity> searchMusicActivityMembersInjector;
  private MembersInjector<PartyActivity> partyActivityMembersInjector;
  private MembersInjector<SearchMusicToolbar> searchMusicToolbarMembersInjector;
  private Provider<AndroidDeviceNameProvider> provideDeviceNameProvider;
  /**
   * Only binding drawn from ProdUiModule; every other provider in this class is built from
   * ApplicationModule, and the HomeActivity injector is its sole consumer.
   */
  private Provider<AppContainer> provideAppContainerProvider;
  private Provider<RateAppService> provideRateAppServiceProvider;
  private MembersInjector<HomeActivity> homeActivityMembersInjector;
  private MembersInjector<BrowseSearchMusicActivity> browseSearchMusicActivityMembersInjector;
  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;
  private MembersInjector<PlayerControlsFragment> playerControlsFragmentMembersInjector;
  private MembersInjector<SpeakerPlayerActivity> speakerPlayerActivityMembersInjector;
  private MembersInjector<FeedbackActivity> feedbackActivityMembersInjector;
  private MembersInjector<SoundCloudLoginIntentActivity> soundCloudLoginIntentActivityMembersInjector;
  private MembersInjector<HostDialog> hostDialogMembersInjector;
  private MembersInjector<InformationDialog> informationDialogMembersInjector;
  private MembersInjector<InviteFriendView> inviteFriendViewMembersInjector;
  private MembersInjector<SyncPartyDialogBuilder> syncPartyDialogBuilderMembersInjector;
  private MembersInjector<RateAppService> rateAppServiceMembersInjector;
  private MembersInjector<ServiceSwitcherMenu> serviceSwitcherMenuMembersInjector;
  private Provider<SCRATCHNetworkQueue> provideNetworkQueueProvider;
  private Provider<SCRATCHDispatchQueue> provideDispatchQueueProvider;
  private Provider<SCRATCHOperationQueue> provideOperationQueueProvider;
  private Provider<GoRequestExecutor> provideRequestExecutorProvider;
  /**
   * Its factory also receives provideRequestExecutorProvider, so any executor it obtains is the
   * single cached GoRequestExecutor rather than a new one.
   */
  private Provider<SCRATCHHttpRequestFactory> provideHttpRequestFactoryProvider;
  private Provider<DiskStorage> provideDiskStorageProvider;
  private Provider<AmpDiskStorage> provideAmpDiskStorageProvider;
  private Provider<LibraryMusicProvider> provideLibraryMusicProvider;
  private Provider<TimeSyncSourceFactory> providerTimeSyncSourceFactoryProvider;
  private MembersInjector<AmpCoreBootstrapImpl> ampCoreBootstrapImplMembersInjector;
  private Provider<AmpNetworkUploadQueue> provideNetworkUploadQueueProvider;
  private Provider<AmpWebServerFactory> provideAmpWebServerFactoryProvider;
  private Provider<SCRATCHBase64Utils> provideSCRATCHBase64UtilsProvider;
  private Provider<ISODateFormatter> provideIsoDateFormatterProvider;
  private MembersInjector<AmpHostBootstrapImpl> ampHostBootstrapImplMembersInjector;
  private MembersInjector<AmpWebServerImpl> ampWebServerImplMembersInjector;
  private MembersInjector<NsdPartyDiscoverer> nsdPartyDiscovererMembersInjector;
  private MembersInjector<NsdPartyPublisher> nsdPartyPublisherMembersInjector;
  private MembersInjector<PartyResolverImpl> partyResolverImplMembersInjector;
  private MembersInjector<AndroidPartyManager> androidPartyManagerMembersInjector;
  private MembersInjector<AndroidDeviceLatencyService> androidDeviceLatencyServiceMembersInjector;
  private Provider<SCRATCHDictionaryStorage> provideDictionaryStorageProvider;
  private Provider<AnalyticsService> provideAnalyticsServiceProvider;
  private Provider<TuneAnalyticsService> provideTuneAnalyticsServiceProvider;
  private Provider<ElapsedTimeProvider> providerElapsedTimeProvider;
  private MembersInjector<AmpSharedBootstrapImpl> ampSharedBootstrapImplMembersInjector;
  private MembersInjector<AndroidDeviceHeaderProvider> androidDeviceHeaderProviderMembersInjector;
  private MembersInjector<OffsetAdjuster> offsetAdjusterMembersInjector;
  private Provider<NotificationManagerCompat> provideNotificationManagerProvider;
  private Provider<WifiManager> provideWifiManagerProvider;
  private Provider<AudioManager> provideAudioManagerProvider;
  private MembersInjector<MusicPlayerService> musicPlayerServiceMembersInjector;
  private MembersInjector<AndroidSongUploader> androidSongUploaderMembersInjector;

  /**
   * Package-private, so outside code reaches it through builder() and build(). The assert only
   * runs with JVM assertions enabled; without them a null builder fails in initialize with a
   * NullPointerException on the first builder.applicationModule read.
   */
  DaggerAmpComponent(DaggerAmpComponent$Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns a fresh builder on each call; build() on it validates the modules and calls the
   * constructor, so each built component has its own set of scoped instances.
   */
  public static DaggerAmpComponent$Builder builder() {  
    return new DaggerAmpComponent$Builder();
  }

  /**
   * Statement order is a rule here: create receives a field's current value, so every provider
   * must be assigned before the first statement that passes it on, or that injector or factory
   * would capture null. For example provideRequestExecutorProvider precedes
   * provideHttpRequestFactoryProvider, and all eight providers used by
   * ampApplicationMembersInjector are assigned before it.
   */
  private void initialize(final DaggerAmpComponent$Builder builder) {  
    // The factory calls into builder.applicationModule; ScopedProvider runs it on the first get()
    // only and returns the cached result afterwards, so the module method behind each binding runs
    // at most once per component.
    this.providePersistentStorageProvider = ScopedProvider.create(ApplicationModule_ProvidePersistentStorageFactory.create(builder.applicationModule));
    this.provideAndroiDeviceLatencyServiceProvider = ScopedProvider.create(ApplicationModule_ProvideAndroiDeviceLatencyServiceFactory.create(builder.applicationModule));
    this.provideLocationProvider = ScopedProvider.create(ApplicationModule_ProvideLocationProviderFactory.create(builder.applicationModule));
    this.providePartyServiceProvider = ScopedProvider.create(ApplicationModule_ProvidePartyServiceFactory.create(builder.applicationModule));
    this.provideDeviceHeaderProvider = ScopedProvider.create(ApplicationModule_ProvideDeviceHeaderProviderFactory.create(builder.applicationModule));
    this.providePartyResolverProvider = ScopedProvider.create(ApplicationModule_ProvidePartyResolverFactory.create(builder.applicationModule));
    this.provideNsdPartyDiscovererProvider = ScopedProvider.create(ApplicationModule_ProvideNsdPartyDiscovererFactory.create(builder.applicationModule));
    this.provideStringsProxyProvider = ScopedProvider.create(ApplicationModule_ProvideStringsProxyFactory.create(builder.applicationModule));
    // Only providers are captured, so no application object is created here; values are fetched
    // when injectMembers runs on the AmpApplication.
    this.ampApplicationMembersInjector = AmpApplication_MembersInjector.create(providePersistentStorageProvider, provideAndroiDeviceLatencyServiceProvider, provideLocationProvider, providePartyServiceProvider, provideDeviceHeaderProvider, providePartyResolverProvider, provideNsdPartyDiscovererProvider, provideStringsProxyProvider);
    // Placed just before launchActivityMembersInjector, its first consumer; moving it below that
    // line would hand LaunchActivity's injector a null provider.
    this.provideTimerFactoryProvider = ScopedProvider.create(ApplicationModule_ProvideTimerFactoryFactory.create(builder.applicationModule));
    this.launchActivityMembersInjector = LaunchActivity_MembersInjector.create(providePersistentStorageProvider, providePartyServiceProvider, provideTimerFactoryProvider);
    this.provideMusicServiceBrowserProvider = ScopedProvider.create(ApplicationModule_ProvideMusicServiceBrowserFactory.create(builder.applicationModule));
    // BaseActivity gets the browser, storage and strings proxy; several activity injectors below
    // take these three providers first and then extra ones, such as PartyActivity adding the party
    // service.
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(provideMusicServiceBrowserProvider, providePersistentStorageProvider, provideStringsProxyProvider);
    this.provideInputMethodManagerProvider = ScopedProvider.create(ApplicationModule_ProvideInputMethodManagerFactory.create(builder.applicationModule));
    // The input method manager is shared between this activity and the SearchMusicToolbar
    // injector, both receiving the same cached InputMethodManager.
    this.searchMusicActivityMembersInjector = SearchMusicActivity_MembersInjector.create(provideMusicServiceBrowserProvider, providePersistentStorageProvider, provideStringsProxyProvider, providePartyServiceProvider, provideTimerFactoryProvider, provideInputMethodManagerProvider);
    this.partyActivityMembersInjector = PartyActivity_MembersInjector.create(provideMusicServiceBrowserProvider, providePersistentStorageProvider, provideStringsProxyProvider, providePartyServiceProvider);
    this.searchMusicToolbarMembersInjector = SearchMusicToolbar_MembersInjector.create(provideInputMethodManagerProvider);
    this.provideDeviceNameProvider = ScopedProvider.create(ApplicationModule_ProvideDeviceNameProviderFactory.create(builder.applicationModule));
    // builder.prodUiModule is never null here because build() substitutes a default ProdUiModule
    // when none was set.
    this.provideAppContainerProvider = ScopedProvider.create(ProdUiModule_ProvideAppContainerFactory.create(builder.prodUiModule));
    this.provideRateAppServiceProvider = ScopedProvider.create(ApplicationModule_ProvideRateAppServiceFactory.create(builder.applicationModule));
    // Nine providers, the widest activity injector, including the app container from ProdUiModule
    // and the same device header, location and rate app instances used elsewhere.
    this.homeActivityMembersInjector = HomeActivity_MembersInjector.create(provideMusicServiceBrowserProvider, providePersistentStorageProvider, provideStringsProxyProvider, providePartyServiceProvider, provideDeviceNameProvider, provideAppContainerProvider, provideRateAppServiceProvider, provideDeviceHeaderProvider, provideLocationProvider);
    this.browseSearchMusicActivityMembersInjector = BrowseSearchMusicActivity_MembersInjector.create(provideMusicServiceBrowserProvider, providePersistentStorageProvider, provideStringsProxyProvider);
    this.settingsActivityMembersInjector = SettingsActivity_MembersInjector.create(provideMusicServiceBrowserProvider, providePersistentStorageProvider, provideStringsProxyProvider, provideRateAppServiceProvider);
    this.playerControlsFragmentMembersInjector = PlayerControlsFragment_MembersInjector.create(providePersistentStorageProvider, providePartyServiceProvider);
    this.speakerPlayerActivityMembersInjector = SpeakerPlayerActivity_MembersInjector.create(provideMusicServiceBrowserProvider, providePersistentStorageProvider, provideStringsProxyProvider, providePartyServiceProvider);
    this.feedbackActivityMembersInjector = FeedbackActivity_MembersInjector.create(provideMusicServiceBrowserProvider, providePersistentStorageProvider, provideStringsProxyProvider, provideRateAppServiceProvider);
    this.soundCloudLoginIntentActivityMembersInjector = SoundCloudLoginIntentActivity_MembersInjector.create(provideMusicServiceBrowserProvider, providePersistentStorageProvider, provideStringsProxyProvider);
    // HostDialog shares the party resolver and NSD discoverer instances first handed to
    // AmpApplication, so both work with the same two objects.
    this.hostDialogMembersInjector = HostDialog_MembersInjector.create(provideDeviceHeaderProvider, provideTimerFactoryProvider, providePersistentStorageProvider, providePartyResolverProvider, provideNsdPartyDiscovererProvider);
    // This and the next three injectors take only the strings proxy provider.
    this.informationDialogMembersInjector = InformationDialog_MembersInjector.create(provideStringsProxyProvider);
    this.inviteFriendViewMembersInjector = InviteFriendView_MembersInjector.create(provideStringsProxyProvider);
    this.syncPartyDialogBuilderMembersInjector = SyncPartyDialogBuilder_MembersInjector.create(provideStringsProxyProvider);
    this.rateAppServiceMembersInjector = RateAppService_MembersInjector.create(provideStringsProxyProvider);
    this.serviceSwitcherMenuMembersInjector = ServiceSwitcherMenu_MembersInjector.create(providePersistentStorageProvider, provideMusicServiceBrowserProvider);
    // The network, dispatch and operation queues are each created once and shared by the core,
    // host and shared bootstrap injectors.
    this.provideNetworkQueueProvider = ScopedProvider.create(ApplicationModule_ProvideNetworkQueueFactory.create(builder.applicationModule));
    this.provideDispatchQueueProvider = ScopedProvider.create(ApplicationModule_ProvideDispatchQueueFactory.create(builder.applicationModule));
    this.provideOperationQueueProvider = ScopedProvider.create(ApplicationModule_ProvideOperationQueueFactory.create(builder.applicationModule));
    this.provideRequestExecutorProvider = ScopedProvider.create(ApplicationModule_ProvideRequestExecutorFactory.create(builder.applicationModule));
    // The executor provider is passed in as a second argument, which is why it is assigned on the
    // line above.
    this.provideHttpRequestFactoryProvider = ScopedProvider.create(ApplicationModule_ProvideHttpRequestFactoryFactory.create(builder.applicationModule, provideRequestExecutorProvider));
    this.provideDiskStorageProvider = ScopedProvider.create(ApplicationModule_ProvideDiskStorageFactory.create(builder.applicationModule));
    // Takes provideDiskStorageProvider, so it must follow that assignment; the core and host
    // bootstraps get this AmpDiskStorage while the shared bootstrap gets the raw DiskStorage, and
    // any DiskStorage this factory obtains is that same instance.
    this.provideAmpDiskStorageProvider = ScopedProvider.create(ApplicationModule_ProvideAmpDiskStorageFactory.create(builder.applicationModule, provideDiskStorageProvider));
    this.provideLibraryMusicProvider = ScopedProvider.create(ApplicationModule_ProvideLibraryMusicProviderFactory.create(builder.applicationModule));
    // Shared by the core and host bootstrap injectors only.
    this.providerTimeSyncSourceFactoryProvider = ScopedProvider.create(ApplicationModule_ProviderTimeSyncSourceFactoryFactory.create(builder.applicationModule));
    // The core bootstrap receives nine providers, mixing the queues and storage with the device
    // header and party resolver instances also used by the UI injectors.
    this.ampCoreBootstrapImplMembersInjector = AmpCoreBootstrapImpl_MembersInjector.create(provideNetworkQueueProvider, provideDispatchQueueProvider, provideOperationQueueProvider, provideHttpRequestFactoryProvider, provideAmpDiskStorageProvider, provideLibraryMusicProvider, provideDeviceHeaderProvider, providePartyResolverProvider, providerTimeSyncSourceFactoryProvider);
    this.provideNetworkUploadQueueProvider = ScopedProvider.create(ApplicationModule_ProvideNetworkUploadQueueFactory.create(builder.applicationModule));
    this.provideAmpWebServerFactoryProvider = ScopedProvider.create(ApplicationModule_ProvideAmpWebServerFactoryFactory.create(builder.applicationModule));
    this.provideSCRATCHBase64UtilsProvider = ScopedProvider.create(ApplicationModule_ProvideSCRATCHBase64UtilsFactory.create(builder.applicationModule));
    this.provideIsoDateFormatterProvider = ScopedProvider.create(ApplicationModule_ProvideIsoDateFormatterFactory.create(builder.applicationModule));
    // Sole consumer of the upload queue, web server factory, Base64 utils and ISO date formatter
    // providers assigned just above, ten providers in all.
    this.ampHostBootstrapImplMembersInjector = AmpHostBootstrapImpl_MembersInjector.create(provideNetworkQueueProvider, provideNetworkUploadQueueProvider, provideDispatchQueueProvider, provideOperationQueueProvider, provideHttpRequestFactoryProvider, provideAmpDiskStorageProvider, provideAmpWebServerFactoryProvider, provideSCRATCHBase64UtilsProvider, provideIsoDateFormatterProvider, providerTimeSyncSourceFactoryProvider);
    // The device name provider is scoped, so this injector and the NSD discoverer, publisher,
    // resolver and party manager injectors share one AndroidDeviceNameProvider instance with
    // HomeActivity.
    this.ampWebServerImplMembersInjector = AmpWebServerImpl_MembersInjector.create(provideDeviceNameProvider, provideDeviceHeaderProvider);
    this.nsdPartyDiscovererMembersInjector = NsdPartyDiscoverer_MembersInjector.create(provideDeviceNameProvider);
    this.nsdPartyPublisherMembersInjector = NsdPartyPublisher_MembersInjector.create(provideDeviceNameProvider, provideDeviceHeaderProvider);
    this.partyResolverImplMembersInjector = PartyResolverImpl_MembersInjector.create(provideDeviceNameProvider);
    // Fills fields of an AndroidPartyManager passed to inject; the object held by
    // providePartyServiceProvider is made by ApplicationModule and only reaches this injector if
    // something calls inject with it.
    this.androidPartyManagerMembersInjector = AndroidPartyManager_MembersInjector.create(provideAndroiDeviceLatencyServiceProvider, provideDeviceNameProvider, provideDeviceHeaderProvider, providePersistentStorageProvider);
    this.androidDeviceLatencyServiceMembersInjector = AndroidDeviceLatencyService_MembersInjector.create(providePersistentStorageProvider);
    this.provideDictionaryStorageProvider = ScopedProvider.create(ApplicationModule_ProvideDictionaryStorageFactory.create(builder.applicationModule));
    // The analytics factory receives the storage provider, so any PersistentStorage it obtains is
    // the same instance the activities get.
    this.provideAnalyticsServiceProvider = ScopedProvider.create(ApplicationModule_ProvideAnalyticsServiceFactory.create(builder.applicationModule, providePersistentStorageProvider));
    this.provideTuneAnalyticsServiceProvider = ScopedProvider.create(ApplicationModule_ProvideTuneAnalyticsServiceFactory.create(builder.applicationModule));
    this.providerElapsedTimeProvider = ScopedProvider.create(ApplicationModule_ProviderElapsedTimeProviderFactory.create(builder.applicationModule));
    // Widest injector here with eleven providers, and the only consumer of the dictionary storage,
    // both analytics services and the elapsed time provider.
    this.ampSharedBootstrapImplMembersInjector = AmpSharedBootstrapImpl_MembersInjector.create(provideNetworkQueueProvider, provideDispatchQueueProvider, provideOperationQueueProvider, provideHttpRequestFactoryProvider, provideLocationProvider, provideDeviceHeaderProvider, provideDiskStorageProvider, provideDictionaryStorageProvider, provideAnalyticsServiceProvider, provideTuneAnalyticsServiceProvider, providerElapsedTimeProvider);
    this.androidDeviceHeaderProviderMembersInjector = AndroidDeviceHeaderProvider_MembersInjector.create(providePersistentStorageProvider);
    this.offsetAdjusterMembersInjector = OffsetAdjuster_MembersInjector.create(providePersistentStorageProvider);
    // Notification, Wi-Fi and audio manager providers are used only by the MusicPlayerService
    // injector.
    this.provideNotificationManagerProvider = ScopedProvider.create(ApplicationModule_ProvideNotificationManagerFactory.create(builder.applicationModule));
    this.provideWifiManagerProvider = ScopedProvider.create(ApplicationModule_ProvideWifiManagerFactory.create(builder.applicationModule));
    this.provideAudioManagerProvider = ScopedProvider.create(ApplicationModule_ProvideAudioManagerFactory.create(builder.applicationModule));
    this.musicPlayerServiceMembersInjector = MusicPlayerService_MembersInjector.create(provideNotificationManagerProvider, provideWifiManagerProvider, providePartyServiceProvider, provideAudioManagerProvider, provideStringsProxyProvider);
    // The song uploader needs just the party service, the same instance given to the player
    // service and activities.
    this.androidSongUploaderMembersInjector = AndroidSongUploader_MembersInjector.create(providePartyServiceProvider);
  }

  /**
   * Any object first created while filling the application is the one later handed to activities,
   * services and bootstraps, since the providers cache it.
   */
  @Override
  public void inject(AmpApplication ampApplication) {  
    ampApplicationMembersInjector.injectMembers(ampApplication);
  }

  /**
   * LaunchActivity gets storage, party service and the timer factory but none of the browser or
   * strings proxy given to the other activities.
   */
  @Override
  public void inject(LaunchActivity launchActivity) {  
    launchActivityMembersInjector.injectMembers(launchActivity);
  }

  @Override
  public void inject(BaseActivity baseActivity) {  
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  /**
   * BaseFragment has no member injector in this component, so the library's no-op injector is used
   * and the fragment is left unchanged.
   */
  @Override
  public void inject(BaseFragment baseFragment) {  
    MembersInjectors.<BaseFragment>noOp().injectMembers(baseFragment);
  }

  @Override
  public void inject(SearchMusicActivity searchMusicActivity) {  
    searchMusicActivityMembersInjector.injectMembers(searchMusicActivity);
  }

  @Override
  public void inject(PartyActivity partyActivity) {  
    partyActivityMembersInjector.injectMembers(partyActivity);
  }

  /**
   * Same no-op path as BaseFragment: a BufferReader passed here is left unchanged.
   */
  @Override
  public void inject(BufferReader bufferReader) {  
    MembersInjectors.<BufferReader>noOp().injectMembers(bufferReader);
  }

  @Override
  public void inject(SearchMusicToolbar searchMusicToolbar) {  
    searchMusicToolbarMembersInjector.injectMembers(searchMusicToolbar);
  }

  /**
   * Also a no-op; the dialog builder gets nothing from this component.
   */
  @Override
  public void inject(SpeakersMaterialDialog$Builder speakersMaterialDialogBuilder) {  
    MembersInjectors.<SpeakersMaterialDialog$Builder>noOp().injectMembers(speakersMaterialDialogBuilder);
  }

  @Override
  public void inject(HomeActivity homeActivity) {  
    homeActivityMembersInjector.injectMembers(homeActivity);
  }

  @Override
  public void inject(BrowseSearchMusicActivity browseSearchMusicActivity) {  
    browseSearchMusicActivityMembersInjector.injectMembers(browseSearchMusicActivity);
  }

  /**
   * Settings and feedback screens both receive the rate app service, the same cached instance
   * HomeActivity gets.
   */
  @Override
  public void inject(SettingsActivity settingsActivity) {  
    settingsActivityMembersInjector.injectMembers(settingsActivity);
  }

  /**
   * A fragment, yet it is filled with storage and party service directly rather than through
   * inject(BaseFragment), which does nothing.
   */
  @Override
  public void inject(PlayerControlsFragment playerControlsFragment) {  
    playerControlsFragmentMembersInjector.injectMembers(playerControlsFragment);
  }

  @Override
  public void inject(SpeakerPlayerActivity speakerPlayerActivity) {  
    speakerPlayerActivityMembersInjector.injectMembers(speakerPlayerActivity);
  }

  @Override
  public void inject(FeedbackActivity feedbackActivity) {  
    feedbackActivityMembersInjector.injectMembers(feedbackActivity);
  }

  @Override
  public void inject(SoundCloudLoginIntentActivity soundCloudLoginIntentActivity) {  
    soundCloudLoginIntentActivityMembersInjector.injectMembers(soundCloudLoginIntentActivity);
  }

  /**
   * No-op: the AndroidDeviceNameProvider shared across the graph comes from
   * provideDeviceNameProvider, and calling inject with it changes nothing.
   */
  @Override
  public void inject(AndroidDeviceNameProvider androidDeviceNameProvider) {  
    MembersInjectors.<AndroidDeviceNameProvider>noOp().injectMembers(androidDeviceNameProvider);
  }

  @Override
  public void inject(HostDialog hostDialog) {  
    hostDialogMembersInjector.injectMembers(hostDialog);
  }

  @Override
  public void inject(InformationDialog informationDialog) {  
    informationDialogMembersInjector.injectMembers(informationDialog);
  }

  @Override
  public void inject(InviteFriendView inviteFriendView) {  
    inviteFriendViewMembersInjector.injectMembers(inviteFriendView);
  }

  @Override
  public void inject(SyncPartyDialogBuilder syncPartyDialogBuilder) {  
    syncPartyDialogBuilderMembersInjector.injectMembers(syncPartyDialogBuilder);
  }

  /**
   * Fills only the strings proxy; the RateAppService given to HomeActivity, SettingsActivity and
   * FeedbackActivity is produced by provideRateAppServiceProvider, not by this method.
   */
  @Override
  public void inject(RateAppService rateAppService) {  
    rateAppServiceMembersInjector.injectMembers(rateAppService);
  }

  @Override
  public void inject(ServiceSwitcherMenu serviceSwitcherMenu) {  
    serviceSwitcherMenuMembersInjector.injectMembers(serviceSwitcherMenu);
  }

  /**
   * Core, host and shared bootstraps are filled separately, so each object is only set up when
   * passed to its own method; the queues and HTTP factory they receive are common to all three.
   */
  @Override
  public void inject(AmpCoreBootstrapImpl ampCoreBootstrapImpl) {  
    ampCoreBootstrapImplMembersInjector.injectMembers(ampCoreBootstrapImpl);
  }

  @Override
  public void inject(AmpHostBootstrapImpl ampHostBootstrapImpl) {  
    ampHostBootstrapImplMembersInjector.injectMembers(ampHostBootstrapImpl);
  }

  @Override
  public void inject(AmpWebServerImpl ampWebServerImpl) {  
    ampWebServerImplMembersInjector.injectMembers(ampWebServerImpl);
  }

  /**
   * NSD discoverer instances injected here get only the device name; the discoverer supplied to
   * AmpApplication and HostDialog comes from its own scoped provider.
   */
  @Override
  public void inject(NsdPartyDiscoverer nsdPartyDiscoverer) {  
    nsdPartyDiscovererMembersInjector.injectMembers(nsdPartyDiscoverer);
  }

  @Override
  public void inject(NsdPartyPublisher nsdPartyPublisher) {  
    nsdPartyPublisherMembersInjector.injectMembers(nsdPartyPublisher);
  }

  @Override
  public void inject(PartyResolverImpl partyResolverImpl) {  
    partyResolverImplMembersInjector.injectMembers(partyResolverImpl);
  }

  @Override
  public void inject(AndroidPartyManager androidPartyManager) {  
    androidPartyManagerMembersInjector.injectMembers(androidPartyManager);
  }

  /**
   * Fills only the storage member; the latency service handed to the AmpApplication and
   * AndroidPartyManager injectors comes from its scoped provider instead.
   */
  @Override
  public void inject(AndroidDeviceLatencyService androidDeviceLatencyService) {  
    androidDeviceLatencyServiceMembersInjector.injectMembers(androidDeviceLatencyService);
  }

  @Override
  public void inject(AmpSharedBootstrapImpl ampSharedBootstrapImpl) {  
    ampSharedBootstrapImplMembersInjector.injectMembers(ampSharedBootstrapImpl);
  }

  @Override
  public void inject(AndroidDeviceHeaderProvider androidDeviceHeaderProvider) {  
    androidDeviceHeaderProviderMembersInjector.injectMembers(androidDeviceHeaderProvider);
  }

  @Override
  public void inject(OffsetAdjuster offsetAdjuster) {  
    offsetAdjusterMembersInjector.injectMembers(offsetAdjuster);
  }

  /**
   * The player service receives the Android system managers plus the party service and strings
   * proxy it shares with the activities.
   */
  @Override
  public void inject(MusicPlayerService musicPlayerService) {  
    musicPlayerServiceMembersInjector.injectMembers(musicPlayerService);
  }

  /**
   * Last entry point; like the others it relies on a fully built component, which the constructor
   * guarantees by running initialize before returning.
   */
  @Override
  public void inject(AndroidSongUploader androidSongUploader) {  
    androidSongUploaderMembersInjector.injectMembers(androidSongUploader);
  }
}
