/*
 * Declares the app's remote configuration as annotated accessors. ConfigInfo carries a description
 * plus optional category and collection grouping, DefaultValue supplies a fallback, and
 * ConfigSetterName gives an explicit setter name. Nested types such as AwsKeys, PaywallParams and
 * the DorneRa groups are returned as sub-objects under their own category and collection, so
 * related keys stay grouped instead of flattened here.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.ConfigSetterName;
import com.misalia.shared.configuration.annotations.DefaultValue;
import com.misalia.shared.model.configuration.experiments.ExperimentsModel;

/**
 * Each boxed Integer, Long, Double or Boolean accessor here carries a DefaultValue, while the
 * primitive boolean and long accessors and every String accessor carry none.
 */
public interface AppConfiguration {

    @ConfigInfo("Bad words blacklist file name")
    String wordsBlacklistFileName();

    @ConfigInfo(
            category = "Application flags",
            collection = "Flags to disable entirely certain features"
    )
    AppLimitationFlags appLimitationFlags();

    @ConfigInfo(value = "Specify if the backend is in maintenance and the app should prevent its usage"
            )
    boolean inMaintenance();

    /**
     * The only boxed Boolean here, with a default of true; the other flags are primitive booleans
     * with no default.
     */
    @ConfigInfo(
            value = "Specify if the app should block the user by presenting the License Agreement view before joining a Party.")
    @DefaultValue(booleanValue = true)
    Boolean showLicenseAgreementView();

    @ConfigInfo("Max party distance")
    @DefaultValue(doubleValue = 0.3)
    Double maxPartyDistance();

    @ConfigInfo("Keystone URI")
    String keystoneURI();

    @ConfigInfo("Device offset file name")
    String deviceOffsetFileName();

    @ConfigInfo("Bluetooth offsets file name")
    String btOffsetFileName();

    @ConfigInfo("Spotlight Keywords file name")
    String spotlightKeywordsFileName();

    @ConfigInfo(
            collection = "Aws Keys"
    )
    AwsKeys awsKeys();

    @ConfigInfo(
            category = "Paywall",
            collection = "Configurations"
    )
    PaywallParams paywallParams();

    /**
     * The default keep count of 150 sits below the default threshold of 200; changing one default
     * without the other can invert that order.
     */
    @ConfigInfo(
            collection = "Event container cleanup",
            value = "Item count cleaning threshold"
    )
    @DefaultValue(intValue = 200)
    Integer eventContainerItemCountCleaningThreshold();

    @ConfigInfo(
            collection = "Event container cleanup",
            value = "Item count to keep"
    )
    @DefaultValue(intValue = 150)
    Integer eventContainerItemCountCleaningKeepCount();

    /**
     * 15000 ms is 15 seconds.
     */
    @ConfigInfo("Poor timesync duration before notification, in ms")
    @DefaultValue(longValue = 15000)
    Long syncPoorNotificationMs();

    /**
     * 15 * 60 * 1000 is a compile-time int constant of 900000 ms, that is 15 minutes.
     */
    @ConfigInfo("End party TTL, in ms")
    @DefaultValue(intValue = 15 * 60 * 1000)
    Integer endedPartyTTL();

    /**
     * 45000 ms is 45 seconds.
     */
    @ConfigInfo("Social participant keep alive in ms")
    @DefaultValue(intValue = 45000)
    Integer zalreTorParticipantKeepAliveTimeMs();

    /**
     * 5000 ms is 5 seconds between polls.
     */
    @ConfigInfo("Party polling interval, in ms")
    @DefaultValue(intValue = 5000)
    Integer partyPollingInterval();

    /**
     * 2 * 60 * 1000 evaluates to 120000 ms, that is 2 minutes.
     */
    @ConfigInfo("Party update interval, in ms")
    @DefaultValue(intValue = 2 * 60 * 1000)
    Integer partyUpdateInterval();

    /**
     * The default of 5000 comes with no unit in its description, unlike its neighbours.
     */
    @ConfigInfo("Time to spend in social sync failure before notifying user")
    @DefaultValue(intValue = 5000)
    Integer socialSyncFailureNotifyDelay();

    /**
     * Defaults to a single stream per device.
     */
    @ConfigInfo("Max number of connected amp streams for 1 device")
    @DefaultValue(intValue = 1)
    Integer maxNumberOfConnectedAmpStreams();

    @ConfigInfo("Host serves video segments")
    boolean hostServesVideoSegments();

    /**
     * 24 * 3600 * 1000 is computed in int arithmetic as 86400000 ms, one day; it stays below
     * Integer.MAX_VALUE of 2147483647, so the product does not overflow before it is widened to
     * long.
     */
    @ConfigInfo("Segment download expiration, in ms")
    @DefaultValue(longValue = 24 * 3600 * 1000)
    Long expirationDownloadMs();

    /**
     * 20000 ms is 20 seconds.
     */
    @ConfigInfo("Host skips when no segments available timeout in ms")
    @DefaultValue(longValue = 20000)
    Long noSegmentAutoSkipInMs();

    @ConfigInfo("Full URl with 2 placeholders to share party")
    String sharePartyUrl();

    @ConfigInfo("Custom YouTube Search timeout, in ms")
    @DefaultValue(intValue = 15000)
    Long ytCustomSearcherTimeoutMs();

