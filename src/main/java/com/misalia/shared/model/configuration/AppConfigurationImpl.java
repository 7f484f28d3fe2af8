/*
 * Holds the app's configuration as one mutable object. Each setting has a private field, a getter
 * and a plain setter that stores its argument unchanged. The getter carries annotations: a label,
 * an optional collection and category for grouping, an optional default, and sometimes the exact
 * setter name. Nothing here loads, validates or applies the annotated defaults, so callers see
 * whatever the setters last stored. equals, hashCode and toString each walk every field in
 * declaration order, and the first two read through the getters. A new setting therefore needs a
 * field, getter and setter, plus an entry in all three of those methods.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.ConfigSetterName;
import com.misalia.shared.configuration.annotations.DefaultValue;
import com.misalia.shared.model.configuration.experiments.ExperimentsModel;

/**
 * equals casts its argument to the AppConfiguration interface, so apart from the exact-class
 * check, the other object is read only through the interface's getters.
 */
public class AppConfigurationImpl implements AppConfiguration {
    private Integer autojoinTime;
    private Integer endedPartyTTL;
    private Integer partyPollingInterval;
    private Integer partyUpdateInterval;
    /**
     * No unit appears in the name or label of this distance, unlike the three InMeters fields
     * below, so check how it is consumed before comparing it with them.
     */
    private Double maxPartyDistance;
    private boolean hostServesVideoSegments;
    private String keystoneURI;
    private boolean invitePopupActivated;
    private String btOffsetFileName;
    private String deviceOffsetFileName;
    private String wordsBlacklistFileName;
    private String spotlightKeywordsFileName;
    /**
     * Stored as a boxed Long, matching the longValue default on its getter. The Integer
     * millisecond settings use intValue instead.
     */
    private Long noSegmentAutoSkipInMs;
    private Double nearbyPartyMaxDistanceInMeters;
    private Double bleLocalPartyMaxDistanceInMeters;
    private Double musicLibraryMaxDistanceInMeters;
    private boolean isFacebookLoginEnabled;
    private String extraFacebookPermissions;
    /**
     * This field works as a pair with the keep count on the next line. Their defaults are 200 and
     * 150, but nothing in this class requires the keep count to stay below the threshold.
     */
    private Integer eventContainerItemCountCleaningThreshold;
    private Integer eventContainerItemCountCleaningKeepCount;
    private Integer zalreTorParticipantKeepAliveTimeMs;
    private boolean isYouTubeRedEnabled;
    private boolean isSoundCloudGoEnabled;
    private boolean isSoundCloudFreeOnDemandEnabled;
    private boolean isSoundCloudPremiumTabEnabled;
    private Integer minMsgBetweenEachUpgradeMsg;
    private String onlineYTEExtractorScriptLocation;
    private String onlineYTSearchScriptLocation;
    private TimeSyncThresholds timesyncThresholds;
    private PaywallParams paywallParams;
    private PartyDurationBeforeReview partyDurationBeforeReview;
    private StickerBotConfiguration stickerBot;
    private Long syncPoorNotificationMs;
    private AutoSyncSweetSpotThresholds autoSyncSweetSpotThresholds;
    private Long expirationDownloadMs;
    private Long ytCustomSearcherTimeoutMs;
    private Integer socialSyncFailureNotifyDelay;
    private ExperimentsModel experiments;
    private DorneRaReferenceScoreWeights dorneRaReferenceScoreWeights;
    private HostDorneRaParam hostDorneRaParam;
    private DorneRaParam dorneRaParam;
    private AwsKeys awsKeys;
    private Integer maxNumberOfConnectedAmpStreams;
    /**
     * A primitive long, unlike the other millisecond settings. It can never be null: it reads 0
     * until set, and equals and hashCode treat it with primitive arithmetic rather than object
     * calls.
     */
    private long playerControllerPlayDebounceInMs;
    private AppLimitationFlags appLimitationFlags;
    private SocialLoginFlags socialLoginFlags;
    private boolean adjustIAdTrackingEnabled;
    private boolean adjustIAdRefusedIDFATrackingEnabled;
    private boolean promptIDFAPermissionEnabled;
    private String sharePartyUrl;
    private boolean useHomeFullSizeStartPartyButton;
    private boolean inMaintenance;
    /**
     * A boxed Boolean, unlike the other flags. It can be null, true or false, and it is null on a
     * fresh instance even though its getter declares a default of true.
     */
    private Boolean showLicenseAgreementView;

    @ConfigInfo("Auto-join time, in seconds")
    @DefaultValue(intValue = 5)
    public Integer autojoinTime() {
        return autojoinTime;
    }

    @ConfigInfo("End party TTL, in ms")
    @DefaultValue(intValue = 15 * 60 * 1000)
    public Integer endedPartyTTL() {
        return endedPartyTTL;
    }

    @ConfigInfo("Party polling interval, in ms")
    @DefaultValue(intValue = 5 * 1000)
    public Integer partyPollingInterval() {
        return partyPollingInterval;
    }

    @ConfigInfo("Party update interval, in ms")
    @DefaultValue(intValue = 2 * 60 * 1000)
    public Integer partyUpdateInterval() {
        return partyUpdateInterval;
    }

    @ConfigInfo("Max party distance")
    @DefaultValue(doubleValue = 0.3)
    public Double maxPartyDistance() {
        return maxPartyDistance;
    }

    @ConfigInfo("Host serves video segments")
    public boolean hostServesVideoSegments() {
        return hostServesVideoSegments;
    }

    /**
     * The getter has no default, so this String is null until the setter stores a value.
     */
    @ConfigInfo("Keystone URI")
    public String keystoneURI() {
        return keystoneURI;
    }

    @ConfigInfo("Invite popup active")
    public boolean invitePopupActivated() {
        return invitePopupActivated;
    }

    @ConfigInfo("Bluetooth offsets file name")
    public String btOffsetFileName() {
        return btOffsetFileName;
    }

    @ConfigInfo("Device offset file name")
    public String deviceOffsetFileName() {
        return deviceOffsetFileName;
    }

