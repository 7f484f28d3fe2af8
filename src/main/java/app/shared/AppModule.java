/*
 * Builds the application's one dependency container as a lazily created singleton and, in
 * configure, fills it in a fixed order. The order is two name filters, a block of provider
 * bindings, a long block of objects built on the spot, a set of HTTP clients made from URL
 * templates, and three injector adapters. Provider bindings hand the Container a one-element list
 * of key types, a factory object, the flag true and empty annotations. Instance bindings hand over
 * an object already built here. Clients and injectors get the module itself as their first
 * argument, which ties each of them to this container. getInstance only creates the object and
 * does not call configure.
 */
package app.shared;

import com.misalia.shared.configuration.ConfigurationEditorFactory;
import com.misalia.shared.configuration.ConfigurationEditorFactory_ItchProvider;
import com.misalia.shared.configuration.base.ConfigurationServiceLocator;
import com.misalia.shared.configuration.base.ItchConfigurationServiceLocatorProvider;
import com.misalia.shared.configuration.base.NoConversionConfigurationInformationProvider;
import com.misalia.shared.configuration.base.NoConversionConfigurationInformationProvider_ItchProvider;
import com.misalia.shared.configuration.defaults.ConditionalDefaultValueProvider;
import com.misalia.shared.configuration.defaults.ConditionalDefaultValueProvider_ItchProvider;
import com.misalia.shared.configuration.defaults.EmptyListDefaultProvider;
import com.misalia.shared.configuration.defaults.EmptyListDefaultProvider_ItchProvider;
import com.misalia.shared.configuration.defaults.MultiPackagesPaywallConfigProvider;
import com.misalia.shared.configuration.defaults.MultiPackagesPaywallConfigProvider_ItchProvider;
import com.misalia.shared.configuration.defaults.PaywallDisabledDateRangesConfigProvider;
import com.misalia.shared.configuration.defaults.PaywallDisabledDateRangesConfigProvider_ItchProvider;
import com.misalia.shared.configuration.defaults.SimplifiedPaywallConfigProvider;
import com.misalia.shared.configuration.defaults.SimplifiedPaywallConfigProvider_ItchProvider;
import com.misalia.shared.configuration.definition.ConfigurationDefinitionGenerator;
import com.misalia.shared.configuration.definition.ConfigurationDefinitionGenerator_ItchProvider;
import com.misalia.shared.configuration.definition.DefaultConfigurationInformationProvider;
import com.misalia.shared.configuration.definition.DefaultConfigurationInformationProvider_ItchProvider;
import com.misalia.shared.model.AudioSegmentMapper;
import com.misalia.shared.model.DiscoveredPartyMapper;
import com.misalia.shared.model.LocationMapper;
import com.misalia.shared.model.PartyEndpointMapper;
import com.misalia.shared.model.PartyInfoMapper;
import com.misalia.shared.model.RefreshTokenResponseMapper;
import com.misalia.shared.model.ResolvedLocationMapper;
import com.misalia.shared.model.ServerTimeMapper;
import com.misalia.shared.model.SongMapper;
import com.misalia.shared.model.SyncInfoMapper;
import com.misalia.shared.model.TimeSyncResultMapper;
import com.misalia.shared.model.configuration.AppConfigurationMapper;
import com.misalia.shared.model.configuration.AppLimitationFlagsMapper;
import com.misalia.shared.model.configuration.AutoSyncSweetSpotThresholdsMapper;
import com.misalia.shared.model.configuration.AvailableForVersionMapper;
import com.misalia.shared.model.configuration.AwsKeysMapper;
import com.misalia.shared.model.configuration.ConfigurationResponseMapper;
import com.misalia.shared.model.configuration.ExperimentsMapper;
import com.misalia.shared.model.configuration.HostDorneRaParamMapper;
import com.misalia.shared.model.configuration.DorneRaParamMapper;
import com.misalia.shared.model.configuration.DorneRaReferenceScoreWeightsMapper;
import com.misalia.shared.model.configuration.MusicServiceConfigurationMapper;
import com.misalia.shared.model.configuration.MusicServiceTabMapper;
import com.misalia.shared.model.configuration.MusicServiceTabsMapper;
import com.misalia.shared.model.configuration.NoticeMapper;
import com.misalia.shared.model.configuration.NoticeProcessorContextMapper;
import com.misalia.shared.model.configuration.NoticeProcessorInstallationInfoMapper;
import com.misalia.shared.model.configuration.OnlineConfigurationMapper;
import com.misalia.shared.model.configuration.OnlineConfigurationsMapper;
import com.misalia.shared.model.configuration.PartyDurationBeforeReviewMapper;
import com.misalia.shared.model.configuration.PaywallParamsMapper;
import com.misalia.shared.model.configuration.SocialLoginFlagsMapper;
import com.misalia.shared.model.configuration.StickerBotConfigurationMapper;
import com.misalia.shared.model.configuration.TimeSyncThresholdsMapper;
import com.misalia.shared.model.configuration.WindowSyncProcessorParamMapper;
import com.misalia.shared.model.configuration.experiments.BooleanExperimentMapper;
import com.misalia.shared.model.configuration.experiments.CoinPackageModelMapper;
import com.misalia.shared.model.configuration.experiments.CoinPackagesExperimentMapper;
import com.misalia.shared.model.configuration.experiments.DoubleExperimentMapper;
import com.misalia.shared.model.configuration.experiments.ExperimentMapper;
import com.misalia.shared.model.configuration.experiments.ExperimentsModelMapper;
import com.misalia.shared.model.configuration.experiments.IDFAViewConfigurationExperimentMapper;
import com.misalia.shared.model.configuration.experiments.IntegerExperimentMapper;
import com.misalia.shared.model.configuration.experiments.NoticeExperimentMapper;
import com.misalia.shared.model.configuration.experiments.StickerPriceModelMapper;
import com.misalia.shared.model.configuration.experiments.StickersPriceExperimentMapper;
import com.misalia.shared.model.configuration.experiments.StringExperimentMapper;
import com.misalia.shared.model.configuration.experiments.deleteaccount.DeleteAccountRetentionExperimentMapper;
import com.misalia.shared.model.configuration.experiments.paywall.AdvantagesStyleMapper;
import com.misalia.shared.model.configuration.experiments.paywall.BillingOfferPackageMapper;
import com.misalia.shared.model.configuration.experiments.paywall.DateRangeMapper;
import com.misalia.shared.model.configuration.experiments.paywall.FontStyleMapper;
import com.misalia.shared.model.configuration.experiments.paywall.PackagesStyleMapper;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallBackgroundStyleMapper;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDisabledDateRangesMapper;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDismissExperimentMapper;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallPageStyleMapper;
import com.misalia.shared.model.configuration.experiments.paywall.SortHintMapper;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedButtonMapper;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedImageMapper;
import com.misalia.shared.model.configuration.experiments.paywall.StylizedStringMapper;
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.DiscountObjectMapper;
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.DiscountPopupMapper;
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.MultiPackagesPaywallExperimentMapper;
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.MultiPackagesPaywallObjectMapper;
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.PackageObjectMapper;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallBoosterOverrideMapper;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallBoosterOverridesMapper;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperimentMapper;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallObjectMapper;
import com.misalia.shared.model.configuration.experiments.rating.RateAppAtNthAppStartExperimentMapper;
import com.misalia.shared.model.dornera.DorneRaSpeakerMapper;
import com.misalia.shared.model.music.MusicResultGroupMapper;
import com.misalia.shared.model.music.MusicResultGroupsMapper;
import com.misalia.shared.model.music.MusicResultMapper;
import com.misalia.shared.model.music.MusicResultPaginationMapper;
import com.misalia.shared.model.music.MusicResultsMapper;
import com.misalia.shared.model.music.MusicServiceUserMapper;
import com.misalia.shared.model.platform.AppleAdsAttributionMapper;
import com.misalia.shared.model.platform.DeviceInfoMapper;
import com.misalia.shared.model.platform.GoogleAdsAttributionMapper;
import com.misalia.shared.model.platform.RoutedDeviceInfoMapper;
import com.misalia.shared.model.script.PartyScriptActionMapper;
import com.misalia.shared.model.script.PartyScriptEntryMapper;
import com.misalia.shared.model.script.PartyScriptMapper;
import com.misalia.shared.model.script.PartyScriptPartMapper;
import com.misalia.shared.model.script.PartyScriptPlayerActionMapper;
import com.misalia.shared.model.script.PartyScriptSegmentActionMapper;
import com.misalia.shared.model.script.PartyScriptSongInfoActionMapper;
import com.misalia.shared.model.script.SongManifestMapper;
import com.misalia.shared.model.stream.SpeakerDeviceMapper;