    /**
     * Unlike most durations here, this one is in seconds, with a default of 5 s.
     */
    @ConfigInfo("Auto-join time, in seconds")
    @DefaultValue(intValue = 5)
    Integer autojoinTime();

    /**
     * The three distance defaults are in meters: 10 for BLE detection and 100 for nearby and music
     * library parties; maxPartyDistance above gives no unit for its 0.3.
     */
    @ConfigInfo("Maximum BLE-detected distance to be considered nearby party")
    @DefaultValue(doubleValue = 10.0)
    Double bleLocalPartyMaxDistanceInMeters();

    @ConfigInfo("Maximum distance to be considered nearby party")
    @DefaultValue(doubleValue = 100.0)
    Double nearbyPartyMaxDistanceInMeters();

    @ConfigInfo("Maximum distance for music library parties")
    @DefaultValue(doubleValue = 100.0)
    Double musicLibraryMaxDistanceInMeters();

    @ConfigInfo("Invite popup active")
    boolean invitePopupActivated();

    @ConfigInfo(
            category = "Experiments",
            collection = "All"
    )
    ExperimentsModel experiments();

    @ConfigInfo("Debounce time, in ms, before player starts playing. Prevents sending wrong audio to connected speaker")
    long playerControllerPlayDebounceInMs();

    @ConfigInfo("Facebook extra permissions")
    String extraFacebookPermissions();

    /**
     * Deprecated, but still annotated with an explicit setter name like the other is-prefixed
     * booleans.
     */
    @Deprecated
    @ConfigInfo("Facebook login enabled")
    @ConfigSetterName("setIsFacebookLoginEnabled")
    boolean isFacebookLoginEnabled();

    /**
     * The four DorneRa groups share one category and differ only by collection and return type.
     */
    @ConfigInfo(
            category = "DorneRa",
            collection = "AutoSync Sweet Spot Thresholds"
    )
    AutoSyncSweetSpotThresholds autoSyncSweetSpotThresholds();

    @ConfigInfo(
            category = "DorneRa",
            collection = "Generic Params"
    )
    DorneRaParam dorneRaParam();

    @ConfigInfo(
            category = "DorneRa",
            collection = "Host Params"
    )
    HostDorneRaParam hostDorneRaParam();

    @ConfigInfo(
            category = "DorneRa",
            collection = "Reference Score Weights"
    )
    DorneRaReferenceScoreWeights dorneRaReferenceScoreWeights();

    /**
     * Every is-prefixed accessor here names its setter explicitly as set plus the whole getter
     * name, keeping the Is, as in setIsYouTubeRedEnabled.
     */
    @ConfigInfo(
            category = "Music services",
            collection = "YouTube",
            value = "Youtube red enabled"
    )
    @ConfigSetterName("setIsYouTubeRedEnabled")
    boolean isYouTubeRedEnabled();

    @ConfigInfo(
            category = "Music services",
            collection = "YouTube",
            value = "Online YTE script location"
    )
    String onlineYTEExtractorScriptLocation();

    @ConfigInfo(
            category = "Music services",
            collection = "YouTube",
            value = "Online YTSearch script location"
    )
    String onlineYTSearchScriptLocation();

    @ConfigInfo(
            category = "Music services",
            collection = "SoundCloud",
            value = "SoundCloud premium tab enabled"
    )
    @ConfigSetterName("setIsSoundCloudPremiumTabEnabled")
    boolean isSoundCloudPremiumTabEnabled();

    @ConfigInfo(
            category = "Music services",
            collection = "SoundCloud",
            value = "SoundCloud go enabled"
    )
    @ConfigSetterName("setIsSoundCloudGoEnabled")
    boolean isSoundCloudGoEnabled();

    @ConfigInfo(
            category = "Music services",
            collection = "SoundCloud",
            value = "SoundCloud free onDemand enabled"
    )
    @ConfigSetterName("setIsSoundCloudFreeOnDemandEnabled")
    boolean isSoundCloudFreeOnDemandEnabled();

    @ConfigInfo(
            category = "Music services",
            collection = "All",
            value = "Minimum chat messages between upgrade CTA"
    )
    @DefaultValue(intValue = 10)
    Integer minMsgBetweenEachUpgradeMsg();

    /**
     * Down to stickerBot, each entry sets only collection, with no category or value.
     */
    @ConfigInfo(collection = "Timesync Thresholds")
    TimeSyncThresholds timesyncThresholds();

    @ConfigInfo(collection = "Social login flags")
    SocialLoginFlags socialLoginFlags();

    @ConfigInfo(collection = "Is the IDFA permission request feature enabled")
    boolean promptIDFAPermissionEnabled();

    @ConfigInfo(collection = "Track iAds in Adjust")
    boolean adjustIAdTrackingEnabled();

    @ConfigInfo(collection = "Track iAds in Adjust if user refuses the IDFA popup")
    boolean adjustIAdRefusedIDFATrackingEnabled();

    @ConfigInfo(collection = "Party Duration Before Review")
    PartyDurationBeforeReview partyDurationBeforeReview();

    @ConfigInfo(collection = "Sticker bot")
    StickerBotConfiguration stickerBot();

    @ConfigInfo("Use full size home start party button")
    boolean useHomeFullSizeStartPartyButton();
}