    @ConfigInfo("Bad words blacklist file name")
    public String wordsBlacklistFileName() {
        return wordsBlacklistFileName;
    }

    @ConfigInfo("Spotlight Keywords file name")
    public String spotlightKeywordsFileName() {
        return spotlightKeywordsFileName;
    }

    /**
     * The default of 20000 ms is 20 seconds. It is declared with longValue because the getter
     * returns Long.
     */
    @ConfigInfo("Host skips when no segments available timeout in ms")
    @DefaultValue(longValue = 20000)
    public Long noSegmentAutoSkipInMs() {
        return noSegmentAutoSkipInMs;
    }

    /**
     * The default of 100.0 m matches the music-library distance below, while the BLE-based limit
     * on the next getter is ten times smaller at 10.0 m.
     */
    @ConfigInfo("Maximum distance to be considered nearby party")
    @DefaultValue(doubleValue = 100.0)
    public Double nearbyPartyMaxDistanceInMeters() {
        return nearbyPartyMaxDistanceInMeters;
    }

    @ConfigInfo("Maximum BLE-detected distance to be considered nearby party")
    @DefaultValue(doubleValue = 10.0)
    public Double bleLocalPartyMaxDistanceInMeters() {
        return bleLocalPartyMaxDistanceInMeters;
    }

    @ConfigInfo("Maximum distance for music library parties")
    @DefaultValue(doubleValue = 100.0)
    public Double musicLibraryMaxDistanceInMeters() {
        return musicLibraryMaxDistanceInMeters;
    }

    @ConfigInfo("Facebook login enabled")
    @ConfigSetterName("setIsFacebookLoginEnabled")
    @Deprecated public boolean isFacebookLoginEnabled() {
        return isFacebookLoginEnabled;
    }

    @ConfigInfo("Facebook extra permissions")
    public String extraFacebookPermissions() {
        return extraFacebookPermissions;
    }

    /**
     * value is the label, while collection groups this entry with the keep-count entry under one
     * shared heading.
     */
    @ConfigInfo(value = "Item count cleaning threshold", collection = "Event container cleanup")
    @DefaultValue(intValue = 200)
    public Integer eventContainerItemCountCleaningThreshold() {
        return eventContainerItemCountCleaningThreshold;
    }

    /**
     * With the defaults, 150 of the 200 items are kept, so the difference is 50. A caller can set
     * any value, including one above the threshold or null.
     */
    @ConfigInfo(value = "Item count to keep", collection = "Event container cleanup")
    @DefaultValue(intValue = 150)
    public Integer eventContainerItemCountCleaningKeepCount() {
        return eventContainerItemCountCleaningKeepCount;
    }


    /**
     * The default of 45000 ms is 45 seconds, declared through intValue to match the Integer return
     * type.
     */
    @ConfigInfo(value = "Social participant keep alive in ms")
    @DefaultValue(intValue = 45000)
    public Integer zalreTorParticipantKeepAliveTimeMs() {
        return zalreTorParticipantKeepAliveTimeMs;
    }

    /**
     * category groups this entry with the other music-service flags, and collection subdivides
     * that group per service.
     */
    @ConfigInfo(value = "Youtube red enabled", collection = "YouTube", category = "Music services")
    @ConfigSetterName("setIsYouTubeRedEnabled")
    public boolean isYouTubeRedEnabled() {
        return isYouTubeRedEnabled;
    }

    @ConfigInfo(value = "SoundCloud go enabled", collection = "SoundCloud", category = "Music services")
    @ConfigSetterName("setIsSoundCloudGoEnabled")
    public boolean isSoundCloudGoEnabled() {
        return isSoundCloudGoEnabled;
    }

    @ConfigInfo(value = "SoundCloud free onDemand enabled", collection = "SoundCloud", category = "Music services")
    @ConfigSetterName("setIsSoundCloudFreeOnDemandEnabled")
    public boolean isSoundCloudFreeOnDemandEnabled() {
        return isSoundCloudFreeOnDemandEnabled;
    }

    @ConfigInfo(value = "SoundCloud premium tab enabled", collection = "SoundCloud", category = "Music services")
    @ConfigSetterName("setIsSoundCloudPremiumTabEnabled")
    public boolean isSoundCloudPremiumTabEnabled() {
        return isSoundCloudPremiumTabEnabled;
    }

    /**
     * The default is 10 messages. This getter sits in the "All" collection of the same category as
     * the per-service flags.
     */
    @ConfigInfo(value = "Minimum chat messages between upgrade CTA", collection = "All", category = "Music services")
    @DefaultValue(intValue = 10)
    public Integer minMsgBetweenEachUpgradeMsg() {
        return minMsgBetweenEachUpgradeMsg;
    }

    @ConfigInfo(value = "Online YTE script location", collection = "YouTube", category = "Music services")
    public String onlineYTEExtractorScriptLocation() {
        return onlineYTEExtractorScriptLocation;
    }

    @ConfigInfo(value = "Online YTSearch script location", collection = "YouTube", category = "Music services")
    public String onlineYTSearchScriptLocation() {
        return onlineYTSearchScriptLocation;
    }

    /**
     * Annotated with a collection only, with no label value. The nested object's own fields carry
     * the details.
     */
    @ConfigInfo(collection = "Timesync Thresholds")
    public TimeSyncThresholds timesyncThresholds() {
        return timesyncThresholds;
    }

    @ConfigInfo(collection = "Configurations", category = "Paywall")
    public PaywallParams paywallParams() {
        return paywallParams;
    }

    @ConfigInfo(collection = "Party Duration Before Review")
    public PartyDurationBeforeReview partyDurationBeforeReview() {
        return partyDurationBeforeReview;
    }

    @ConfigInfo(collection = "Sticker bot")
    public StickerBotConfiguration stickerBot() {
        return stickerBot;
    }