import app.analytics2.FlushRequestFactory;
import app.analytics2.KeystoneAnalyticsSender;
import app.keystone.model.DevicePropertiesSerializer;
import app.keystone.model.EventSerializer;
import app.keystone.model.KeystoneAnalyticsSerializer;
import app.keystone.model.KeystoneResponseSerializer;
import app.keystone.model.SuperPropertiesSerializer;
import app.music.loader.MusicResultLoaderFactory;
import app.music.loader.MusicResultLoaderProvider;
import app.music.loader.MusicResultsService;
import app.music.loader.MusicResultsServiceImpl;
import app.lyrics.LyricsKeywordSerializer;
import app.lyrics.LyricsLineSerializer;
import app.lyrics.LyricsSerializer;
import app.lyrics.LyricsSingerSerializer;
import app.lyrics.LyricsSingersSerializer;
import app.m3u.M3UFileAdapter;
import app.m3u.M3USegmentAdapter;
import app.messaging.TopicBus;
import app.messaging.TopicBusFactory;
import app.metrics.MetricsService;
import app.metrics.MetricsServiceProvider;
import app.model.parse.ParseGeoPointSerializer2;
import app.model.parse.ParseObjectSerializer;
import app.model.parse.ParsePointerSerializer;
import app.model.parse.ParseUpdatedSerializer;
import app.configuration2.ConfigurationApi;
import app.configuration2.ConfigurationRequestSerializer;
import app.configuration2.ConfigurationService;
import app.online.party.OnlinePartiesSerializer;
import app.online.party.OnlinePartyMapper;
import app.online.party.OnlinePartyPatchMapper;
import app.online.party.OnlinePartyRestClient;
import app.online.party.OnlinePartyService;
import app.sticker.StickerConverter;
import app.sticker.StickerRepository;
import app.sticker.StickerRepositoryImpl;
import app.sticker.StickersConverter;
import app.renritor.MakeRenriTorRequestAdapter;
import app.renritor.MakeRenriTorResponseAdapter;
import app.renritor.MakeRenriTorResponseResultAdapter;
import app.renritor.PartyCodeRequestAdapter;
import app.renritor.ResultMapper;
import app.renritor.RenriTorApi;
import app.renritor.RenriTorApiImpl;
import app.renritor.VideoRoomCredentialsAdapter;
import app.renritor.VideoRoomInfoMapper;
import e.a.d.payload.AddSongsPayloadMapper;
import e.a.d.payload.CreatePartyPayloadMapper;
import e.a.d.payload.RefreshTokenPayloadMapper;
import e.a.d.payload.RemoveSongsPayloadMapper;
import app.social.party.item.ChatMessageSerializer;
import app.social.party.item.ContentIdentifierSerializer;
import app.social.party.item.EntrySerializer;
import app.social.party.item.ParticipantSerializer;
import app.social.party.item.ParticleInfoSerializer;
import app.social.party.item.PartyItemSerializer;
import app.social.party.item.PartyParticipantSerializer;
import app.social.party.item.QueueItemPartSerializer;
import app.social.party.item.QueueItemSerializer;
import app.social.party.item.ReactionBatchSerializer;
import app.social.party.item.ReactionItemSerializer;
import app.social.party.item.ZalreTorEventItemSerializer;
import app.social.party.item.StickerInfoSerializer;
import app.social.party.item.StickerInfoSerializer2;
import app.social.party.item.StyleReactionSerializer;
import app.social.party.item.TypedPartyItemSerializer;
import app.dornera.mapper.DorneRaDataMapper;
import e.a.d.g0.r2.dornera.DorneRaEventItemMapper;
import e.a.d.g0.r2.dornera.DorneRaEventMapper;
import e.a.d.g0.r2.dornera.DorneRaProgressMapper;
import app.dornera.event.LeaveEventMapper;
import app.dornera.event.MembersEventMapper;
import app.dornera.event.DorneRaAcceptEventSerializer;
import app.dornera.event.DorneRaDetectionEventSerializer;
import app.dornera.event.DorneRaRejectMapper;
import app.dornera.event.DorneRaRequestAbortedMapper;
import app.dornera.event.DorneRaRequestIdSerializer;
import app.dornera.event.DorneRaRequestReferenceSerializer;
import app.dornera.event.DorneRaResultsEventSerializer;
import app.dornera.event.DorneRaUpdateMapper;
import app.dornera.event.ProgressEventMapper;
import app.dornera.event.ReasonEventMapper;
import app.dornera.event.SpeakersEventMapper;
import app.dornera.event.SpeakersSessionMapper;
import app.dornera.event.StartEventMapper;
import app.zalretor.sync.DorneRaEnvelope;
import app.zalretor.sync.ZalreTorSyncPayloadSerializer;
import app.zalretor.sync.ZalreTorSyncRequestSerializer;
import app.party.sync.PartySyncApi;
import app.party.sync.PartySyncClient;
import app.party.video.VideoChatProvider;
import app.party.video.VideoChatSessionFactory;
import app.party.video.VideoChatSessionFactoryProvider;
import app.party.video.VideoRoomProvider;
import app.timesync.CoreTimeSyncManager;
import app.timesync.CoreTimeSyncManagerProvider;
import app.timesync.DefaultServerTimeRequester;
import app.timesync.NativePlayerTimeSyncManager;
import app.timesync.PlatformClock;
import app.timesync.PlatformClockProvider;
import app.timesync.ServerTimeRequester;
import app.timesync.TimeSyncManager;
import app.timesync.TimeSyncManagerProvider;
import app.timesync.TimeSyncMethodController;
import app.timesync.TimeSyncMethodControllerProvider;
import app.timesync.TimeSyncerProvider;
import app.timesync.result.TimeSyncResultModelMapper;
import app.songs.files.remote.HttpSongService;
import app.songs.files.remote.SongService;

import app.party.api.DeezerTrackApi;
import app.party.api.DeezerTrackClient;
import app.party.api.DefaultPartyService;
import app.party.api.DefaultRefreshTokenService;
import app.party.api.DefaultSegmentUploader;
import app.party.api.DefaultSongCoverUploader;
import app.party.api.MusicServiceApi;
import app.party.api.MusicServiceClient;
import app.party.api.PartyApi;
import app.party.api.PartyJoinApi;
import app.party.api.PartyJoinClient;
import app.party.api.ProxyBinding;
import app.party.api.ProxyContract;
import app.party.api.RefreshTokenService;
import app.party.api.SegmentUploader;
import app.party.api.SongCoverUploader;
import app.party.endpoint.UserBlockingList;
import app.party.endpoint.UserBlockingListProvider;
import app.entitlements.EntitlementsService;
import app.entitlements.EntitlementsServiceProvider;
import app.entitlements.HttpReceiptValidator;
import app.entitlements.ReceiptValidator;
import app.extractor.ExtractorResultSerializer;
import app.extractor.ManifestPartSerializer;
import app.extractor.PartyMemberSerializer;
import app.extractor.PlayerManifestSerializer;
import app.billing.model.AndroidSubscriptionValidationSerializer;
import app.billing.model.EntitlementSerializer;
import app.billing.model.EntitlementsSerializer;
import app.billing.model.IosSubscriptionPromotionSignatureSerializer;
import app.billing.model.ReceiptSerializer;
import app.billing.model.SubscriptionProductResponseSerializer;
import app.billing.model.SubscriptionProductSerializer;
import app.billing.model.SubscriptionPromotionSignatureSerializer;
import app.billing.model.SubscriptionValidationRequestSerializer;
import app.music.availability.DeezerAvailability;
import app.music.availability.DeezerAvailabilityProvider;
import app.music.availability.MusicAvailabilityManager;
import app.music.availability.MusicAvailabilityManagerProvider;
import app.music.availability.MusicLibraryAvailability;
import app.music.availability.MusicLibraryAvailabilityProvider;
import app.music.availability.SoundCloudAvailabilityRule;
import app.music.availability.SoundCloudAvailabilityRuleProvider;
import app.music.availability.SpotifyAvailabilityRule;
import app.music.availability.SpotifyAvailabilityRuleProvider;
import app.music.availability.YouTubeAvailabilityRule;
import app.music.availability.YouTubeAvailabilityRuleProvider;
import app.player.provider.ActivityTracker;
import app.player.provider.PlayerControllerProvider;
import e.a.a.stream.UrlStreamSource;
import e.a.a.stream.UrlStreamSourceImpl;
import app.playback.stream.PlaybackController;
import app.playback.stream.PlayerControllerFactory;
import app.playback.stream.StreamSessionFactory;
import app.playback.stream.StreamSessionFactoryProvider;
import app.playback.stream2.DeezerAudioCache;
import app.playback.stream2.DeezerAudioCacheProvider;
import app.playback.stream2.PartCache;
import app.playback.stream2.PartCacheProvider;
import app.playback.stream2.YdlCache;
import app.playback.stream2.YdlCacheProvider;
import app.playback.session.PlaybackSessionManager;
import app.playback.session.PlaybackSessionManagerProvider;
import app.playback.session.tracker.DeezerPlaybackTracker;
import app.playback.session.tracker.DeezerPlaybackTrackerProvider;
import app.playback.session.tracker.LoggingPlaybackTracker;
import app.playback.session.tracker.LoggingPlaybackTrackerProvider;
import app.party.ui.PartyInfoBase;
import app.party.ui.PartyInfoBaseInjector;
import app.party.ui.PartyScriptLoader;
import app.party.ui.PartyScriptLoaderInjector;
import app.song.upload.PendingRequest;
import app.song.upload.PendingRequestInjector;
import app.di.Container;
import app.di.filter.Annotations;
import app.di.filter.NameQualifierFilter;
import app.di.filter.OptionalNameFilter;

import java.util.Arrays;

/**
 * Final, with a private constructor, so getInstance is the only way other code can get an
 * AppModule. The Container superclass supplies addFilter, bind, bindInstance and registerAdapter,
 * and configure calls all four on this object.
 */
public final class AppModule extends Container {
    /**
     * Holds the single instance once it exists. The field is volatile so that a thread which reads
     * a non-null reference outside the lock also sees a fully built object. The unsynchronized
     * fast path in getInstance depends on that. Without volatile, the first check could return a
     * reference whose construction another thread has not yet made visible.
     */
    private static volatile AppModule instance;

    /**
     * Private and empty, so construction sets up no state. Everything the container holds is
     * registered later through configure, which this class never calls itself.
     */
    private AppModule() {
    }