    /**
     * The default of 15000 ms is 15 seconds, declared with longValue because the getter returns
     * Long.
     */
    @ConfigInfo("Poor timesync duration before notification, in ms")
    @DefaultValue(longValue = 15000)
    public Long syncPoorNotificationMs() {
        return syncPoorNotificationMs;
    }

    /**
     * Groups this nested object under the DorneRa category, alongside the three DorneRa parameter
     * objects further down.
     */
    @ConfigInfo(category = "DorneRa", collection = "AutoSync Sweet Spot Thresholds")
    public AutoSyncSweetSpotThresholds autoSyncSweetSpotThresholds() {
        return autoSyncSweetSpotThresholds;
    }

    @ConfigInfo("Segment download expiration, in ms")
    @DefaultValue(longValue = 24 * 60 * 60 * 1000)
    public Long expirationDownloadMs() {
        return expirationDownloadMs;
    }


    @ConfigInfo("Custom YouTube Search timeout, in ms")
    @DefaultValue(intValue = 15000)
    public Long ytCustomSearcherTimeoutMs() {
        return ytCustomSearcherTimeoutMs;
    }


    @ConfigInfo("Time to spend in social sync failure before notifying user")
    @DefaultValue(intValue = 5000)
    public Integer socialSyncFailureNotifyDelay() {
        return socialSyncFailureNotifyDelay;
    }


    /**
     * The experiments object comes from a separate package. Like the other nested objects, it is
     * null until set.
     */
    @ConfigInfo(collection = "All", category = "Experiments")
    public ExperimentsModel experiments() {
        return experiments;
    }

    @ConfigInfo(collection = "Reference Score Weights", category = "DorneRa")
    public DorneRaReferenceScoreWeights dorneRaReferenceScoreWeights() {
        return dorneRaReferenceScoreWeights;
    }

    @ConfigInfo(collection = "Host Params", category = "DorneRa")
    public HostDorneRaParam hostDorneRaParam() {
        return hostDorneRaParam;
    }


    @ConfigInfo(collection = "Generic Params", category = "DorneRa")
    public DorneRaParam dorneRaParam() {
        return dorneRaParam;
    }

    /**
     * A nested object with no default, and null until set.
     */
    @ConfigInfo(collection = "Aws Keys")
    public AwsKeys awsKeys() {
        return awsKeys;
    }

    /**
     * The default allows 1 stream per device.
     */
    @ConfigInfo("Max number of connected amp streams for 1 device")
    @DefaultValue(intValue = 1)
    public Integer maxNumberOfConnectedAmpStreams() {
        return maxNumberOfConnectedAmpStreams;
    }

    @ConfigInfo("Debounce time, in ms, before player starts playing. Prevents sending wrong audio to connected speaker")
    public long playerControllerPlayDebounceInMs() {
        return playerControllerPlayDebounceInMs;
    }


    /**
     * Groups this object's flags under their own category and collection.
     */
    @ConfigInfo(category = "Application flags", collection = "Flags to disable entirely certain features")
    public AppLimitationFlags appLimitationFlags() {
        return appLimitationFlags;
    }

    @ConfigInfo(collection = "Social login flags")
    public SocialLoginFlags socialLoginFlags() {
        return socialLoginFlags;
    }

    /**
     * These three boolean flags have no defaults, so each reads false until set.
     */
    @ConfigInfo(collection = "Track iAds in Adjust")
    public boolean adjustIAdTrackingEnabled() {
        return adjustIAdTrackingEnabled;
    }

    @ConfigInfo(collection = "Track iAds in Adjust if user refuses the IDFA popup")
    public boolean adjustIAdRefusedIDFATrackingEnabled() {
        return adjustIAdRefusedIDFATrackingEnabled;
    }

    @ConfigInfo(collection = "Is the IDFA permission request feature enabled")
    public boolean promptIDFAPermissionEnabled() {
        return promptIDFAPermissionEnabled;
    }

    /**
     * The String is stored as given. This class does no checking of its placeholders.
     */
    @ConfigInfo("Full URl with 2 placeholders to share party")
    public String sharePartyUrl() {
        return sharePartyUrl;
    }

    @ConfigInfo("Use full size home start party button")
    public boolean useHomeFullSizeStartPartyButton() {
        return useHomeFullSizeStartPartyButton;
    }

    /**
     * A primitive boolean with no default, so a fresh instance reports false, i.e. not in
     * maintenance.
     */
    @ConfigInfo("Specify if the backend is in maintenance and the app should prevent its usage")
    public boolean inMaintenance() {
        return inMaintenance;
    }

    /**
     * The default is true, but the getter returns the raw Boolean field, null on a fresh instance.
     * A caller that unboxes it into a boolean would throw a NullPointerException in that case.
     */
    @ConfigInfo(value = "Specify if the app should block the user by presenting the License Agreement view before joining a Party.")
    @DefaultValue(booleanValue = true)
    public Boolean showLicenseAgreementView() {
        return showLicenseAgreementView;
    }

    /**
     * Each setter assigns its argument directly, with no range, null or consistency check. Passing
     * null to a boxed setter returns the setting to its unset state.
     */
    public void setAutojoinTime(Integer autojoinTime) {
        this.autojoinTime = autojoinTime;
    }

    public void setEndedPartyTTL(Integer endedPartyTTL) {
        this.endedPartyTTL = endedPartyTTL;
    }

    public void setPartyPollingInterval(Integer partyPollingInterval) {
        this.partyPollingInterval = partyPollingInterval;
    }

    public void setPartyUpdateInterval(Integer partyUpdateInterval) {
        this.partyUpdateInterval = partyUpdateInterval;
    }

    public void setMaxPartyDistance(Double maxPartyDistance) {
        this.maxPartyDistance = maxPartyDistance;
    }

    /**
     * A primitive parameter, so this flag can only be switched between true and false, never
     * cleared.
     */
    public void setHostServesVideoSegments(boolean hostServesVideoSegments) {
        this.hostServesVideoSegments = hostServesVideoSegments;
    }

    public void setKeystoneURI(String keystoneURI) {
        this.keystoneURI = keystoneURI;
    }

    public void setInvitePopupActivated(boolean invitePopupActivated) {
        this.invitePopupActivated = invitePopupActivated;
    }

    public void setBtOffsetFileName(String btOffsetFileName) {
        this.btOffsetFileName = btOffsetFileName;
    }

    public void setDeviceOffsetFileName(String deviceOffsetFileName) {
        this.deviceOffsetFileName = deviceOffsetFileName;
    }

    public void setWordsBlacklistFileName(String wordsBlacklistFileName) {
        this.wordsBlacklistFileName = wordsBlacklistFileName;
    }

    public void setSpotlightKeywordsFileName(String spotlightKeywordsFileName) {
        this.spotlightKeywordsFileName = spotlightKeywordsFileName;
    }

    public void setNoSegmentAutoSkipInMs(Long noSegmentAutoSkipInMs) {
        this.noSegmentAutoSkipInMs = noSegmentAutoSkipInMs;
    }

    public void setNearbyPartyMaxDistanceInMeters(Double nearbyPartyMaxDistanceInMeters) {
        this.nearbyPartyMaxDistanceInMeters = nearbyPartyMaxDistanceInMeters;
    }

    public void setBleLocalPartyMaxDistanceInMeters(Double bleLocalPartyMaxDistanceInMeters) {
        this.bleLocalPartyMaxDistanceInMeters = bleLocalPartyMaxDistanceInMeters;
    }

    public void setMusicLibraryMaxDistanceInMeters(Double musicLibraryMaxDistanceInMeters) {
        this.musicLibraryMaxDistanceInMeters = musicLibraryMaxDistanceInMeters;
    }

    public void setIsFacebookLoginEnabled(boolean isFacebookLoginEnabled) {
        this.isFacebookLoginEnabled = isFacebookLoginEnabled;
    }

    public void setExtraFacebookPermissions(String extraFacebookPermissions) {
        this.extraFacebookPermissions = extraFacebookPermissions;
    }

    public void setEventContainerItemCountCleaningThreshold(Integer eventContainerItemCountCleaningThreshold) {
        this.eventContainerItemCountCleaningThreshold = eventContainerItemCountCleaningThreshold;
    }

    public void setEventContainerItemCountCleaningKeepCount(Integer eventContainerItemCountCleaningKeepCount) {
        this.eventContainerItemCountCleaningKeepCount = eventContainerItemCountCleaningKeepCount;
    }

    public void setZalreTorParticipantKeepAliveTimeMs(Integer zalreTorParticipantKeepAliveTimeMs) {
        this.zalreTorParticipantKeepAliveTimeMs = zalreTorParticipantKeepAliveTimeMs;
    }

    public void setIsYouTubeRedEnabled(boolean isYouTubeRedEnabled) {
        this.isYouTubeRedEnabled = isYouTubeRedEnabled;
    }

    public void setIsSoundCloudGoEnabled(boolean isSoundCloudGoEnabled) {
        this.isSoundCloudGoEnabled = isSoundCloudGoEnabled;
    }

    public void setIsSoundCloudFreeOnDemandEnabled(boolean isSoundCloudFreeOnDemandEnabled) {
        this.isSoundCloudFreeOnDemandEnabled = isSoundCloudFreeOnDemandEnabled;
    }

    public void setIsSoundCloudPremiumTabEnabled(boolean isSoundCloudPremiumTabEnabled) {
        this.isSoundCloudPremiumTabEnabled = isSoundCloudPremiumTabEnabled;
    }

    public void setMinMsgBetweenEachUpgradeMsg(Integer minMsgBetweenEachUpgradeMsg) {
        this.minMsgBetweenEachUpgradeMsg = minMsgBetweenEachUpgradeMsg;
    }

    public void setOnlineYTEExtractorScriptLocation(String onlineYTEExtractorScriptLocation) {
        this.onlineYTEExtractorScriptLocation = onlineYTEExtractorScriptLocation;
    }

    public void setOnlineYTSearchScriptLocation(String onlineYTSearchScriptLocation) {
        this.onlineYTSearchScriptLocation = onlineYTSearchScriptLocation;
    }

    /**
     * Stores the reference itself. Later changes made through that reference are visible through
     * this configuration and affect its equals and hashCode.
     */
    public void setTimesyncThresholds(TimeSyncThresholds timesyncThresholds) {
        this.timesyncThresholds = timesyncThresholds;
    }

    public void setPaywallParams(PaywallParams paywallParams) {
        this.paywallParams = paywallParams;
    }

    public void setPartyDurationBeforeReview(PartyDurationBeforeReview partyDurationBeforeReview) {
        this.partyDurationBeforeReview = partyDurationBeforeReview;
    }

    public void setStickerBot(StickerBotConfiguration stickerBot) {
        this.stickerBot = stickerBot;
    }

    public void setSyncPoorNotificationMs(Long syncPoorNotificationMs) {
        this.syncPoorNotificationMs = syncPoorNotificationMs;
    }

    public void setAutoSyncSweetSpotThresholds(AutoSyncSweetSpotThresholds autoSyncSweetSpotThresholds) {
        this.autoSyncSweetSpotThresholds = autoSyncSweetSpotThresholds;
    }

    public void setExpirationDownloadMs(Long expirationDownloadMs) {
        this.expirationDownloadMs = expirationDownloadMs;
    }

    public void setYtCustomSearcherTimeoutMs(Long ytCustomSearcherTimeoutMs) {
        this.ytCustomSearcherTimeoutMs = ytCustomSearcherTimeoutMs;
    }

    public void setSocialSyncFailureNotifyDelay(Integer socialSyncFailureNotifyDelay) {
        this.socialSyncFailureNotifyDelay = socialSyncFailureNotifyDelay;
    }

    public void setExperiments(ExperimentsModel experiments) {
        this.experiments = experiments;
    }

    public void setDorneRaReferenceScoreWeights(DorneRaReferenceScoreWeights dorneRaReferenceScoreWeights) {
        this.dorneRaReferenceScoreWeights = dorneRaReferenceScoreWeights;
    }