    /**
     * Returns the one shared AppModule using double-checked locking. Trace with two threads:
     * thread A reads null, takes the class lock, finds instance still null, builds the object and
     * returns it. Thread B raced in, also read null and waited on the lock; it then finds instance
     * set and returns the same object. Every later caller returns from the fast path without
     * locking at all.
     */
    public static AppModule getInstance() {
        // Reads the volatile field once into a local. The fast path then costs a single volatile
        // read, and the value tested is the same value returned.
        AppModule result = instance;
        // Fast path: once any thread has published the instance, no caller enters the synchronized
        // block again.
        if (result != null) return result;

        // Locks on the class object, one monitor shared by every caller. Only one thread at a time
        // can run the check-and-create block.
        synchronized (AppModule.class) {
            // Second check inside the lock. Another thread may have created the instance between
            // the unlocked read and getting the lock. Without this test a second AppModule would
            // be built and would overwrite the first, so two callers could hold different
            // containers.
            if (instance == null) {
                instance = new AppModule();
            }
            // Re-reads the field under the lock. This covers both the case where this thread just
            // created the instance and the case where another thread had already done so before
            // the lock was taken.
            result = instance;
        }
        return result;
    }

    /**
     * Overrides the Container hook that fills the container. Steps run in this order: filters,
     * provider bindings, instance bindings, HTTP clients, injector adapters. Every object built
     * below is created at the moment configure runs, once per call. A second call would construct
     * a second full set of them.
     */
    @Override
    protected void configure() {
        // Registers the two name filters ahead of every binding in this method, so both are
        // already on the container when the first bind call is made. Each filter is built fresh
        // here and no reference to it is kept in this class.
        addFilter(new NameQualifierFilter());
        addFilter(new OptionalNameFilter());
        // Provider bindings start here. Each call wraps one key class in Arrays.asList over a
        // one-element Class array and pairs it with a new provider object. The key type and
        // provider name do not always share a stem: here ActivityTracker is keyed to
        // PlayerControllerProvider. So trace a dependency by its key class, never by the
        // provider's name.
        bind(Arrays.asList(new Class[]{ActivityTracker.class}), new PlayerControllerProvider(), true, Annotations.empty());
        // Every bind call in this block, from the first down to the MusicResultLoaderFactory
        // binding, passes true and Annotations.empty(). A new binding added with other values
        // would be the first of its kind in this file.
        bind(Arrays.asList(new Class[]{StreamSessionFactory.class}), new StreamSessionFactoryProvider(), true, Annotations.empty());
        // Keyed under PlaybackController, while the object supplied is a PlayerControllerFactory.
        // This is another pairing where the provider is named for something other than its key.
        bind(Arrays.asList(new Class[]{PlaybackController.class}), new PlayerControllerFactory(), true, Annotations.empty());
        // The three cache providers, DeezerAudioCache, PartCache and YdlCache, come from
        // app.playback.stream2. The stream-session and controller bindings above come from
        // app.playback.stream. Keep that package split in mind when moving or renaming imports.
        bind(Arrays.asList(new Class[]{DeezerAudioCache.class}), new DeezerAudioCacheProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{PartCache.class}), new PartCacheProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{YdlCache.class}), new YdlCacheProvider(), true, Annotations.empty());
        // PlaybackSessionManager and the two trackers after it come from app.playback.session and
        // its tracker subpackage. Each tracker gets its own key and its own provider, so neither
        // is bound under a shared tracker type here.
        bind(Arrays.asList(new Class[]{PlaybackSessionManager.class}), new PlaybackSessionManagerProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{DeezerPlaybackTracker.class}), new DeezerPlaybackTrackerProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{LoggingPlaybackTracker.class}), new LoggingPlaybackTrackerProvider(), true, Annotations.empty());
        // Availability bindings from app.music.availability follow. DeezerAvailability,
        // MusicLibraryAvailability, MusicAvailabilityManager and the SoundCloud, Spotify and
        // YouTube rules each get their own provider. No rule is grouped into a list here; each is
        // a separate key.
        bind(Arrays.asList(new Class[]{DeezerAvailability.class}), new DeezerAvailabilityProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{MusicLibraryAvailability.class}), new MusicLibraryAvailabilityProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{MusicAvailabilityManager.class}), new MusicAvailabilityManagerProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{SoundCloudAvailabilityRule.class}), new SoundCloudAvailabilityRuleProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{SpotifyAvailabilityRule.class}), new SpotifyAvailabilityRuleProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{YouTubeAvailabilityRule.class}), new YouTubeAvailabilityRuleProvider(), true, Annotations.empty());
        // UserBlockingList is supplied from app.party.endpoint and EntitlementsService from
        // app.entitlements. HttpReceiptValidator from the same entitlements package is bound later
        // as a client instance, not through a provider.
        bind(Arrays.asList(new Class[]{UserBlockingList.class}), new UserBlockingListProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{EntitlementsService.class}), new EntitlementsServiceProvider(), true, Annotations.empty());
        // Configuration bindings come from com.misalia.shared.configuration and its base, defaults
        // and definition subpackages. Each key's provider is named as the key plus _ItchProvider.
        // The one exception is ConfigurationServiceLocator, whose provider
        // ItchConfigurationServiceLocatorProvider puts the word in front instead.
        bind(Arrays.asList(new Class[]{ConfigurationEditorFactory.class}), new ConfigurationEditorFactory_ItchProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{ConfigurationServiceLocator.class}), new ItchConfigurationServiceLocatorProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{NoConversionConfigurationInformationProvider.class}), new NoConversionConfigurationInformationProvider_ItchProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{ConditionalDefaultValueProvider.class}), new ConditionalDefaultValueProvider_ItchProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{EmptyListDefaultProvider.class}), new EmptyListDefaultProvider_ItchProvider(), true, Annotations.empty());
        // The three paywall defaults are bound as separate keys, all from
        // com.misalia.shared.configuration.defaults: multi-packages, disabled date ranges and
        // simplified. Each has a same-named mapper bound as an instance further down.
        bind(Arrays.asList(new Class[]{MultiPackagesPaywallConfigProvider.class}), new MultiPackagesPaywallConfigProvider_ItchProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{PaywallDisabledDateRangesConfigProvider.class}), new PaywallDisabledDateRangesConfigProvider_ItchProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{SimplifiedPaywallConfigProvider.class}), new SimplifiedPaywallConfigProvider_ItchProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{ConfigurationDefinitionGenerator.class}), new ConfigurationDefinitionGenerator_ItchProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{DefaultConfigurationInformationProvider.class}), new DefaultConfigurationInformationProvider_ItchProvider(), true, Annotations.empty());
        // MetricsService is keyed to MetricsServiceProvider, and TopicBus below to
        // TopicBusFactory. As everywhere in this block, the second argument is the provider
        // object, never an instance of the key type itself.
        bind(Arrays.asList(new Class[]{MetricsService.class}), new MetricsServiceProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{TopicBus.class}), new TopicBusFactory(), true, Annotations.empty());
        // VideoRoomProvider is the key here and VideoChatProvider the supplied object, so a class
        // named Provider sits on the key side. Read the first argument as the key even when its
        // name suggests otherwise.
        bind(Arrays.asList(new Class[]{VideoRoomProvider.class}), new VideoChatProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{VideoChatSessionFactory.class}), new VideoChatSessionFactoryProvider(), true, Annotations.empty());
        // Time-sync bindings, all from app.timesync, start here: TimeSyncManager,
        // CoreTimeSyncManager, PlatformClock, NativePlayerTimeSyncManager and
        // TimeSyncMethodController, each with its own provider. The ServerTimeRequester they sit
        // beside in that package is bound near the end as an HTTP client instance.
        bind(Arrays.asList(new Class[]{TimeSyncManager.class}), new TimeSyncManagerProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{CoreTimeSyncManager.class}), new CoreTimeSyncManagerProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{PlatformClock.class}), new PlatformClockProvider(), true, Annotations.empty());
        // NativePlayerTimeSyncManager is keyed to TimeSyncerProvider, a provider whose name does
        // not match its key. Search by the key class when looking for what supplies this type.
        bind(Arrays.asList(new Class[]{NativePlayerTimeSyncManager.class}), new TimeSyncerProvider(), true, Annotations.empty());
        bind(Arrays.asList(new Class[]{TimeSyncMethodController.class}), new TimeSyncMethodControllerProvider(), true, Annotations.empty());
        // Last provider binding: MusicResultLoaderFactory from app.music.loader. The companion
        // MusicResultsService from the same package is bound much further down as a client built
        // on the "{baseUrl}/parties" template.
        bind(Arrays.asList(new Class[]{MusicResultLoaderFactory.class}), new MusicResultLoaderProvider(), true, Annotations.empty());
        // Instance bindings start here and run until the HTTP client section. Each pairs a key
        // class with an object built right now by its no-argument constructor. Every one of these
        // objects therefore exists once configure finishes, whether or not anything asks for it.
        // Lines are not grouped by package.
        bindInstance(TimeSyncResultMapper.class, new TimeSyncResultMapper());
        // Nested list types such as BillingOfferPackageMapper.ListMapper are keys of their own.
        // The list object is built on its own with no arguments, and nothing here hands it the
        // element mapper bound elsewhere in this block. The element and list objects are two
        // separate instances.
        bindInstance(BillingOfferPackageMapper.ListMapper.class, new BillingOfferPackageMapper.ListMapper());
        // The element MusicResultMapper is bound far below this list mapper. Pairs are not kept
        // next to each other, so search the whole block before adding one half of a pair, or it
        // may end up bound twice.
        bindInstance(MusicResultMapper.ListMapper.class, new MusicResultMapper.ListMapper());
        // HostDorneRaParamMapper and DorneRaParamMapper are different classes from the same
        // configuration package. Each is its own key and each has its own nested ListMapper, so
        // changing one binding leaves the other untouched.
        bindInstance(HostDorneRaParamMapper.class, new HostDorneRaParamMapper());
        // DorneRaDetectionEventSerializer is one of several DorneRa event converters from
        // app.dornera.event. The serializers there use a ListSerializer nested type, while the
        // mappers there use ListMapper; match the exact nested name when binding.
        bindInstance(DorneRaDetectionEventSerializer.class, new DorneRaDetectionEventSerializer());
        bindInstance(CoinPackagesExperimentMapper.class, new CoinPackagesExperimentMapper());
        bindInstance(ServerTimeMapper.class, new ServerTimeMapper());
        // app.online.party supplies three converters here: OnlinePartyMapper,
        // OnlinePartyPatchMapper and OnlinePartiesSerializer. Each is bound together with its
        // nested list type. OnlinePartyRestClient from the same package is bound later as a
        // client.
        bindInstance(OnlinePartyMapper.class, new OnlinePartyMapper());
        bindInstance(MusicServiceConfigurationMapper.ListMapper.class, new MusicServiceConfigurationMapper.ListMapper());
        bindInstance(SocialLoginFlagsMapper.class, new SocialLoginFlagsMapper());
        bindInstance(PartyScriptPartMapper.class, new PartyScriptPartMapper());
        bindInstance(DorneRaRejectMapper.ListMapper.class, new DorneRaRejectMapper.ListMapper());
        // The class name ends in 2 and is bound under that exact name. Its nested list type is
        // called ListMapper even though the class itself is named as a serializer.
        bindInstance(ParseGeoPointSerializer2.class, new ParseGeoPointSerializer2());
        bindInstance(PaywallPageStyleMapper.ListMapper.class, new PaywallPageStyleMapper.ListMapper());
        bindInstance(AudioSegmentMapper.ListMapper.class, new AudioSegmentMapper.ListMapper());
        bindInstance(OnlinePartiesSerializer.class, new OnlinePartiesSerializer());
        // Lyrics serializers come from app.lyrics: LyricsSerializer, LyricsLineSerializer,
        // LyricsKeywordSerializer, LyricsSingerSerializer and LyricsSingersSerializer. Each nested
        // list type is named after its element, for example LyricsLineListSerializer, rather than
        // the shorter ListSerializer used elsewhere.
        bindInstance(LyricsLineSerializer.class, new LyricsLineSerializer());
        // Keystone serializers from app.keystone.model name their list types after the element.
        // KeystoneResponseSerializer has KeystoneResponseListSerializer, and EventSerializer has
        // EventListSerializer. A new binding must use the nested class's real name; ListSerializer
        // does not exist on these.
        bindInstance(KeystoneResponseSerializer.KeystoneResponseListSerializer.class, new KeystoneResponseSerializer.KeystoneResponseListSerializer());
        bindInstance(SortHintMapper.class, new SortHintMapper());
        bindInstance(GoogleAdsAttributionMapper.class, new GoogleAdsAttributionMapper());
        bindInstance(SpeakersEventMapper.ListMapper.class, new SpeakersEventMapper.ListMapper());
        // Adapters from app.renritor follow one pattern: MakeRenriTorRequestAdapter,
        // MakeRenriTorResponseAdapter, MakeRenriTorResponseResultAdapter, PartyCodeRequestAdapter
        // and VideoRoomCredentialsAdapter. Each has a nested ListAdapter, while
        // VideoRoomInfoMapper and ResultMapper from the same package use ListMapper.
        bindInstance(MakeRenriTorResponseAdapter.class, new MakeRenriTorResponseAdapter());
        bindInstance(NoticeProcessorContextMapper.class, new NoticeProcessorContextMapper());
        bindInstance(DorneRaSpeakerMapper.class, new DorneRaSpeakerMapper());
        bindInstance(AppConfigurationMapper.ListMapper.class, new AppConfigurationMapper.ListMapper());
        bindInstance(MusicResultGroupsMapper.class, new MusicResultGroupsMapper());
        bindInstance(PartyScriptPlayerActionMapper.class, new PartyScriptPlayerActionMapper());
        bindInstance(KeystoneAnalyticsSerializer.KeystoneAnalyticsListSerializer.class, new KeystoneAnalyticsSerializer.KeystoneAnalyticsListSerializer());
        // M3UFileAdapter's list type is M3UFileListAdapter, and M3USegmentAdapter's is
        // M3USegmentListAdapter. Both pairs come from app.m3u and are bound as separate instances.
        bindInstance(M3UFileAdapter.M3UFileListAdapter.class, new M3UFileAdapter.M3UFileListAdapter());
        bindInstance(StylizedImageMapper.ListMapper.class, new StylizedImageMapper.ListMapper());
        bindInstance(SyncInfoMapper.ListMapper.class, new SyncInfoMapper.ListMapper());
        bindInstance(DevicePropertiesSerializer.class, new DevicePropertiesSerializer());
        bindInstance(ExperimentMapper.ListMapper.class, new ExperimentMapper.ListMapper());
        // Billing serializers come from app.billing.model and use element-named list types such as
        // SubscriptionProductResponseListSerializer. EntitlementSerializer and
        // EntitlementsSerializer differ by one letter. Their lists, EntitlementListSerializer and
        // EntitlementsListSerializer, do too, so check which one a binding means.
        bindInstance(SubscriptionProductResponseSerializer.class, new SubscriptionProductResponseSerializer());
        bindInstance(EventSerializer.class, new EventSerializer());
        bindInstance(SimplifiedPaywallObjectMapper.class, new SimplifiedPaywallObjectMapper());
        // Extractor serializers from app.extractor come next: PlayerManifestSerializer,
        // ManifestPartSerializer, PartyMemberSerializer and ExtractorResultSerializer. Each list
        // type is named after its element, for example PlayerManifestListSerializer.
        bindInstance(PlayerManifestSerializer.PlayerManifestListSerializer.class, new PlayerManifestSerializer.PlayerManifestListSerializer());
        bindInstance(PackagesStyleMapper.class, new PackagesStyleMapper());
        bindInstance(DeviceInfoMapper.ListMapper.class, new DeviceInfoMapper.ListMapper());
        // CreatePartyPayloadMapper comes from the e.a.d.payload package, as do the add-songs,
        // remove-songs and refresh-token payload mappers. Their list types use an element-named
        // form such as CreatePartyPayloadListMapper.
        bindInstance(CreatePartyPayloadMapper.CreatePartyPayloadListMapper.class, new CreatePartyPayloadMapper.CreatePartyPayloadListMapper());
        bindInstance(LyricsSingersSerializer.LyricsSingersListSerializer.class, new LyricsSingersSerializer.LyricsSingersListSerializer());
        // Party script mappers come from com.misalia.shared.model.script: entry, part, action,
        // player action, segment action, song info action, the script itself and
        // SongManifestMapper. Each is bound as an element and as a nested ListMapper, in no
        // particular order.
        bindInstance(PartyScriptEntryMapper.ListMapper.class, new PartyScriptEntryMapper.ListMapper());
        bindInstance(PartyEndpointMapper.ListMapper.class, new PartyEndpointMapper.ListMapper());
        bindInstance(PartyEndpointMapper.class, new PartyEndpointMapper());
        bindInstance(ParseUpdatedSerializer.class, new ParseUpdatedSerializer());
        // ZalreTorSyncPayloadSerializer and ZalreTorSyncRequestSerializer come from
        // app.zalretor.sync. ZalreTorEventItemSerializer shares the prefix but comes from
        // app.social.party.item, so the prefix does not tell which package a class is in.
        bindInstance(ZalreTorSyncPayloadSerializer.class, new ZalreTorSyncPayloadSerializer());
        bindInstance(TimeSyncResultMapper.ListMapper.class, new TimeSyncResultMapper.ListMapper());
        bindInstance(ReceiptSerializer.class, new ReceiptSerializer());
        bindInstance(PackagesStyleMapper.ListMapper.class, new PackagesStyleMapper.ListMapper());
        bindInstance(KeystoneResponseSerializer.class, new KeystoneResponseSerializer());
        bindInstance(DorneRaRequestAbortedMapper.ListMapper.class, new DorneRaRequestAbortedMapper.ListMapper());
        bindInstance(RemoveSongsPayloadMapper.RemoveSongsPayloadListMapper.class, new RemoveSongsPayloadMapper.RemoveSongsPayloadListMapper());
        // Party item serializers from app.social.party.item all nest a list type named
        // ListSerializer. StickerInfoSerializer and StickerInfoSerializer2 are both here as
        // separate keys, each with its own separate list instance.
        bindInstance(StickerInfoSerializer.class, new StickerInfoSerializer());
        bindInstance(ChatMessageSerializer.class, new ChatMessageSerializer());
        bindInstance(PaywallParamsMapper.ListMapper.class, new PaywallParamsMapper.ListMapper());
        bindInstance(SubscriptionValidationRequestSerializer.class, new SubscriptionValidationRequestSerializer());
        bindInstance(EntrySerializer.ListSerializer.class, new EntrySerializer.ListSerializer());
        bindInstance(LocationMapper.class, new LocationMapper());
        bindInstance(OnlinePartyMapper.ListMapper.class, new OnlinePartyMapper.ListMapper());
        bindInstance(DevicePropertiesSerializer.DevicePropertiesListSerializer.class, new DevicePropertiesSerializer.DevicePropertiesListSerializer());
        bindInstance(DateRangeMapper.class, new DateRangeMapper());
        bindInstance(LyricsKeywordSerializer.LyricsKeywordListSerializer.class, new LyricsKeywordSerializer.LyricsKeywordListSerializer());
        bindInstance(AvailableForVersionMapper.class, new AvailableForVersionMapper());
        bindInstance(ServerTimeMapper.ListMapper.class, new ServerTimeMapper.ListMapper());
        bindInstance(PartyScriptSongInfoActionMapper.ListMapper.class, new PartyScriptSongInfoActionMapper.ListMapper());
        bindInstance(StringExperimentMapper.ListMapper.class, new StringExperimentMapper.ListMapper());
        bindInstance(ManifestPartSerializer.ManifestPartListSerializer.class, new ManifestPartSerializer.ManifestPartListSerializer());
        // DorneRaEnvelope is bound under its own class rather than under an interface. Its nested
        // list type is PayloadListMapper, a name unlike any other nested type in this file.
        bindInstance(DorneRaEnvelope.class, new DorneRaEnvelope());
        bindInstance(StickerInfoSerializer.ListSerializer.class, new StickerInfoSerializer.ListSerializer());
        bindInstance(AutoSyncSweetSpotThresholdsMapper.class, new AutoSyncSweetSpotThresholdsMapper());
        // SimplifiedPaywallBoosterOverrideMapper (singular) and
        // SimplifiedPaywallBoosterOverridesMapper (plural) are different keys. Each has its own
        // ListMapper, so four separate objects come from these two names.
        bindInstance(SimplifiedPaywallBoosterOverrideMapper.class, new SimplifiedPaywallBoosterOverrideMapper());
        bindInstance(LeaveEventMapper.ListMapper.class, new LeaveEventMapper.ListMapper());
        bindInstance(MusicServiceConfigurationMapper.class, new MusicServiceConfigurationMapper());
        bindInstance(DiscountObjectMapper.ListMapper.class, new DiscountObjectMapper.ListMapper());
        bindInstance(RefreshTokenResponseMapper.ListMapper.class, new RefreshTokenResponseMapper.ListMapper());
        bindInstance(QueueItemPartSerializer.ListSerializer.class, new QueueItemPartSerializer.ListSerializer());
        bindInstance(ReactionItemSerializer.class, new ReactionItemSerializer());
        bindInstance(PaywallParamsMapper.class, new PaywallParamsMapper());
        // TimeSyncResultModelMapper comes from app.timesync.result and is separate from
        // TimeSyncResultMapper in com.misalia.shared.model. Their list types differ too:
        // TimeSyncResultListMapper on the first, ListMapper on the second.
        bindInstance(TimeSyncResultModelMapper.class, new TimeSyncResultModelMapper());
        bindInstance(DorneRaUpdateMapper.ListMapper.class, new DorneRaUpdateMapper.ListMapper());
        bindInstance(QueueItemSerializer.class, new QueueItemSerializer());
        bindInstance(MusicServiceTabMapper.class, new MusicServiceTabMapper());
        bindInstance(NoticeMapper.class, new NoticeMapper());
        bindInstance(BooleanExperimentMapper.ListMapper.class, new BooleanExperimentMapper.ListMapper());
        bindInstance(VideoRoomInfoMapper.ListMapper.class, new VideoRoomInfoMapper.ListMapper());
        bindInstance(DorneRaAcceptEventSerializer.class, new DorneRaAcceptEventSerializer());
        bindInstance(SpeakersEventMapper.class, new SpeakersEventMapper());
        bindInstance(SubscriptionProductResponseSerializer.SubscriptionProductResponseListSerializer.class, new SubscriptionProductResponseSerializer.SubscriptionProductResponseListSerializer());
        bindInstance(StylizedButtonMapper.ListMapper.class, new StylizedButtonMapper.ListMapper());
        bindInstance(ProgressEventMapper.class, new ProgressEventMapper());
        bindInstance(RefreshTokenResponseMapper.class, new RefreshTokenResponseMapper());
        bindInstance(TypedPartyItemSerializer.ListSerializer.class, new TypedPartyItemSerializer.ListSerializer());
        bindInstance(PartyScriptSegmentActionMapper.ListMapper.class, new PartyScriptSegmentActionMapper.ListMapper());
        bindInstance(PartyParticipantSerializer.class, new PartyParticipantSerializer());
        bindInstance(DeviceInfoMapper.class, new DeviceInfoMapper());
        bindInstance(PlayerManifestSerializer.class, new PlayerManifestSerializer());
        bindInstance(MakeRenriTorResponseAdapter.ListAdapter.class, new MakeRenriTorResponseAdapter.ListAdapter());
        bindInstance(SyncInfoMapper.class, new SyncInfoMapper());
        bindInstance(LeaveEventMapper.class, new LeaveEventMapper());
        bindInstance(SortHintMapper.ListMapper.class, new SortHintMapper.ListMapper());
        bindInstance(SubscriptionPromotionSignatureSerializer.class, new SubscriptionPromotionSignatureSerializer());
        bindInstance(PaywallBackgroundStyleMapper.class, new PaywallBackgroundStyleMapper());
        // DorneRaEventMapper, DorneRaEventItemMapper and DorneRaProgressMapper come from
        // e.a.d.g0.r2.dornera, not from app.dornera.event. Their list types carry full names such
        // as DorneRaEventListMapper.
        bindInstance(DorneRaEventMapper.DorneRaEventListMapper.class, new DorneRaEventMapper.DorneRaEventListMapper());
        bindInstance(SpeakerDeviceMapper.ListMapper.class, new SpeakerDeviceMapper.ListMapper());
        bindInstance(OnlinePartiesSerializer.ListSerializer.class, new OnlinePartiesSerializer.ListSerializer());
        bindInstance(PartyDurationBeforeReviewMapper.class, new PartyDurationBeforeReviewMapper());
        bindInstance(PartyMemberSerializer.PartyMemberListSerializer.class, new PartyMemberSerializer.PartyMemberListSerializer());
        // Multi-packages paywall mappers come from the paywall.multipackages subpackage:
        // experiment, paywall object, package object, discount object and discount popup. Each has
        // an element and a ListMapper binding.
        bindInstance(MultiPackagesPaywallExperimentMapper.ListMapper.class, new MultiPackagesPaywallExperimentMapper.ListMapper());
        bindInstance(BooleanExperimentMapper.class, new BooleanExperimentMapper());
        bindInstance(DiscountPopupMapper.class, new DiscountPopupMapper());
        bindInstance(ResolvedLocationMapper.ListMapper.class, new ResolvedLocationMapper.ListMapper());
        bindInstance(ContentIdentifierSerializer.class, new ContentIdentifierSerializer());
        bindInstance(MusicResultGroupsMapper.ListMapper.class, new MusicResultGroupsMapper.ListMapper());
        bindInstance(PaywallDismissExperimentMapper.class, new PaywallDismissExperimentMapper());
        bindInstance(StylizedButtonMapper.class, new StylizedButtonMapper());
        bindInstance(CreatePartyPayloadMapper.class, new CreatePartyPayloadMapper());
        bindInstance(ChatMessageSerializer.ListSerializer.class, new ChatMessageSerializer.ListSerializer());
        bindInstance(PartyScriptActionMapper.class, new PartyScriptActionMapper());
        bindInstance(EventSerializer.EventListSerializer.class, new EventSerializer.EventListSerializer());
        // OnlineConfigurationMapper and OnlineConfigurationsMapper differ only by a plural s. Both
        // are bound, each with its own ListMapper.
        bindInstance(OnlineConfigurationMapper.class, new OnlineConfigurationMapper());
        bindInstance(MusicResultMapper.class, new MusicResultMapper());
        bindInstance(AndroidSubscriptionValidationSerializer.AndroidSubscriptionValidationListSerializer.class, new AndroidSubscriptionValidationSerializer.AndroidSubscriptionValidationListSerializer());
        bindInstance(SimplifiedPaywallExperimentMapper.class, new SimplifiedPaywallExperimentMapper());
        bindInstance(GoogleAdsAttributionMapper.ListMapper.class, new GoogleAdsAttributionMapper.ListMapper());
        bindInstance(PartyScriptMapper.class, new PartyScriptMapper());
        bindInstance(AppConfigurationMapper.class, new AppConfigurationMapper());
        bindInstance(SuperPropertiesSerializer.class, new SuperPropertiesSerializer());
        bindInstance(ReactionItemSerializer.ListSerializer.class, new ReactionItemSerializer.ListSerializer());
        bindInstance(LyricsSerializer.class, new LyricsSerializer());
        bindInstance(DorneRaRejectMapper.class, new DorneRaRejectMapper());
        bindInstance(ParticipantSerializer.ListSerializer.class, new ParticipantSerializer.ListSerializer());
        bindInstance(MusicServiceTabMapper.ListMapper.class, new MusicServiceTabMapper.ListMapper());
        bindInstance(ServerTimeMapper.class, new ServerTimeMapper());
        // ExperimentsModelMapper from the experiments subpackage and ExperimentsMapper from the
        // configuration package are distinct keys. Binding one does not satisfy a lookup for the
        // other.
        bindInstance(ExperimentsModelMapper.class, new ExperimentsModelMapper());
        bindInstance(DiscoveredPartyMapper.class, new DiscoveredPartyMapper());
        bindInstance(StylizedStringMapper.class, new StylizedStringMapper());
        bindInstance(DateRangeMapper.ListMapper.class, new DateRangeMapper.ListMapper());
        bindInstance(PartyItemSerializer.ListSerializer.class, new PartyItemSerializer.ListSerializer());
        bindInstance(LyricsLineSerializer.LyricsLineListSerializer.class, new LyricsLineSerializer.LyricsLineListSerializer());
        bindInstance(DiscoveredPartyMapper.ListMapper.class, new DiscoveredPartyMapper.ListMapper());
        bindInstance(MusicResultPaginationMapper.ListMapper.class, new MusicResultPaginationMapper.ListMapper());
        bindInstance(ParticleInfoSerializer.ListSerializer.class, new ParticleInfoSerializer.ListSerializer());
        bindInstance(StylizedImageMapper.class, new StylizedImageMapper());
        bindInstance(ManifestPartSerializer.class, new ManifestPartSerializer());
        bindInstance(EntitlementsSerializer.EntitlementsListSerializer.class, new EntitlementsSerializer.EntitlementsListSerializer());
        bindInstance(PartyScriptActionMapper.ListMapper.class, new PartyScriptActionMapper.ListMapper());
        bindInstance(PartyScriptPartMapper.ListMapper.class, new PartyScriptPartMapper.ListMapper());
        bindInstance(StickerPriceModelMapper.class, new StickerPriceModelMapper());
        bindInstance(MusicServiceUserMapper.class, new MusicServiceUserMapper());
        bindInstance(MakeRenriTorRequestAdapter.class, new MakeRenriTorRequestAdapter());
        bindInstance(MusicResultsMapper.ListMapper.class, new MusicResultsMapper.ListMapper());
        bindInstance(DorneRaRequestIdSerializer.ListSerializer.class, new DorneRaRequestIdSerializer.ListSerializer());
        bindInstance(EntitlementsSerializer.class, new EntitlementsSerializer());
        // PayloadListMapper is nested in DorneRaEnvelope, whose element instance is bound
        // separately above, again as a fresh object.
        bindInstance(DorneRaEnvelope.PayloadListMapper.class, new DorneRaEnvelope.PayloadListMapper());
        bindInstance(StylizedStringMapper.ListMapper.class, new StylizedStringMapper.ListMapper());
        bindInstance(MusicResultsMapper.class, new MusicResultsMapper());
        bindInstance(LyricsSingerSerializer.class, new LyricsSingerSerializer());
        bindInstance(ReceiptSerializer.ReceiptListSerializer.class, new ReceiptSerializer.ReceiptListSerializer());
        bindInstance(SimplifiedPaywallExperimentMapper.ListMapper.class, new SimplifiedPaywallExperimentMapper.ListMapper());
        bindInstance(RefreshTokenPayloadMapper.class, new RefreshTokenPayloadMapper());
        bindInstance(DorneRaParamMapper.ListMapper.class, new DorneRaParamMapper.ListMapper());
        bindInstance(StringExperimentMapper.class, new StringExperimentMapper());
        bindInstance(IosSubscriptionPromotionSignatureSerializer.class, new IosSubscriptionPromotionSignatureSerializer());
        bindInstance(SubscriptionProductSerializer.class, new SubscriptionProductSerializer());
        bindInstance(SimplifiedPaywallBoosterOverridesMapper.ListMapper.class, new SimplifiedPaywallBoosterOverridesMapper.ListMapper());
        bindInstance(SongManifestMapper.class, new SongManifestMapper());
        // app.sticker provides StickerConverter and StickersConverter. Their lists are named
        // StickerListConverter and StickersListConverter, the only nested types in this block
        // ending in Converter.
        bindInstance(StickersConverter.StickersListConverter.class, new StickersConverter.StickersListConverter());
        bindInstance(MusicResultGroupMapper.ListMapper.class, new MusicResultGroupMapper.ListMapper());
        bindInstance(ExperimentsModelMapper.ListMapper.class, new ExperimentsModelMapper.ListMapper());
        bindInstance(StickerInfoSerializer2.ListSerializer.class, new StickerInfoSerializer2.ListSerializer());
        bindInstance(MusicResultGroupMapper.class, new MusicResultGroupMapper());
        bindInstance(SongMapper.ListMapper.class, new SongMapper.ListMapper());
        bindInstance(StyleReactionSerializer.ListSerializer.class, new StyleReactionSerializer.ListSerializer());
        bindInstance(MusicServiceTabsMapper.ListMapper.class, new MusicServiceTabsMapper.ListMapper());
        bindInstance(PackageObjectMapper.ListMapper.class, new PackageObjectMapper.ListMapper());
        // NoticeProcessorInstallationInfoMapper and NoticeProcessorContextMapper are separate
        // configuration mappers. Each is bound with its own nested ListMapper.
        bindInstance(NoticeProcessorInstallationInfoMapper.class, new NoticeProcessorInstallationInfoMapper());
        bindInstance(EntitlementSerializer.class, new EntitlementSerializer());
        bindInstance(ParsePointerSerializer.class, new ParsePointerSerializer());
        bindInstance(PaywallPageStyleMapper.class, new PaywallPageStyleMapper());
        bindInstance(AddSongsPayloadMapper.class, new AddSongsPayloadMapper());
        bindInstance(PartyInfoMapper.class, new PartyInfoMapper());
        bindInstance(ZalreTorSyncPayloadSerializer.ListSerializer.class, new ZalreTorSyncPayloadSerializer.ListSerializer());
        bindInstance(ParseObjectSerializer.class, new ParseObjectSerializer());
        bindInstance(NoticeExperimentMapper.class, new NoticeExperimentMapper());
        bindInstance(DorneRaSpeakerMapper.ListMapper.class, new DorneRaSpeakerMapper.ListMapper());
        bindInstance(DorneRaRequestAbortedMapper.class, new DorneRaRequestAbortedMapper());
        bindInstance(NoticeExperimentMapper.ListMapper.class, new NoticeExperimentMapper.ListMapper());
        bindInstance(StickersPriceExperimentMapper.ListMapper.class, new StickersPriceExperimentMapper.ListMapper());
        bindInstance(RemoveSongsPayloadMapper.class, new RemoveSongsPayloadMapper());
        bindInstance(QueueItemSerializer.ListSerializer.class, new QueueItemSerializer.ListSerializer());
        // ReasonEventMapper is one of the app.dornera.event mappers. With Leave, Members,
        // Progress, Speakers, SpeakersSession, Start, Update, Reject and RequestAborted, each has
        // a nested ListMapper bound somewhere in this block.
        bindInstance(ReasonEventMapper.class, new ReasonEventMapper());
        bindInstance(SpeakerDeviceMapper.class, new SpeakerDeviceMapper());
        bindInstance(DorneRaProgressMapper.class, new DorneRaProgressMapper());
        bindInstance(RoutedDeviceInfoMapper.ListMapper.class, new RoutedDeviceInfoMapper.ListMapper());
        bindInstance(MembersEventMapper.ListMapper.class, new MembersEventMapper.ListMapper());
        bindInstance(AdvantagesStyleMapper.ListMapper.class, new AdvantagesStyleMapper.ListMapper());
        bindInstance(NoticeMapper.ListMapper.class, new NoticeMapper.ListMapper());
        bindInstance(LyricsSerializer.LyricsListSerializer.class, new LyricsSerializer.LyricsListSerializer());
        bindInstance(DorneRaResultsEventSerializer.ListSerializer.class, new DorneRaResultsEventSerializer.ListSerializer());
        bindInstance(DorneRaUpdateMapper.class, new DorneRaUpdateMapper());
        bindInstance(ZalreTorSyncRequestSerializer.class, new ZalreTorSyncRequestSerializer());
        bindInstance(DorneRaEventItemMapper.class, new DorneRaEventItemMapper());
        bindInstance(EntrySerializer.class, new EntrySerializer());
        bindInstance(ConfigurationRequestSerializer.ConfigurationRequestListSerializer.class, new ConfigurationRequestSerializer.ConfigurationRequestListSerializer());
        bindInstance(MakeRenriTorResponseResultAdapter.class, new MakeRenriTorResponseResultAdapter());
        bindInstance(SocialLoginFlagsMapper.ListMapper.class, new SocialLoginFlagsMapper.ListMapper());
        bindInstance(DorneRaDetectionEventSerializer.ListSerializer.class, new DorneRaDetectionEventSerializer.ListSerializer());
        bindInstance(StyleReactionSerializer.class, new StyleReactionSerializer());
        bindInstance(PartyMemberSerializer.class, new PartyMemberSerializer());
        bindInstance(StickerPriceModelMapper.ListMapper.class, new StickerPriceModelMapper.ListMapper());
        bindInstance(OnlineConfigurationMapper.ListMapper.class, new OnlineConfigurationMapper.ListMapper());
        bindInstance(DoubleExperimentMapper.class, new DoubleExperimentMapper());
        bindInstance(AppleAdsAttributionMapper.ListMapper.class, new AppleAdsAttributionMapper.ListMapper());
        // RateAppAtNthAppStartExperimentMapper comes from the experiments.rating subpackage. Its
        // list type is bound near the end of the instance block, far from this element.
        bindInstance(RateAppAtNthAppStartExperimentMapper.class, new RateAppAtNthAppStartExperimentMapper());
        bindInstance(PartyScriptEntryMapper.class, new PartyScriptEntryMapper());
        bindInstance(ExtractorResultSerializer.ExtractorResultListSerializer.class, new ExtractorResultSerializer.ExtractorResultListSerializer());
        bindInstance(SuperPropertiesSerializer.SuperPropertiesListSerializer.class, new SuperPropertiesSerializer.SuperPropertiesListSerializer());
        bindInstance(AdvantagesStyleMapper.class, new AdvantagesStyleMapper());
        bindInstance(DorneRaRequestIdSerializer.class, new DorneRaRequestIdSerializer());
        bindInstance(PaywallBackgroundStyleMapper.ListMapper.class, new PaywallBackgroundStyleMapper.ListMapper());
        bindInstance(DorneRaEventMapper.class, new DorneRaEventMapper());
        bindInstance(QueueItemPartSerializer.class, new QueueItemPartSerializer());
        bindInstance(StartEventMapper.ListMapper.class, new StartEventMapper.ListMapper());
        bindInstance(VideoRoomInfoMapper.class, new VideoRoomInfoMapper());
        bindInstance(DorneRaReferenceScoreWeightsMapper.class, new DorneRaReferenceScoreWeightsMapper());
        bindInstance(StickersPriceExperimentMapper.class, new StickersPriceExperimentMapper());
        bindInstance(OnlinePartyPatchMapper.class, new OnlinePartyPatchMapper());
        bindInstance(ZalreTorEventItemSerializer.ListSerializer.class, new ZalreTorEventItemSerializer.ListSerializer());
        bindInstance(ZalreTorSyncRequestSerializer.ListSerializer.class, new ZalreTorSyncRequestSerializer.ListSerializer());
        // Nested list type named TimeSyncResultListMapper, not ListMapper, on the model mapper
        // from app.timesync.result.
        bindInstance(TimeSyncResultModelMapper.TimeSyncResultListMapper.class, new TimeSyncResultModelMapper.TimeSyncResultListMapper());
        bindInstance(LocationMapper.ListMapper.class, new LocationMapper.ListMapper());
        bindInstance(AddSongsPayloadMapper.AddSongsPayloadListMapper.class, new AddSongsPayloadMapper.AddSongsPayloadListMapper());
        bindInstance(ParticipantSerializer.class, new ParticipantSerializer());
        bindInstance(MusicServiceUserMapper.ListMapper.class, new MusicServiceUserMapper.ListMapper());
        bindInstance(PartyDurationBeforeReviewMapper.ListMapper.class, new PartyDurationBeforeReviewMapper.ListMapper());
        bindInstance(TimeSyncThresholdsMapper.ListMapper.class, new TimeSyncThresholdsMapper.ListMapper());
        // The Parse serializers from app.model.parse nest a ListMapper rather than a
        // ListSerializer: object, pointer, updated and geo-point. Use ListMapper when referring to
        // their list types.
        bindInstance(ParseObjectSerializer.ListMapper.class, new ParseObjectSerializer.ListMapper());
        bindInstance(IDFAViewConfigurationExperimentMapper.class, new IDFAViewConfigurationExperimentMapper());
        bindInstance(LyricsSingerSerializer.LyricsSingerListSerializer.class, new LyricsSingerSerializer.LyricsSingerListSerializer());
        bindInstance(IntegerExperimentMapper.ListMapper.class, new IntegerExperimentMapper.ListMapper());
        bindInstance(MembersEventMapper.class, new MembersEventMapper());
        bindInstance(WindowSyncProcessorParamMapper.class, new WindowSyncProcessorParamMapper());
        bindInstance(CoinPackagesExperimentMapper.ListMapper.class, new CoinPackagesExperimentMapper.ListMapper());
        bindInstance(ConfigurationResponseMapper.class, new ConfigurationResponseMapper());
        bindInstance(ParticleInfoSerializer.class, new ParticleInfoSerializer());
        bindInstance(ExperimentsMapper.ListMapper.class, new ExperimentsMapper.ListMapper());
        bindInstance(DorneRaEventItemMapper.DorneRaEventItemListMapper.class, new DorneRaEventItemMapper.DorneRaEventItemListMapper());
        bindInstance(PartyCodeRequestAdapter.class, new PartyCodeRequestAdapter());
        bindInstance(MultiPackagesPaywallObjectMapper.ListMapper.class, new MultiPackagesPaywallObjectMapper.ListMapper());
        // DorneRaDataMapper comes from app.dornera.mapper and has no nested list binding in this
        // file.
        bindInstance(DorneRaDataMapper.class, new DorneRaDataMapper());
        bindInstance(ExperimentsMapper.class, new ExperimentsMapper());
        bindInstance(AwsKeysMapper.class, new AwsKeysMapper());
        bindInstance(RoutedDeviceInfoMapper.class, new RoutedDeviceInfoMapper());
        bindInstance(ContentIdentifierSerializer.ListSerializer.class, new ContentIdentifierSerializer.ListSerializer());
        bindInstance(AudioSegmentMapper.class, new AudioSegmentMapper());
        bindInstance(MusicServiceTabsMapper.class, new MusicServiceTabsMapper());
        bindInstance(StickerInfoSerializer2.class, new StickerInfoSerializer2());
        bindInstance(DorneRaRequestReferenceSerializer.class, new DorneRaRequestReferenceSerializer());
        bindInstance(PartyInfoMapper.ListMapper.class, new PartyInfoMapper.ListMapper());
        bindInstance(ResultMapper.ListMapper.class, new ResultMapper.ListMapper());
        bindInstance(SubscriptionValidationRequestSerializer.SubscriptionValidationRequestListSerializer.class, new SubscriptionValidationRequestSerializer.SubscriptionValidationRequestListSerializer());
        bindInstance(DorneRaAcceptEventSerializer.ListSerializer.class, new DorneRaAcceptEventSerializer.ListSerializer());
        bindInstance(DorneRaReferenceScoreWeightsMapper.ListMapper.class, new DorneRaReferenceScoreWeightsMapper.ListMapper());
        bindInstance(HostDorneRaParamMapper.ListMapper.class, new HostDorneRaParamMapper.ListMapper());
        // DeleteAccountRetentionExperimentMapper comes from the experiments.deleteaccount
        // subpackage. Its element and list instances are bound in reverse order, list first.
        bindInstance(DeleteAccountRetentionExperimentMapper.ListMapper.class, new DeleteAccountRetentionExperimentMapper.ListMapper());
        bindInstance(NoticeProcessorInstallationInfoMapper.ListMapper.class, new NoticeProcessorInstallationInfoMapper.ListMapper());
        bindInstance(SpeakersSessionMapper.class, new SpeakersSessionMapper());
        bindInstance(DiscountObjectMapper.class, new DiscountObjectMapper());
        bindInstance(MultiPackagesPaywallExperimentMapper.class, new MultiPackagesPaywallExperimentMapper());
        bindInstance(MusicResultPaginationMapper.class, new MusicResultPaginationMapper());
        bindInstance(M3UFileAdapter.class, new M3UFileAdapter());
        bindInstance(AppLimitationFlagsMapper.class, new AppLimitationFlagsMapper());
        bindInstance(PartyCodeRequestAdapter.ListAdapter.class, new PartyCodeRequestAdapter.ListAdapter());
        // ReactionBatchSerializer, ReactionItemSerializer and StyleReactionSerializer are three
        // separate item serializers. Each is bound with its own list type.
        bindInstance(ReactionBatchSerializer.class, new ReactionBatchSerializer());
        bindInstance(AppleAdsAttributionMapper.class, new AppleAdsAttributionMapper());
        bindInstance(ParsePointerSerializer.ListMapper.class, new ParsePointerSerializer.ListMapper());
        bindInstance(ExperimentMapper.class, new ExperimentMapper());
        bindInstance(SpeakersSessionMapper.ListMapper.class, new SpeakersSessionMapper.ListMapper());
        bindInstance(KeystoneAnalyticsSerializer.class, new KeystoneAnalyticsSerializer());
        bindInstance(ProgressEventMapper.ListMapper.class, new ProgressEventMapper.ListMapper());
        bindInstance(AndroidSubscriptionValidationSerializer.class, new AndroidSubscriptionValidationSerializer());
        bindInstance(ConfigurationResponseMapper.ListMapper.class, new ConfigurationResponseMapper.ListMapper());
        bindInstance(AwsKeysMapper.ListMapper.class, new AwsKeysMapper.ListMapper());
        bindInstance(StickerConverter.StickerListConverter.class, new StickerConverter.StickerListConverter());
        bindInstance(PartyScriptMapper.ListMapper.class, new PartyScriptMapper.ListMapper());
        bindInstance(PaywallDisabledDateRangesMapper.class, new PaywallDisabledDateRangesMapper());
        bindInstance(ResultMapper.class, new ResultMapper());
        bindInstance(SubscriptionPromotionSignatureSerializer.SubscriptionPromotionSignatureListSerializer.class, new SubscriptionPromotionSignatureSerializer.SubscriptionPromotionSignatureListSerializer());
        bindInstance(DoubleExperimentMapper.ListMapper.class, new DoubleExperimentMapper.ListMapper());
        bindInstance(MultiPackagesPaywallObjectMapper.class, new MultiPackagesPaywallObjectMapper());
        bindInstance(PartyScriptSongInfoActionMapper.class, new PartyScriptSongInfoActionMapper());
        bindInstance(ZalreTorEventItemSerializer.class, new ZalreTorEventItemSerializer());
        bindInstance(SimplifiedPaywallBoosterOverrideMapper.ListMapper.class, new SimplifiedPaywallBoosterOverrideMapper.ListMapper());
        bindInstance(ParseUpdatedSerializer.ListMapper.class, new ParseUpdatedSerializer.ListMapper());
        // StickerBotConfigurationMapper comes from the configuration package, unlike the sticker
        // converters from app.sticker.
        bindInstance(StickerBotConfigurationMapper.class, new StickerBotConfigurationMapper());
        bindInstance(StickerConverter.class, new StickerConverter());
        bindInstance(LyricsKeywordSerializer.class, new LyricsKeywordSerializer());
        bindInstance(CoinPackageModelMapper.ListMapper.class, new CoinPackageModelMapper.ListMapper());
        bindInstance(PackageObjectMapper.class, new PackageObjectMapper());
        bindInstance(OnlinePartyPatchMapper.ListMapper.class, new OnlinePartyPatchMapper.ListMapper());
        bindInstance(IosSubscriptionPromotionSignatureSerializer.IosSubscriptionPromotionSignatureListSerializer.class, new IosSubscriptionPromotionSignatureSerializer.IosSubscriptionPromotionSignatureListSerializer());
        bindInstance(IntegerExperimentMapper.class, new IntegerExperimentMapper());
        bindInstance(VideoRoomCredentialsAdapter.ListAdapter.class, new VideoRoomCredentialsAdapter.ListAdapter());
        bindInstance(AutoSyncSweetSpotThresholdsMapper.ListMapper.class, new AutoSyncSweetSpotThresholdsMapper.ListMapper());
        bindInstance(LyricsSingersSerializer.class, new LyricsSingersSerializer());
        bindInstance(ServerTimeMapper.ListMapper.class, new ServerTimeMapper.ListMapper());
        bindInstance(NoticeProcessorContextMapper.ListMapper.class, new NoticeProcessorContextMapper.ListMapper());
        // FontStyleMapper is one of the paywall style mappers, alongside advantages, packages,
        // page and background styles and the stylized string, image and button mappers. Each is
        // bound with a nested ListMapper.
        bindInstance(FontStyleMapper.class, new FontStyleMapper());
        bindInstance(ExtractorResultSerializer.class, new ExtractorResultSerializer());
        bindInstance(MakeRenriTorResponseResultAdapter.ListAdapter.class, new MakeRenriTorResponseResultAdapter.ListAdapter());
        bindInstance(TimeSyncThresholdsMapper.class, new TimeSyncThresholdsMapper());
        bindInstance(EntitlementSerializer.EntitlementListSerializer.class, new EntitlementSerializer.EntitlementListSerializer());
        bindInstance(PaywallDismissExperimentMapper.ListMapper.class, new PaywallDismissExperimentMapper.ListMapper());
        bindInstance(ParseGeoPointSerializer2.ListMapper.class, new ParseGeoPointSerializer2.ListMapper());
        bindInstance(DorneRaRequestReferenceSerializer.ListSerializer.class, new DorneRaRequestReferenceSerializer.ListSerializer());
        bindInstance(ConfigurationRequestSerializer.class, new ConfigurationRequestSerializer());
        bindInstance(WindowSyncProcessorParamMapper.ListMapper.class, new WindowSyncProcessorParamMapper.ListMapper());
        bindInstance(PartyScriptSegmentActionMapper.class, new PartyScriptSegmentActionMapper());
        bindInstance(PaywallDisabledDateRangesMapper.ListMapper.class, new PaywallDisabledDateRangesMapper.ListMapper());
        bindInstance(M3USegmentAdapter.class, new M3USegmentAdapter());
        bindInstance(SimplifiedPaywallObjectMapper.ListMapper.class, new SimplifiedPaywallObjectMapper.ListMapper());
        bindInstance(SongMapper.class, new SongMapper());
        bindInstance(SongManifestMapper.ListMapper.class, new SongManifestMapper.ListMapper());
        bindInstance(DorneRaResultsEventSerializer.class, new DorneRaResultsEventSerializer());
        bindInstance(DiscountPopupMapper.ListMapper.class, new DiscountPopupMapper.ListMapper());
        bindInstance(VideoRoomCredentialsAdapter.class, new VideoRoomCredentialsAdapter());
        bindInstance(MakeRenriTorRequestAdapter.ListAdapter.class, new MakeRenriTorRequestAdapter.ListAdapter());
        bindInstance(OnlineConfigurationsMapper.class, new OnlineConfigurationsMapper());
        bindInstance(AvailableForVersionMapper.ListMapper.class, new AvailableForVersionMapper.ListMapper());
        bindInstance(DeleteAccountRetentionExperimentMapper.class, new DeleteAccountRetentionExperimentMapper());
        // TypedPartyItemSerializer and PartyItemSerializer are separate keys, and each has its own
        // ListSerializer binding elsewhere in the block.
        bindInstance(TypedPartyItemSerializer.class, new TypedPartyItemSerializer());
        bindInstance(PartyItemSerializer.class, new PartyItemSerializer());
        bindInstance(SimplifiedPaywallBoosterOverridesMapper.class, new SimplifiedPaywallBoosterOverridesMapper());
        bindInstance(DorneRaParamMapper.class, new DorneRaParamMapper());
        bindInstance(M3USegmentAdapter.M3USegmentListAdapter.class, new M3USegmentAdapter.M3USegmentListAdapter());
        bindInstance(StartEventMapper.class, new StartEventMapper());
        bindInstance(PartyParticipantSerializer.ListSerializer.class, new PartyParticipantSerializer.ListSerializer());
        bindInstance(FontStyleMapper.ListMapper.class, new FontStyleMapper.ListMapper());
        bindInstance(OnlineConfigurationsMapper.ListMapper.class, new OnlineConfigurationsMapper.ListMapper());
        // Element BillingOfferPackageMapper, whose ListMapper was the very first nested-list
        // binding in this block.
        bindInstance(BillingOfferPackageMapper.class, new BillingOfferPackageMapper());
        bindInstance(DorneRaProgressMapper.DorneRaProgressListMapper.class, new DorneRaProgressMapper.DorneRaProgressListMapper());
        bindInstance(IDFAViewConfigurationExperimentMapper.ListMapper.class, new IDFAViewConfigurationExperimentMapper.ListMapper());
        bindInstance(ReasonEventMapper.ListMapper.class, new ReasonEventMapper.ListMapper());
        bindInstance(StickerBotConfigurationMapper.ListMapper.class, new StickerBotConfigurationMapper.ListMapper());
        bindInstance(ReactionBatchSerializer.ListSerializer.class, new ReactionBatchSerializer.ListSerializer());
        bindInstance(ResolvedLocationMapper.class, new ResolvedLocationMapper());
        bindInstance(AppLimitationFlagsMapper.ListMapper.class, new AppLimitationFlagsMapper.ListMapper());
        bindInstance(StickersConverter.class, new StickersConverter());
        bindInstance(RateAppAtNthAppStartExperimentMapper.ListMapper.class, new RateAppAtNthAppStartExperimentMapper.ListMapper());
        bindInstance(CoinPackageModelMapper.class, new CoinPackageModelMapper());
        bindInstance(PartyScriptPlayerActionMapper.ListMapper.class, new PartyScriptPlayerActionMapper.ListMapper());
        bindInstance(RefreshTokenPayloadMapper.RefreshTokenPayloadListMapper.class, new RefreshTokenPayloadMapper.RefreshTokenPayloadListMapper());
        // Last instance binding built with a no-argument constructor. Every later binding in
        // configure instead receives the module itself and a template string.
        bindInstance(SubscriptionProductSerializer.SubscriptionProductListSerializer.class, new SubscriptionProductSerializer.SubscriptionProductListSerializer());
        // HTTP service clients, each created with its base URL template
        bindInstance(ProxyContract.class, new ProxyBinding(this, "{apiHost}"));
        // The "{apiHost}" template is shared by ProxyBinding above and MusicServiceClient below.
        // Renaming that placeholder means changing all three strings. Like every client here, it
        // is handed this while configure is still running, so the container it gets holds only
        // what was bound above this point.
        bindInstance(DeezerTrackApi.class, new DeezerTrackClient(this, "{apiHost}"));
        // Passes an empty string as its template. DefaultRefreshTokenService,
        // KeystoneAnalyticsSender and DefaultServerTimeRequester do the same.
        bindInstance(PartyJoinApi.class, new PartyJoinClient(this, ""));
        bindInstance(MusicServiceApi.class, new MusicServiceClient(this, "{apiHost}"));
        // The "{baseUrl}/parties" string is passed separately to DefaultPartyService,
        // DefaultSongCoverUploader, DefaultSegmentUploader and MusicResultsServiceImpl. Changing
        // the /parties suffix means editing all four, since each gets its own copy of the literal.
        bindInstance(PartyApi.class, new DefaultPartyService(this, "{baseUrl}/parties"));
        bindInstance(RefreshTokenService.class, new DefaultRefreshTokenService(this, ""));
        bindInstance(SongCoverUploader.class, new DefaultSongCoverUploader(this, "{baseUrl}/parties"));
        bindInstance(SegmentUploader.class, new DefaultSegmentUploader(this, "{baseUrl}/parties"));
        // UrlStreamSourceImpl comes from e.a.a.stream and takes "{baseUrl}" with no suffix, as
        // PartySyncClient does below.
        bindInstance(UrlStreamSource.class, new UrlStreamSourceImpl(this, "{baseUrl}"));
        // "{subscriptionService}" appears only here, so HttpReceiptValidator is the single client
        // built on that placeholder.
        bindInstance(ReceiptValidator.class, new HttpReceiptValidator(this, "{subscriptionService}"));
        // "{onlineServiceUrl}" appears only here, for HttpSongService keyed as SongService.
        bindInstance(SongService.class, new HttpSongService(this, "{onlineServiceUrl}"));
        // The key is FlushRequestFactory while the value is a KeystoneAnalyticsSender from
        // app.analytics2. Look it up by FlushRequestFactory.
        bindInstance(FlushRequestFactory.class, new KeystoneAnalyticsSender(this, ""));
        // ConfigurationApi and RenriTorApiImpl both use "{parseBaseURL}/functions". The two
        // class-based clients just below use "{parseBaseURL}/classes/" followed by their class
        // names, partyInfo and Sticker.
        bindInstance(ConfigurationService.class, new ConfigurationApi(this, "{parseBaseURL}/functions"));
        bindInstance(OnlinePartyService.class, new OnlinePartyRestClient(this, "{parseBaseURL}/classes/partyInfo"));
        bindInstance(StickerRepository.class, new StickerRepositoryImpl(this, "{parseBaseURL}/classes/Sticker"));
        bindInstance(RenriTorApi.class, new RenriTorApiImpl(this, "{parseBaseURL}/functions"));
        // PartySyncClient from app.party.sync is keyed as PartySyncApi on the bare "{baseUrl}"
        // template.
        bindInstance(PartySyncApi.class, new PartySyncClient(this, "{baseUrl}"));
        // ServerTimeRequester is bound as a client instance here, separate from the time-sync
        // types bound through providers at the top of configure.
        bindInstance(ServerTimeRequester.class, new DefaultServerTimeRequester(this, ""));
        // The fourth client on "{baseUrl}/parties", keyed as MusicResultsService.
        bindInstance(MusicResultsService.class, new MusicResultsServiceImpl(this, "{baseUrl}/parties"));
        // Injector adapters are registered last, after every binding, so each injector built here
        // gets a container that already holds all the bindings above. PartyScriptLoaderInjector
        // and PartyInfoBaseInjector come from app.party.ui, next to the classes they are
        // registered for.
        registerAdapter(PartyScriptLoader.class, new PartyScriptLoaderInjector(this));
        registerAdapter(PartyInfoBase.class, new PartyInfoBaseInjector(this));
        // PendingRequestInjector comes from app.song.upload beside PendingRequest. It is the final
        // registration in configure.
        registerAdapter(PendingRequest.class, new PendingRequestInjector(this));
    }
}