    public void setHostDorneRaParam(HostDorneRaParam hostDorneRaParam) {
        this.hostDorneRaParam = hostDorneRaParam;
    }

    public void setDorneRaParam(DorneRaParam dorneRaParam) {
        this.dorneRaParam = dorneRaParam;
    }

    public void setAwsKeys(AwsKeys awsKeys) {
        this.awsKeys = awsKeys;
    }

    public void setMaxNumberOfConnectedAmpStreams(Integer maxNumberOfConnectedAmpStreams) {
        this.maxNumberOfConnectedAmpStreams = maxNumberOfConnectedAmpStreams;
    }

    /**
     * Takes a primitive long, so the debounce cannot be set to null.
     */
    public void setPlayerControllerPlayDebounceInMs(long playerControllerPlayDebounceInMs) {
        this.playerControllerPlayDebounceInMs = playerControllerPlayDebounceInMs;
    }

    public void setAppLimitationFlags(AppLimitationFlags appLimitationFlags) {
        this.appLimitationFlags = appLimitationFlags;
    }

    public void setSocialLoginFlags(SocialLoginFlags socialLoginFlags) {
        this.socialLoginFlags = socialLoginFlags;
    }

    public void setAdjustIAdTrackingEnabled(boolean adjustIAdTrackingEnabled) {
        this.adjustIAdTrackingEnabled = adjustIAdTrackingEnabled;
    }

    public void setAdjustIAdRefusedIDFATrackingEnabled(boolean adjustIAdRefusedIDFATrackingEnabled) {
        this.adjustIAdRefusedIDFATrackingEnabled = adjustIAdRefusedIDFATrackingEnabled;
    }

    public void setPromptIDFAPermissionEnabled(boolean promptIDFAPermissionEnabled) {
        this.promptIDFAPermissionEnabled = promptIDFAPermissionEnabled;
    }

    public void setSharePartyUrl(String sharePartyUrl) {
        this.sharePartyUrl = sharePartyUrl;
    }

    public void setUseHomeFullSizeStartPartyButton(boolean useHomeFullSizeStartPartyButton) {
        this.useHomeFullSizeStartPartyButton = useHomeFullSizeStartPartyButton;
    }

    public void setInMaintenance(boolean inMaintenance) {
        this.inMaintenance = inMaintenance;
    }

    /**
     * Accepts null, which puts the license-agreement setting back into its three-state unset
     * value.
     */
    public void setShowLicenseAgreementView(Boolean showLicenseAgreementView) {
        this.showLicenseAgreementView = showLicenseAgreementView;
    }

    @Override
    public String toString() {
        // The label is "AppConfiguration", not the implementing class name. String concatenation
        // prints a null field as "null", and nested objects appear through their own toString.
        return "AppConfiguration{" +
                "autojoinTime=" + autojoinTime +
                ", endedPartyTTL=" + endedPartyTTL +
                ", partyPollingInterval=" + partyPollingInterval +
                ", partyUpdateInterval=" + partyUpdateInterval +
                ", maxPartyDistance=" + maxPartyDistance +
                ", hostServesVideoSegments=" + hostServesVideoSegments +
                ", keystoneURI=" + keystoneURI +
                ", invitePopupActivated=" + invitePopupActivated +
                ", btOffsetFileName=" + btOffsetFileName +
                ", deviceOffsetFileName=" + deviceOffsetFileName +
                ", wordsBlacklistFileName=" + wordsBlacklistFileName +
                ", spotlightKeywordsFileName=" + spotlightKeywordsFileName +
                ", noSegmentAutoSkipInMs=" + noSegmentAutoSkipInMs +
                ", nearbyPartyMaxDistanceInMeters=" + nearbyPartyMaxDistanceInMeters +
                ", bleLocalPartyMaxDistanceInMeters=" + bleLocalPartyMaxDistanceInMeters +
                ", musicLibraryMaxDistanceInMeters=" + musicLibraryMaxDistanceInMeters +
                ", isFacebookLoginEnabled=" + isFacebookLoginEnabled +
                ", extraFacebookPermissions=" + extraFacebookPermissions +
                ", eventContainerItemCountCleaningThreshold=" + eventContainerItemCountCleaningThreshold +
                ", eventContainerItemCountCleaningKeepCount=" + eventContainerItemCountCleaningKeepCount +
                ", zalreTorParticipantKeepAliveTimeMs=" + zalreTorParticipantKeepAliveTimeMs +
                ", isYouTubeRedEnabled=" + isYouTubeRedEnabled +
                ", isSoundCloudGoEnabled=" + isSoundCloudGoEnabled +
                ", isSoundCloudFreeOnDemandEnabled=" + isSoundCloudFreeOnDemandEnabled +
                ", isSoundCloudPremiumTabEnabled=" + isSoundCloudPremiumTabEnabled +
                ", minMsgBetweenEachUpgradeMsg=" + minMsgBetweenEachUpgradeMsg +
                ", onlineYTEExtractorScriptLocation=" + onlineYTEExtractorScriptLocation +
                ", onlineYTSearchScriptLocation=" + onlineYTSearchScriptLocation +
                ", timesyncThresholds=" + timesyncThresholds +
                ", paywallParams=" + paywallParams +
                ", partyDurationBeforeReview=" + partyDurationBeforeReview +
                ", stickerBot=" + stickerBot +
                ", syncPoorNotificationMs=" + syncPoorNotificationMs +
                ", autoSyncSweetSpotThresholds=" + autoSyncSweetSpotThresholds +
                ", expirationDownloadMs=" + expirationDownloadMs +
                ", ytCustomSearcherTimeoutMs=" + ytCustomSearcherTimeoutMs +
                ", socialSyncFailureNotifyDelay=" + socialSyncFailureNotifyDelay +
                ", experiments=" + experiments +
                ", dorneRaReferenceScoreWeights=" + dorneRaReferenceScoreWeights +
                ", hostDorneRaParam=" + hostDorneRaParam +
                ", dorneRaParam=" + dorneRaParam +
                ", awsKeys=" + awsKeys +
                ", maxNumberOfConnectedAmpStreams=" + maxNumberOfConnectedAmpStreams +
                ", playerControllerPlayDebounceInMs=" + playerControllerPlayDebounceInMs +
                ", appLimitationFlags=" + appLimitationFlags +
                ", socialLoginFlags=" + socialLoginFlags +
                ", adjustIAdTrackingEnabled=" + adjustIAdTrackingEnabled +
                ", adjustIAdRefusedIDFATrackingEnabled=" + adjustIAdRefusedIDFATrackingEnabled +
                ", promptIDFAPermissionEnabled=" + promptIDFAPermissionEnabled +
                ", sharePartyUrl=" + sharePartyUrl +
                ", useHomeFullSizeStartPartyButton=" + useHomeFullSizeStartPartyButton +
                ", inMaintenance=" + inMaintenance +
                ", showLicenseAgreementView=" + showLicenseAgreementView +
                '}';
    }

    /**
     * Suppresses the inspection that would suggest rewriting the chain of if/return-false checks,
     * which is kept in the same shape for every field.
     */
    @SuppressWarnings("simplifiable-if-statement")
    @Override
    public boolean equals(Object obj) {
        // Same reference: returns true at once without comparing any fields.
        if (this == obj) return true;
        // Requires exactly this class, not a subclass, so equality stays symmetric. A null
        // argument returns false here before the cast below is reached.
        if (obj == null || AppConfigurationImpl.class != obj.getClass()) return false;

        // After the exact-class check the object is an AppConfigurationImpl, so this cast cannot
        // fail.
        AppConfiguration that = (AppConfiguration) obj;

        // Null-safe comparison used for every boxed field. Null on both sides counts as equal, and
        // null on one side only counts as different. Otherwise the boxed value's equals decides,
        // so Integer 5 equals another Integer 5 even if they are distinct objects.
        if (autojoinTime() != null ? !autojoinTime().equals(that.autojoinTime()) : that.autojoinTime() != null)
            return false;
        if (endedPartyTTL() != null ? !endedPartyTTL().equals(that.endedPartyTTL()) : that.endedPartyTTL() != null)
            return false;
        if (partyPollingInterval() != null ? !partyPollingInterval().equals(that.partyPollingInterval()) : that.partyPollingInterval() != null)
            return false;
        if (partyUpdateInterval() != null ? !partyUpdateInterval().equals(that.partyUpdateInterval()) : that.partyUpdateInterval() != null)
            return false;
        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 are different.
        // This is not the same result as comparing with ==.
        if (maxPartyDistance() != null ? !maxPartyDistance().equals(that.maxPartyDistance()) : that.maxPartyDistance() != null)
            return false;
        // Primitive booleans are compared directly with !=, so no null handling is needed.
        if (hostServesVideoSegments() != that.hostServesVideoSegments()) return false;
        if (keystoneURI() != null ? !keystoneURI().equals(that.keystoneURI()) : that.keystoneURI() != null)
            return false;
        if (invitePopupActivated() != that.invitePopupActivated()) return false;
        if (btOffsetFileName() != null ? !btOffsetFileName().equals(that.btOffsetFileName()) : that.btOffsetFileName() != null)
            return false;
        if (deviceOffsetFileName() != null ? !deviceOffsetFileName().equals(that.deviceOffsetFileName()) : that.deviceOffsetFileName() != null)
            return false;
        if (wordsBlacklistFileName() != null ? !wordsBlacklistFileName().equals(that.wordsBlacklistFileName()) : that.wordsBlacklistFileName() != null)
            return false;
        if (spotlightKeywordsFileName() != null ? !spotlightKeywordsFileName().equals(that.spotlightKeywordsFileName()) : that.spotlightKeywordsFileName() != null)
            return false;
        if (noSegmentAutoSkipInMs() != null ? !noSegmentAutoSkipInMs().equals(that.noSegmentAutoSkipInMs()) : that.noSegmentAutoSkipInMs() != null)
            return false;
        if (nearbyPartyMaxDistanceInMeters() != null ? !nearbyPartyMaxDistanceInMeters().equals(that.nearbyPartyMaxDistanceInMeters()) : that.nearbyPartyMaxDistanceInMeters() != null)
            return false;
        if (bleLocalPartyMaxDistanceInMeters() != null ? !bleLocalPartyMaxDistanceInMeters().equals(that.bleLocalPartyMaxDistanceInMeters()) : that.bleLocalPartyMaxDistanceInMeters() != null)
            return false;
        if (musicLibraryMaxDistanceInMeters() != null ? !musicLibraryMaxDistanceInMeters().equals(that.musicLibraryMaxDistanceInMeters()) : that.musicLibraryMaxDistanceInMeters() != null)
            return false;
        if (isFacebookLoginEnabled() != that.isFacebookLoginEnabled()) return false;
        if (extraFacebookPermissions() != null ? !extraFacebookPermissions().equals(that.extraFacebookPermissions()) : that.extraFacebookPermissions() != null)
            return false;
        if (eventContainerItemCountCleaningThreshold() != null ? !eventContainerItemCountCleaningThreshold().equals(that.eventContainerItemCountCleaningThreshold()) : that.eventContainerItemCountCleaningThreshold() != null)
            return false;
        if (eventContainerItemCountCleaningKeepCount() != null ? !eventContainerItemCountCleaningKeepCount().equals(that.eventContainerItemCountCleaningKeepCount()) : that.eventContainerItemCountCleaningKeepCount() != null)
            return false;
        if (zalreTorParticipantKeepAliveTimeMs() != null ? !zalreTorParticipantKeepAliveTimeMs().equals(that.zalreTorParticipantKeepAliveTimeMs()) : that.zalreTorParticipantKeepAliveTimeMs() != null)
            return false;
        if (isYouTubeRedEnabled() != that.isYouTubeRedEnabled()) return false;
        if (isSoundCloudGoEnabled() != that.isSoundCloudGoEnabled()) return false;
        if (isSoundCloudFreeOnDemandEnabled() != that.isSoundCloudFreeOnDemandEnabled()) return false;
        if (isSoundCloudPremiumTabEnabled() != that.isSoundCloudPremiumTabEnabled()) return false;
        if (minMsgBetweenEachUpgradeMsg() != null ? !minMsgBetweenEachUpgradeMsg().equals(that.minMsgBetweenEachUpgradeMsg()) : that.minMsgBetweenEachUpgradeMsg() != null)
            return false;
        if (onlineYTEExtractorScriptLocation() != null ? !onlineYTEExtractorScriptLocation().equals(that.onlineYTEExtractorScriptLocation()) : that.onlineYTEExtractorScriptLocation() != null)
            return false;
        if (onlineYTSearchScriptLocation() != null ? !onlineYTSearchScriptLocation().equals(that.onlineYTSearchScriptLocation()) : that.onlineYTSearchScriptLocation() != null)
            return false;
        // Nested objects decide equality through their own equals. A type that keeps Object.equals
        // would make two configurations equal only when they share the same instance.
        if (timesyncThresholds() != null ? !timesyncThresholds().equals(that.timesyncThresholds()) : that.timesyncThresholds() != null)
            return false;
        if (paywallParams() != null ? !paywallParams().equals(that.paywallParams()) : that.paywallParams() != null)
            return false;
        if (partyDurationBeforeReview() != null ? !partyDurationBeforeReview().equals(that.partyDurationBeforeReview()) : that.partyDurationBeforeReview() != null)
            return false;
        if (stickerBot() != null ? !stickerBot().equals(that.stickerBot()) : that.stickerBot() != null)
            return false;
        if (syncPoorNotificationMs() != null ? !syncPoorNotificationMs().equals(that.syncPoorNotificationMs()) : that.syncPoorNotificationMs() != null)
            return false;
        if (autoSyncSweetSpotThresholds() != null ? !autoSyncSweetSpotThresholds().equals(that.autoSyncSweetSpotThresholds()) : that.autoSyncSweetSpotThresholds() != null)
            return false;
        if (expirationDownloadMs() != null ? !expirationDownloadMs().equals(that.expirationDownloadMs()) : that.expirationDownloadMs() != null)
            return false;
        if (ytCustomSearcherTimeoutMs() != null ? !ytCustomSearcherTimeoutMs().equals(that.ytCustomSearcherTimeoutMs()) : that.ytCustomSearcherTimeoutMs() != null)
            return false;
        if (socialSyncFailureNotifyDelay() != null ? !socialSyncFailureNotifyDelay().equals(that.socialSyncFailureNotifyDelay()) : that.socialSyncFailureNotifyDelay() != null)
            return false;
        if (experiments() != null ? !experiments().equals(that.experiments()) : that.experiments() != null)
            return false;
        if (dorneRaReferenceScoreWeights() != null ? !dorneRaReferenceScoreWeights().equals(that.dorneRaReferenceScoreWeights()) : that.dorneRaReferenceScoreWeights() != null)
            return false;
        if (hostDorneRaParam() != null ? !hostDorneRaParam().equals(that.hostDorneRaParam()) : that.hostDorneRaParam() != null)
            return false;
        if (dorneRaParam() != null ? !dorneRaParam().equals(that.dorneRaParam()) : that.dorneRaParam() != null)
            return false;
        if (awsKeys() != null ? !awsKeys().equals(that.awsKeys()) : that.awsKeys() != null)
            return false;
        if (maxNumberOfConnectedAmpStreams() != null ? !maxNumberOfConnectedAmpStreams().equals(that.maxNumberOfConnectedAmpStreams()) : that.maxNumberOfConnectedAmpStreams() != null)
            return false;
        // The primitive long is compared by value. For example, 300 and 300 match, and an unset
        // debounce is 0 on both sides.
        if (playerControllerPlayDebounceInMs() != that.playerControllerPlayDebounceInMs()) return false;
        if (appLimitationFlags() != null ? !appLimitationFlags().equals(that.appLimitationFlags()) : that.appLimitationFlags() != null)
            return false;
        if (socialLoginFlags() != null ? !socialLoginFlags().equals(that.socialLoginFlags()) : that.socialLoginFlags() != null)
            return false;
        if (adjustIAdTrackingEnabled() != that.adjustIAdTrackingEnabled()) return false;
        if (adjustIAdRefusedIDFATrackingEnabled() != that.adjustIAdRefusedIDFATrackingEnabled()) return false;
        if (promptIDFAPermissionEnabled() != that.promptIDFAPermissionEnabled()) return false;
        if (sharePartyUrl() != null ? !sharePartyUrl().equals(that.sharePartyUrl()) : that.sharePartyUrl() != null)
            return false;
        if (useHomeFullSizeStartPartyButton() != that.useHomeFullSizeStartPartyButton()) return false;
        if (inMaintenance() != that.inMaintenance()) return false;
        // The final field returns its comparison directly instead of following the earlier
        // pattern, reaching true only if every preceding field matched.
        return showLicenseAgreementView() != null ? showLicenseAgreementView().equals(that.showLicenseAgreementView()) : that.showLicenseAgreementView() == null;

    }

    @Override
    public int hashCode() {
        // Starts the hash from the first field, with null contributing 0, in the same field order
        // as equals. Objects that are equal therefore produce the same hash.
        int result = autojoinTime() != null ? autojoinTime().hashCode() : 0;
        // Each step multiplies the running value by 31 and adds the next field's hash. For
        // example, autojoinTime 5 then a null endedPartyTTL gives 5, then 31 * 5 + 0 = 155. Large
        // values wrap around in int arithmetic without error.
        result = 31 * result + (endedPartyTTL() != null ? endedPartyTTL().hashCode() : 0);
        result = 31 * result + (partyPollingInterval() != null ? partyPollingInterval().hashCode() : 0);
        result = 31 * result + (partyUpdateInterval() != null ? partyUpdateInterval().hashCode() : 0);
        result = 31 * result + (maxPartyDistance() != null ? maxPartyDistance().hashCode() : 0);
        // Booleans contribute 1 for true and 0 for false, so flipping one flag changes the result.
        result = 31 * result + (hostServesVideoSegments() ? 1 : 0);
        result = 31 * result + (keystoneURI() != null ? keystoneURI().hashCode() : 0);
        result = 31 * result + (invitePopupActivated() ? 1 : 0);
        result = 31 * result + (btOffsetFileName() != null ? btOffsetFileName().hashCode() : 0);
        result = 31 * result + (deviceOffsetFileName() != null ? deviceOffsetFileName().hashCode() : 0);
        result = 31 * result + (wordsBlacklistFileName() != null ? wordsBlacklistFileName().hashCode() : 0);
        result = 31 * result + (spotlightKeywordsFileName() != null ? spotlightKeywordsFileName().hashCode() : 0);
        result = 31 * result + (noSegmentAutoSkipInMs() != null ? noSegmentAutoSkipInMs().hashCode() : 0);
        result = 31 * result + (nearbyPartyMaxDistanceInMeters() != null ? nearbyPartyMaxDistanceInMeters().hashCode() : 0);
        result = 31 * result + (bleLocalPartyMaxDistanceInMeters() != null ? bleLocalPartyMaxDistanceInMeters().hashCode() : 0);
        result = 31 * result + (musicLibraryMaxDistanceInMeters() != null ? musicLibraryMaxDistanceInMeters().hashCode() : 0);
        result = 31 * result + (isFacebookLoginEnabled() ? 1 : 0);
        result = 31 * result + (extraFacebookPermissions() != null ? extraFacebookPermissions().hashCode() : 0);
        result = 31 * result + (eventContainerItemCountCleaningThreshold() != null ? eventContainerItemCountCleaningThreshold().hashCode() : 0);
        result = 31 * result + (eventContainerItemCountCleaningKeepCount() != null ? eventContainerItemCountCleaningKeepCount().hashCode() : 0);
        result = 31 * result + (zalreTorParticipantKeepAliveTimeMs() != null ? zalreTorParticipantKeepAliveTimeMs().hashCode() : 0);
        result = 31 * result + (isYouTubeRedEnabled() ? 1 : 0);
        result = 31 * result + (isSoundCloudGoEnabled() ? 1 : 0);
        result = 31 * result + (isSoundCloudFreeOnDemandEnabled() ? 1 : 0);
        result = 31 * result + (isSoundCloudPremiumTabEnabled() ? 1 : 0);
        result = 31 * result + (minMsgBetweenEachUpgradeMsg() != null ? minMsgBetweenEachUpgradeMsg().hashCode() : 0);
        result = 31 * result + (onlineYTEExtractorScriptLocation() != null ? onlineYTEExtractorScriptLocation().hashCode() : 0);
        result = 31 * result + (onlineYTSearchScriptLocation() != null ? onlineYTSearchScriptLocation().hashCode() : 0);
        result = 31 * result + (timesyncThresholds() != null ? timesyncThresholds().hashCode() : 0);
        result = 31 * result + (paywallParams() != null ? paywallParams().hashCode() : 0);
        result = 31 * result + (partyDurationBeforeReview() != null ? partyDurationBeforeReview().hashCode() : 0);
        result = 31 * result + (stickerBot() != null ? stickerBot().hashCode() : 0);
        result = 31 * result + (syncPoorNotificationMs() != null ? syncPoorNotificationMs().hashCode() : 0);
        result = 31 * result + (autoSyncSweetSpotThresholds() != null ? autoSyncSweetSpotThresholds().hashCode() : 0);
        result = 31 * result + (expirationDownloadMs() != null ? expirationDownloadMs().hashCode() : 0);
        result = 31 * result + (ytCustomSearcherTimeoutMs() != null ? ytCustomSearcherTimeoutMs().hashCode() : 0);
        result = 31 * result + (socialSyncFailureNotifyDelay() != null ? socialSyncFailureNotifyDelay().hashCode() : 0);
        result = 31 * result + (experiments() != null ? experiments().hashCode() : 0);
        result = 31 * result + (dorneRaReferenceScoreWeights() != null ? dorneRaReferenceScoreWeights().hashCode() : 0);
        result = 31 * result + (hostDorneRaParam() != null ? hostDorneRaParam().hashCode() : 0);
        result = 31 * result + (dorneRaParam() != null ? dorneRaParam().hashCode() : 0);
        result = 31 * result + (awsKeys() != null ? awsKeys().hashCode() : 0);
        result = 31 * result + (maxNumberOfConnectedAmpStreams() != null ? maxNumberOfConnectedAmpStreams().hashCode() : 0);
        // The long is folded into an int by XOR-ing its high 32 bits into its low 32 bits before
        // the cast. For example, 300 has zero high bits, so it contributes 300.
        result = 31 * result + (int) (playerControllerPlayDebounceInMs() ^ (playerControllerPlayDebounceInMs() >>> 32));
        result = 31 * result + (appLimitationFlags() != null ? appLimitationFlags().hashCode() : 0);
        result = 31 * result + (socialLoginFlags() != null ? socialLoginFlags().hashCode() : 0);
        result = 31 * result + (adjustIAdTrackingEnabled() ? 1 : 0);
        result = 31 * result + (adjustIAdRefusedIDFATrackingEnabled() ? 1 : 0);
        result = 31 * result + (promptIDFAPermissionEnabled() ? 1 : 0);
        result = 31 * result + (sharePartyUrl() != null ? sharePartyUrl().hashCode() : 0);
        result = 31 * result + (useHomeFullSizeStartPartyButton() ? 1 : 0);
        result = 31 * result + (inMaintenance() ? 1 : 0);
        // The last field follows the same null-to-0 rule. Because Boolean's hashCode differs for
        // true and false, null, true and false give three distinct contributions.
        result = 31 * result + (showLicenseAgreementView() != null ? showLicenseAgreementView().hashCode() : 0);
        return result;
    }
}
