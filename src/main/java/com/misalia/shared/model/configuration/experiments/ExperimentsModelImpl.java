/*
 * Holds every experiment value of ExperimentsModel in one mutable bean: each of the 79 private
 * fields stays null until its setter runs, and an overriding getter reads it back unchanged. The
 * metadata sits on the getters, not on the fields. @ConfigInfo gives a label and an optional
 * collection, @DefaultValue gives a fallback, @ConfigItem and @DefaultProvider name provider
 * classes, and @ConditionalDefaultValue gives a fallback tied to platform, country, language or
 * application. equals and hashCode walk all 79 values through the getters in one fixed order,
 * while toString reads the fields directly. Adding a value means adding a field, setter, getter,
 * equals line, hashCode line and toString entry together.
 */
package com.misalia.shared.model.configuration.experiments;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.ConfigItem;
import com.misalia.shared.configuration.annotations.ConfigNotOverridable;
import com.misalia.shared.configuration.annotations.DefaultProvider;
import com.misalia.shared.configuration.annotations.DefaultValue;
import com.misalia.shared.configuration.defaults.ConditionalDefaultValue;
import com.misalia.shared.configuration.defaults.ConditionalDefaultValueProvider;
import com.misalia.shared.configuration.defaults.ConditionalDefaultValues;
import com.misalia.shared.configuration.defaults.DefaultApplication;
import com.misalia.shared.configuration.defaults.DefaultPlatform;
import com.misalia.shared.configuration.defaults.MultiPackagesPaywallConfigProvider;
import com.misalia.shared.configuration.defaults.PaywallDisabledDateRangesConfigProvider;
import com.misalia.shared.configuration.defaults.SimplifiedPaywallConfigProvider;
import com.misalia.shared.model.configuration.experiments.deleteaccount.DeleteAccountRetentionExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDisabledDateRanges;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDismissExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.MultiPackagesPaywallExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallBoosterOverrides;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperiment;
import com.misalia.shared.model.configuration.experiments.rating.RateAppAtNthAppStartExperiment;

public class ExperimentsModelImpl implements ExperimentsModel {
    // region Monetization Experiments
    // LEARN: Conditional Default Value Provider can limit the value of the Experiment to particular conditions
    @SuppressWarnings("NullableProblems") private BooleanExperiment useSimplifiedPaywall;
    /**
     * The simplified paywall variants for iOS and Android are separate fields of one type, so a
     * value set for iOS never shows through the Android getter. Both getters name
     * SimplifiedPaywallConfigProvider, but only the iOS getter declares conditional JSON defaults.
     */
    @SuppressWarnings("NullableProblems") private SimplifiedPaywallExperiment iOSSimplifiedPaywall;
    @SuppressWarnings("NullableProblems") private SimplifiedPaywallExperiment androidSimplifiedPaywall;
    /**
     * Both multi-package paywall fields share the type MultiPackagesPaywallExperiment and, on
     * their getters, the MultiPackagesPaywallConfigProvider item class. Neither getter declares a
     * label or a default, so each holds exactly what its setter stored.
     */
    @SuppressWarnings("NullableProblems") private MultiPackagesPaywallExperiment iOSMultiPackagesPaywall;
    @SuppressWarnings("NullableProblems") private MultiPackagesPaywallExperiment androidMultiPackagesPaywall;
    @SuppressWarnings("NullableProblems") private SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallBoosterOverrides;
    @SuppressWarnings("NullableProblems") private SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallAdjustOverrides;
    /**
     * The join variants reuse SimplifiedPaywallExperiment and the same provider class as
     * iOSSimplifiedPaywall and androidSimplifiedPaywall, but carry no conditional defaults. The US
     * iOS JSON declared on iOSSimplifiedPaywall therefore does not apply to them.
     */
    @SuppressWarnings("NullableProblems") private SimplifiedPaywallExperiment iOSJoinSimplifiedPaywall;
    @SuppressWarnings("NullableProblems") private SimplifiedPaywallExperiment androidJoinSimplifiedPaywall;
    /**
     * monetizationEnabled and the two paywallEnabled flags are independent BooleanExperiment
     * values. Nothing in this class combines them, so each getter reports its own flag even when
     * another of the three is off.
     */
    @SuppressWarnings("NullableProblems") private BooleanExperiment monetizationEnabled;
    @SuppressWarnings("NullableProblems") private BooleanExperiment paywallEnabledNewUsers;
    @SuppressWarnings("NullableProblems") private BooleanExperiment paywallEnabledOldUsers;
    @SuppressWarnings("NullableProblems") private PaywallDisabledDateRanges paywallDisabledDateRanges;
    @SuppressWarnings("NullableProblems") private BooleanExperiment canJoinPartiesForFree;
    @SuppressWarnings("NullableProblems") private BooleanExperiment canCreatePartiesForFree;
    /**
     * The only string literals declared for this value are "onboarding_end" as the plain default
     * and "onboarding_beginning" under the US iOS en/es condition. Both are free text in
     * annotations, so the compiler does not check them against anything.
     */
    @SuppressWarnings("NullableProblems") private StringExperiment paywallPositionExperiment;
    /**
     * Integer counts and frequencies sit beside the booleans. Through their getters' annotations,
     * promptPaywallAppLaunchFrequency defaults to 1 and numberOfChancesToInviteForFreeParties to
     * 0.
     */
    @SuppressWarnings("NullableProblems") private IntegerExperiment promptPaywallAppLaunchFrequency;
    @SuppressWarnings("NullableProblems") private IntegerExperiment numberOfChancesToInviteForFreeParties;
    @SuppressWarnings("NullableProblems") private PaywallDismissExperiment simplifiedPaywallDismiss;
    @SuppressWarnings("NullableProblems") private DeleteAccountRetentionExperiment deleteAccountRetention;
    /**
     * numberOfFreeParties and numberOfFreeJoinParties are kept as two fields, so the plain count
     * and the join count can be set to different values. Both getters declare a default of 1.
     */
    @SuppressWarnings("NullableProblems") private IntegerExperiment numberOfFreeParties;
    @SuppressWarnings("NullableProblems") private IntegerExperiment numberOfFreeJoinParties;
    /**
     * paywallBouncingArrowEnabled closes the monetization group. Its getter's label ties it to the
     * iOS simplified paywall, but nothing stored here links it to iOSSimplifiedPaywall.
     */
    @SuppressWarnings("NullableProblems") private BooleanExperiment paywallBouncingArrowEnabled;
    // endregion

    // region Music Services Experiments
    @SuppressWarnings("NullableProblems") private BooleanExperiment spotifyLocalGuestEnabled;
    @SuppressWarnings("NullableProblems") private BooleanExperiment soundcloudLocalGuestEnabled;
    @SuppressWarnings("NullableProblems") private BooleanExperiment deezerLocalGuestEnabled;
    /**
     * musicLibraryRemoteEnabled is the only value filed under the MusicLibrary collection, with no
     * declared default.
     */
    @SuppressWarnings("NullableProblems") private BooleanExperiment musicLibraryRemoteEnabled;
    /**
     * Four extractor booleans cover YDL and YTE, each for audio and for video. They are stored
     * independently, so any combination of the four can be on at once, and no check in this class
     * picks one over another.
     */
    @SuppressWarnings("NullableProblems") private BooleanExperiment useYDLExtractorForAudio;
    @SuppressWarnings("NullableProblems") private BooleanExperiment useYDLExtractorForVideo;
    @SuppressWarnings("NullableProblems") private BooleanExperiment useYTEExtractorForAudio;
    @SuppressWarnings("NullableProblems") private BooleanExperiment useYTEExtractorForVideo;
    /**
     * defaultYoutubeNativeMethod is the only string in the music group. Its getter defaults it to
     * "YDL", the same name that appears in the extractor flags' labels.
     */
    @SuppressWarnings("NullableProblems") private StringExperiment defaultYoutubeNativeMethod;
    /**
     * The guest and host native-player flags are separate fields, so guests and host can get
     * different values from one configuration.
     */
    @SuppressWarnings("NullableProblems") private BooleanExperiment useNativePlayerSpotifyGuests;
    @SuppressWarnings("NullableProblems") private BooleanExperiment useNativePlayerSpotifyHost;
    // endregion

    // region Autosync Experiments
    @SuppressWarnings("NullableProblems") private BooleanExperiment autoSyncInPartyEnabled;
    @SuppressWarnings("NullableProblems") private BooleanExperiment autoSyncButtonInOffsetPopupEnabled;
    @SuppressWarnings("NullableProblems") private BooleanExperiment multiDeviceAutoSyncEnabled;
    /**
     * autoSyncVolume is an IntegerExperiment whose getter declares 75. No range is enforced
     * anywhere in this class.
     */
    @SuppressWarnings("NullableProblems") private IntegerExperiment autoSyncVolume;
    // endregion

    //region Ratings Experiments
    @SuppressWarnings("NullableProblems") private IntegerExperiment minPartyDurationForFeedbackDialogInMs;
    /**
     * The feedback dialog thresholds mix units. minPartyDurationForFeedbackDialogInMs is in
     * milliseconds, minPartyCountFeedbackDialog is a count, and minDayCountFeedbackDialogInDays is
     * in days. All three are IntegerExperiment, so only the name tells a reader which unit to use.
     */
    @SuppressWarnings("NullableProblems") private IntegerExperiment minPartyCountFeedbackDialog;
    @SuppressWarnings("NullableProblems") private IntegerExperiment minDayCountFeedbackDialogInDays;
    @SuppressWarnings("NullableProblems") private BooleanExperiment feedbackDialogEnabled;
    /**
     * systemReviewCooldown defaults to -1 through its getter. Nothing here clamps or reinterprets
     * a negative value; it is returned as stored.
     */
    @SuppressWarnings("NullableProblems") private IntegerExperiment systemReviewCooldown;
    @SuppressWarnings("NullableProblems") private BooleanExperiment rateAfterPositiveFeedback;
    @SuppressWarnings("NullableProblems") private RateAppAtNthAppStartExperiment rateAppAtNthAppStart;
    // endregion

    // region General Experiments
    @SuppressWarnings("NullableProblems") private BooleanExperiment stickersEnabled;
    /**
     * initialWalletCoins, coinsRewardForHost and coinsRewardForInvite are held as DoubleExperiment
     * rather than IntegerExperiment. The sticker cooldown between them stays an integer in
     * milliseconds.
     */
    @SuppressWarnings("NullableProblems") private DoubleExperiment initialWalletCoins;
    @SuppressWarnings("NullableProblems") private IntegerExperiment minTimeBetweenEachStickerInMs;
    @SuppressWarnings("NullableProblems") private DoubleExperiment coinsRewardForHost;
    @SuppressWarnings("NullableProblems") private DoubleExperiment coinsRewardForInvite;
    @SuppressWarnings("NullableProblems") private CoinPackagesExperiment coinPackages;
    @SuppressWarnings("NullableProblems") private StickersPriceExperiment stickersPrice;
    @SuppressWarnings("NullableProblems") private IntegerExperiment giftIconAnimationDurationInMs;
    @SuppressWarnings("NullableProblems") private NoticeExperiment surveyNotice;
    @SuppressWarnings("NullableProblems") private NoticeExperiment facebookLoginNotice;
    @SuppressWarnings("NullableProblems") private NoticeExperiment autosyncNotice;
    @SuppressWarnings("NullableProblems") private NoticeExperiment deezerNowAvailableNotice;
    /**
     * Video chat has four independent flags, none with a declared default. Nothing here makes the
     * two auto-join flags depend on videoChatEnabled.
     */
    @SuppressWarnings("NullableProblems") private BooleanExperiment videoChatEnabled;
    @SuppressWarnings("NullableProblems") private BooleanExperiment useFakeVideoRoomWhileHostAlone;
    @SuppressWarnings("NullableProblems") private BooleanExperiment autoJoinVideoChatEnabled;
    @SuppressWarnings("NullableProblems") private BooleanExperiment autoJoinNearbyVideoChatEnabled;
    /**
     * chatEnabled and showBotMessagesInGlobalParties both declare true. maxSmallHeartsCount,
     * declared between them, defaults to 20.
     */
    @SuppressWarnings("NullableProblems") private BooleanExperiment chatEnabled;
    @SuppressWarnings("NullableProblems") private IntegerExperiment maxSmallHeartsCount;
    @SuppressWarnings("NullableProblems") private BooleanExperiment showBotMessagesInGlobalParties;
    @SuppressWarnings("NullableProblems") private BooleanExperiment liveQueryEnabled;
    /**
     * The getters from askForNotificationsAtBeginning through showFacebookContactsPermission share
     * the Onboarding collection. tutorialEnabled sits next to them but belongs to no collection.
     */
    @SuppressWarnings("NullableProblems") private BooleanExperiment tutorialEnabled;
    @SuppressWarnings("NullableProblems") private BooleanExperiment askForNotificationsAtBeginning;
    @SuppressWarnings("NullableProblems") private BooleanExperiment skipOnboardingEnabled;
    @SuppressWarnings("NullableProblems") private BooleanExperiment skipOnboardingOnFirstLaunch;
    @SuppressWarnings("NullableProblems") private BooleanExperiment useYoutubeSignInButton;
    @SuppressWarnings("NullableProblems") private BooleanExperiment showPhoneContactsPermission;
    @SuppressWarnings("NullableProblems") private BooleanExperiment showFacebookContactsPermission;
    /**
     * inAppNotificationDurationInMs and promptPushAppLaunchFrequency are integers. The second is
     * filed under the iOS collection with a default of -1, the same declared value as
     * systemReviewCooldown.
     */
    @SuppressWarnings("NullableProblems") private IntegerExperiment inAppNotificationDurationInMs;
    @SuppressWarnings("NullableProblems") private IntegerExperiment promptPushAppLaunchFrequency;
    /**
     * The three Player collection flags and autoFollowRemoteGuests carry labels but no declared
     * default.
     */
    @SuppressWarnings("NullableProblems") private BooleanExperiment useNativePlayerTimesync;
    @SuppressWarnings("NullableProblems") private BooleanExperiment localLanStreamingClientEnabled;
    @SuppressWarnings("NullableProblems") private BooleanExperiment guestStreamServerEnabled;
    @SuppressWarnings("NullableProblems") private BooleanExperiment autoFollowRemoteGuests;
    /**
     * idfaNotice is the last member in every listing here: the field block, the setters, the
     * getters, the final comparison in equals, the last factor in hashCode and the last toString
     * entry. A new member should keep the same position in all of them so the listings stay in
     * step.
     */
    @SuppressWarnings("NullableProblems") private  IDFAViewConfigurationExperiment idfaNotice;
    // endregion

    // region Setters
    public void setUseSimplifiedPaywall(BooleanExperiment useSimplifiedPaywall) {
        // Stores the argument as given, null included. A null makes the getter report the value as
        // unset, and equals treats it as matching another instance's null.
        this.useSimplifiedPaywall = useSimplifiedPaywall;
    }

    /**
     * The parameter name IOSSimplifiedPaywall differs from the field name by its first letter, so
     * it does not shadow the field and this. is optional here. In the other setters the names
     * match and this. is needed to reach the field.
     */
    public void setIOSSimplifiedPaywall(SimplifiedPaywallExperiment IOSSimplifiedPaywall) {
        this.iOSSimplifiedPaywall = IOSSimplifiedPaywall;
    }

    public void setAndroidSimplifiedPaywall(SimplifiedPaywallExperiment androidSimplifiedPaywall) {
        this.androidSimplifiedPaywall = androidSimplifiedPaywall;
    }

    public void setIOSMultiPackagesPaywall(MultiPackagesPaywallExperiment iOSMultiPackagesPaywall) {
        this.iOSMultiPackagesPaywall = iOSMultiPackagesPaywall;
    }

    public void setAndroidMultiPackagesPaywall(MultiPackagesPaywallExperiment androidMultiPackagesPaywall) {
        this.androidMultiPackagesPaywall = androidMultiPackagesPaywall;
    }

    public void setIOSSimplifiedPaywallBoosterOverrides(SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallBoosterOverrides) {
        this.iOSSimplifiedPaywallBoosterOverrides = iOSSimplifiedPaywallBoosterOverrides;
    }

    public void setIOSSimplifiedPaywallAdjustOverrides(SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallAdjustOverrides) {
        this.iOSSimplifiedPaywallAdjustOverrides = iOSSimplifiedPaywallAdjustOverrides;
    }

    public void setIOSJoinSimplifiedPaywall(SimplifiedPaywallExperiment iOSJoinSimplifiedPaywall) {
        this.iOSJoinSimplifiedPaywall = iOSJoinSimplifiedPaywall;
    }

    public void setAndroidJoinSimplifiedPaywall(SimplifiedPaywallExperiment androidJoinSimplifiedPaywall) {
        this.androidJoinSimplifiedPaywall = androidJoinSimplifiedPaywall;
    }

    /**
     * There is one setter per field, in field order. Each is a single assignment with no
     * validation, so negative counts, zero values and nulls all reach the getters unchanged.
     */
    public void setMonetizationEnabled(BooleanExperiment monetizationEnabled) {
        this.monetizationEnabled = monetizationEnabled;
    }

    public void setPaywallEnabledNewUsers(BooleanExperiment paywallEnabledNewUsers) {
        this.paywallEnabledNewUsers = paywallEnabledNewUsers;
    }

    public void setPaywallEnabledOldUsers(BooleanExperiment paywallEnabledOldUsers) {
        this.paywallEnabledOldUsers = paywallEnabledOldUsers;
    }

    public void setPaywallDisabledDateRanges(PaywallDisabledDateRanges paywallDisabledDateRanges) {
        this.paywallDisabledDateRanges = paywallDisabledDateRanges;
    }

    public void setCanJoinPartiesForFree(BooleanExperiment canJoinPartiesForFree) {
        this.canJoinPartiesForFree = canJoinPartiesForFree;
    }

    public void setCanCreatePartiesForFree(BooleanExperiment canCreatePartiesForFree) {
        this.canCreatePartiesForFree = canCreatePartiesForFree;
    }

    public void setPaywallPositionExperiment(StringExperiment paywallPositionExperiment) {
        this.paywallPositionExperiment = paywallPositionExperiment;
    }

    public void setPromptPaywallAppLaunchFrequency(IntegerExperiment promptPaywallAppLaunchFrequency) {
        this.promptPaywallAppLaunchFrequency = promptPaywallAppLaunchFrequency;
    }

    public void setNumberOfChancesToInviteForFreeParties(IntegerExperiment numberOfChancesToInviteForFreeParties) {
        this.numberOfChancesToInviteForFreeParties = numberOfChancesToInviteForFreeParties;
    }

    public void setSimplifiedPaywallDismiss(PaywallDismissExperiment simplifiedPaywallDismiss) {
        this.simplifiedPaywallDismiss = simplifiedPaywallDismiss;
    }

    public void setDeleteAccountRetention(DeleteAccountRetentionExperiment deleteAccountRetention) {
        this.deleteAccountRetention = deleteAccountRetention;
    }

    public void setNumberOfFreeParties(IntegerExperiment numberOfFreeParties) {
        this.numberOfFreeParties = numberOfFreeParties;
    }

    public void setNumberOfFreeJoinParties(IntegerExperiment numberOfFreeJoinParties) {
        this.numberOfFreeJoinParties = numberOfFreeJoinParties;
    }

    public void setPaywallBouncingArrowEnabled(BooleanExperiment paywallBouncingArrowEnabled) {
        this.paywallBouncingArrowEnabled = paywallBouncingArrowEnabled;
    }

    /**
     * Music service setters. Setting one local-guest or extractor flag leaves the others exactly
     * as they were.
     */
    public void setSpotifyLocalGuestEnabled(BooleanExperiment spotifyLocalGuestEnabled) {
        this.spotifyLocalGuestEnabled = spotifyLocalGuestEnabled;
    }

    public void setSoundcloudLocalGuestEnabled(BooleanExperiment soundcloudLocalGuestEnabled) {
        this.soundcloudLocalGuestEnabled = soundcloudLocalGuestEnabled;
    }

    public void setDeezerLocalGuestEnabled(BooleanExperiment deezerLocalGuestEnabled) {
        this.deezerLocalGuestEnabled = deezerLocalGuestEnabled;
    }

    public void setMusicLibraryRemoteEnabled(BooleanExperiment musicLibraryRemoteEnabled) {
        this.musicLibraryRemoteEnabled = musicLibraryRemoteEnabled;
    }

    public void setUseYDLExtractorForAudio(BooleanExperiment useYDLExtractorForAudio) {
        this.useYDLExtractorForAudio = useYDLExtractorForAudio;
    }

    public void setUseYDLExtractorForVideo(BooleanExperiment useYDLExtractorForVideo) {
        this.useYDLExtractorForVideo = useYDLExtractorForVideo;
    }

    public void setUseYTEExtractorForAudio(BooleanExperiment useYTEExtractorForAudio) {
        this.useYTEExtractorForAudio = useYTEExtractorForAudio;
    }

    public void setUseYTEExtractorForVideo(BooleanExperiment useYTEExtractorForVideo) {
        this.useYTEExtractorForVideo = useYTEExtractorForVideo;
    }

    public void setDefaultYoutubeNativeMethod(StringExperiment defaultYoutubeNativeMethod) {
        this.defaultYoutubeNativeMethod = defaultYoutubeNativeMethod;
    }

    public void setUseNativePlayerSpotifyGuests(BooleanExperiment useNativePlayerSpotifyGuests) {
        this.useNativePlayerSpotifyGuests = useNativePlayerSpotifyGuests;
    }

    public void setUseNativePlayerSpotifyHost(BooleanExperiment useNativePlayerSpotifyHost) {
        this.useNativePlayerSpotifyHost = useNativePlayerSpotifyHost;
    }

    public void setAutoSyncInPartyEnabled(BooleanExperiment autoSyncInPartyEnabled) {
        this.autoSyncInPartyEnabled = autoSyncInPartyEnabled;
    }

    public void setAutoSyncButtonInOffsetPopupEnabled(BooleanExperiment autoSyncButtonInOffsetPopupEnabled) {
        this.autoSyncButtonInOffsetPopupEnabled = autoSyncButtonInOffsetPopupEnabled;
    }

    public void setMultiDeviceAutoSyncEnabled(BooleanExperiment multiDeviceAutoSyncEnabled) {
        this.multiDeviceAutoSyncEnabled = multiDeviceAutoSyncEnabled;
    }

    /**
     * No bounds are applied. Whatever IntegerExperiment is passed is stored and later returned by
     * autoSyncVolume as it is.
     */
    public void setAutoSyncVolume(IntegerExperiment autoSyncVolume) {
        this.autoSyncVolume = autoSyncVolume;
    }

    /**
     * Ratings setters. The duration, count and day thresholds are set separately, so a caller can
     * change one without touching the others.
     */
    public void setMinPartyDurationForFeedbackDialogInMs(IntegerExperiment minPartyDurationForFeedbackDialogInMs) {
        this.minPartyDurationForFeedbackDialogInMs = minPartyDurationForFeedbackDialogInMs;
    }

    public void setMinPartyCountFeedbackDialog(IntegerExperiment minPartyCountFeedbackDialog) {
        this.minPartyCountFeedbackDialog = minPartyCountFeedbackDialog;
    }

    public void setMinDayCountFeedbackDialogInDays(IntegerExperiment minDayCountFeedbackDialogInDays) {
        this.minDayCountFeedbackDialogInDays = minDayCountFeedbackDialogInDays;
    }

    public void setFeedbackDialogEnabled(BooleanExperiment feedbackDialogEnabled) {
        this.feedbackDialogEnabled = feedbackDialogEnabled;
    }

    public void setSystemReviewCooldown(IntegerExperiment systemReviewCooldown) {
        this.systemReviewCooldown = systemReviewCooldown;
    }

    public void setRateAfterPositiveFeedback(BooleanExperiment rateAfterPositiveFeedback) {
        this.rateAfterPositiveFeedback = rateAfterPositiveFeedback;
    }

    public void setRateAppAtNthAppStart(RateAppAtNthAppStartExperiment rateAppAtNthAppStart) {
        this.rateAppAtNthAppStart = rateAppAtNthAppStart;
    }

    /**
     * General setters. Coin amounts, sticker cooldowns and notices are stored as passed, with no
     * cross-checks between them.
     */
    public void setStickersEnabled(BooleanExperiment stickersEnabled) {
        this.stickersEnabled = stickersEnabled;
    }

    public void setInitialWalletCoins(DoubleExperiment initialWalletCoins) {
        this.initialWalletCoins = initialWalletCoins;
    }

    public void setMinTimeBetweenEachStickerInMs(IntegerExperiment minTimeBetweenEachStickerInMs) {
        this.minTimeBetweenEachStickerInMs = minTimeBetweenEachStickerInMs;
    }

    public void setCoinsRewardForHost(DoubleExperiment coinsRewardForHost) {
        this.coinsRewardForHost = coinsRewardForHost;
    }

    public void setCoinsRewardForInvite(DoubleExperiment coinsRewardForInvite) {
        this.coinsRewardForInvite = coinsRewardForInvite;
    }

    public void setCoinPackages(CoinPackagesExperiment coinPackages) {
        this.coinPackages = coinPackages;
    }

    public void setStickersPrice(StickersPriceExperiment stickersPrice) {
        this.stickersPrice = stickersPrice;
    }

    public void setGiftIconAnimationDurationInMs(IntegerExperiment giftIconAnimationDurationInMs) {
        this.giftIconAnimationDurationInMs = giftIconAnimationDurationInMs;
    }

    public void setSurveyNotice(NoticeExperiment surveyNotice) {
        this.surveyNotice = surveyNotice;
    }

    public void setFacebookLoginNotice(NoticeExperiment facebookLoginNotice) {
        this.facebookLoginNotice = facebookLoginNotice;
    }

    public void setAutosyncNotice(NoticeExperiment autosyncNotice) {
        this.autosyncNotice = autosyncNotice;
    }

    public void setDeezerNowAvailableNotice(NoticeExperiment deezerNowAvailableNotice) {
        this.deezerNowAvailableNotice = deezerNowAvailableNotice;
    }

    public void setVideoChatEnabled(BooleanExperiment videoChatEnabled) {
        this.videoChatEnabled = videoChatEnabled;
    }

    public void setUseFakeVideoRoomWhileHostAlone(BooleanExperiment useFakeVideoRoomWhileHostAlone) {
        this.useFakeVideoRoomWhileHostAlone = useFakeVideoRoomWhileHostAlone;
    }

    public void setAutoJoinVideoChatEnabled(BooleanExperiment autoJoinVideoChatEnabled) {
        this.autoJoinVideoChatEnabled = autoJoinVideoChatEnabled;
    }

    public void setAutoJoinNearbyVideoChatEnabled(BooleanExperiment autoJoinNearbyVideoChatEnabled) {
        this.autoJoinNearbyVideoChatEnabled = autoJoinNearbyVideoChatEnabled;
    }

    public void setChatEnabled(BooleanExperiment chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public void setMaxSmallHeartsCount(IntegerExperiment maxSmallHeartsCount) {
        this.maxSmallHeartsCount = maxSmallHeartsCount;
    }

    public void setShowBotMessagesInGlobalParties(BooleanExperiment showBotMessagesInGlobalParties) {
        this.showBotMessagesInGlobalParties = showBotMessagesInGlobalParties;
    }

    public void setLiveQueryEnabled(BooleanExperiment liveQueryEnabled) {
        this.liveQueryEnabled = liveQueryEnabled;
    }

    public void setTutorialEnabled(BooleanExperiment tutorialEnabled) {
        this.tutorialEnabled = tutorialEnabled;
    }

    public void setAskForNotificationsAtBeginning(BooleanExperiment askForNotificationsAtBeginning) {
        this.askForNotificationsAtBeginning = askForNotificationsAtBeginning;
    }

    public void setSkipOnboardingEnabled(BooleanExperiment skipOnboardingEnabled) {
        this.skipOnboardingEnabled = skipOnboardingEnabled;
    }

    public void setSkipOnboardingOnFirstLaunch(BooleanExperiment skipOnboardingOnFirstLaunch) {
        this.skipOnboardingOnFirstLaunch = skipOnboardingOnFirstLaunch;
    }

    public void setUseYoutubeSignInButton(BooleanExperiment useYoutubeSignInButton) {
        this.useYoutubeSignInButton = useYoutubeSignInButton;
    }

    public void setShowPhoneContactsPermission(BooleanExperiment showPhoneContactsPermission) {
        this.showPhoneContactsPermission = showPhoneContactsPermission;
    }

    public void setShowFacebookContactsPermission(BooleanExperiment showFacebookContactsPermission) {
        this.showFacebookContactsPermission = showFacebookContactsPermission;
    }

    public void setInAppNotificationDurationInMs(IntegerExperiment inAppNotificationDurationInMs) {
        this.inAppNotificationDurationInMs = inAppNotificationDurationInMs;
    }

    public void setPromptPushAppLaunchFrequency(IntegerExperiment promptPushAppLaunchFrequency) {
        this.promptPushAppLaunchFrequency = promptPushAppLaunchFrequency;
    }

    public void setUseNativePlayerTimesync(BooleanExperiment useNativePlayerTimesync) {
        this.useNativePlayerTimesync = useNativePlayerTimesync;
    }

    public void setLocalLanStreamingClientEnabled(BooleanExperiment localLanStreamingClientEnabled) {
        this.localLanStreamingClientEnabled = localLanStreamingClientEnabled;
    }

    public void setGuestStreamServerEnabled(BooleanExperiment guestStreamServerEnabled) {
        this.guestStreamServerEnabled = guestStreamServerEnabled;
    }

    public void setAutoFollowRemoteGuests(BooleanExperiment autoFollowRemoteGuests) {
        this.autoFollowRemoteGuests = autoFollowRemoteGuests;
    }

    /**
     * This is the last setter. Like the rest, it replaces the previous reference rather than
     * merging into it.
     */
    public void setIdfaNotice(IDFAViewConfigurationExperiment idfaNotice) {
        this.idfaNotice = idfaNotice;
    }
    //endregion

    // region Getters
    @ConfigInfo("Use simplified paywall")
    @DefaultValue(booleanValue = true)
    @Override
    public BooleanExperiment useSimplifiedPaywall() {
        // Returns the field as set. The @DefaultValue of true above is metadata only, and this
        // body does not apply it.
        return this.useSimplifiedPaywall;
    }

    @ConfigItem(SimplifiedPaywallConfigProvider.class)
    @DefaultProvider(ConditionalDefaultValueProvider.class)
    @ConditionalDefaultValues({
            // This is the English entry. Its JSON is split over concatenated literals, which Java
            // folds into one compile-time constant as an annotation member requires, so no
            // variable or method call may be added to it. The embedded line breaks and spaces do
            // not matter to a JSON parser. The variant has one appVersion constraint, ratio 1,
            // package premium.weekly and three white size-16 advantages. Its bold size-34 title
            // uses a doubled backslash before n, which leaves a JSON newline escape in the text.
            // The subtitle has three %s placeholders, and the background has three colours.
            @ConditionalDefaultValue(
                    countryCodes = "US",
                    platform = DefaultPlatform.IOS,
                    languages = {"en"},
                    value = @DefaultValue(value = " {\n" +
                            "  \"name\": \"variant_6_7166_without_bold\",\n" +
                            "  \"constraints\": [\n" +
                            "   {\n" +
                            "    \"appVersion\": \">= 7.16.6\"\n" +
                            "   }\n" +
                            "  ],\n" +
                            "  \"ratio\": 1,\n" +
                            "  \"promotedBillingPackageId\": \"premium.weekly\",\n" +
                            "  \"advantages\": [\n" +
                            "   {\n" +
                            "    \"string\": \"Synchronize music on multiple devices!\",\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 16,\n" +
                            "     \"hexColor\": \"#ffffff\",\n" +
                            "     \"bold\": false\n" +
                            "    }\n" +
                            "   },\n" +
                            "   {\n" +
                            "    \"string\": \"Sync bluetooth speakers together!\",\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 16,\n" +
                            "     \"hexColor\": \"#ffffff\",\n" +
                            "     \"bold\": false\n" +
                            "    }\n" +
                            "   },\n" +
                            "   {\n" +
                            "    \"string\": \"Watch videos at the SAME TIME!\",\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 16,\n" +
                            "     \"hexColor\": \"#ffffff\",\n" +
                            "     \"bold\": false\n" +
                            "    }\n" +
                            "   }\n" +
                            "  ],\n" +
                            "  \"pageStyle\": {\n" +
                            "   \"backgroundStyle\": {\n" +
                            "    \"fileName\": \"paywall_variant_6\",\n" +
                            "    \"titlePosition\": \"BOTTOM\"\n" +
                            "   },\n" +
                            "   \"title\": {\n" +
                            "    \"string\": \"GET A FREE VIP\\nACCESS TODAY!\",\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 34,\n" +
                            "     \"hexColor\": \"#FFFFFF\",\n" +
                            "     \"bold\": true\n" +
                            "    },\n" +
                            "    \"numberOfLines\": 2\n" +
                            "   },\n" +
                            "   \"subtitle\": {\n" +
                            "    \"string\": \"Enjoy unlimited sync! Free for %s days, then %s / %s. Cancel anytime.\",\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 18,\n" +
                            "     \"hexColor\": \"#E5E5E5\",\n" +
                            "     \"bold\": false\n" +
                            "    },\n" +
                            "    \"numberOfLines\": 2\n" +
                            "   },\n" +
                            "   \"positiveButton\": {\n" +
                            "    \"string\": \"START FREE TRIAL\",\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 24,\n" +
                            "     \"hexColor\": \"#FFFFFF\",\n" +
                            "     \"bold\": true\n" +
                            "    },\n" +
                            "    \"stylizedString\": {\n" +
                            "     \"string\": \"START FREE TRIAL\",\n" +
                            "     \"fontStyle\": {\n" +
                            "      \"size\": 24,\n" +
                            "      \"hexColor\": \"#FFFFFF\",\n" +
                            "      \"bold\": true\n" +
                            "     }\n" +
                            "    },\n" +
                            "    \"backgroundColor\": [\n" +
                            "     \"#6AAFE1\"\n" +
                            "    ]\n" +
                            "   },\n" +
                            "   \"skipButton\": {\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 16,\n" +
                            "     \"hexColor\": \"#bfbfbf\",\n" +
                            "     \"bold\": false\n" +
                            "    }\n" +
                            "   },\n" +
                            "   \"restoreButton\": {\n" +
                            "    \"stringPosition\": \"BOTTOM\",\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 12,\n" +
                            "     \"hexColor\": \"#e2e2e2\",\n" +
                            "     \"bold\": false\n" +
                            "    }\n" +
                            "   },\n" +
                            "   \"legalNote\": {\n" +
                            "    \"string\": \"Payment will be charged on your iTunes Account at confirmation of purchase. Subscription automatically renews unless auto-renew is turned off at least 24 hours before the end of the current period. Your account will be charged for renewal in accordance with your plan, within 24-hours prior to the end of the current period. You can manage or turn off auto-renew in your Apple ID account settings any time after purchase. Any unused portion of the free trial period will be forfeited when purchasing a subscription.\",\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 8,\n" +
                            "     \"hexColor\": \"#FFFFFF\",\n" +
                            "     \"bold\": false\n" +
                            "    },\n" +
                            "    \"stringPosition\": \"BOTTOM\"\n" +
                            "   },\n" +
                            "   \"backgroundColor\": [\n" +
                            "    \"#46859B\",\n" +
                            "    \"#1C3643\",\n" +
                            "    \"#0C1821\"\n" +
                            "   ]\n" +
                            "  }\n" +
                            " }")),
            @ConditionalDefaultValue(
                    countryCodes = "US",
                    platform = DefaultPlatform.IOS,
                    languages = {"es"},
                    value = @DefaultValue(value = " {\n" +
                            "  \"name\": \"variant_6_7166_without_bold\",\n" +
                            "  \"constraints\": [\n" +
                            "   {\n" +
                            "    \"appVersion\": \">= 7.16.6\"\n" +
                            "   }\n" +
                            "  ],\n" +
                            "  \"ratio\": 1,\n" +
                            "  \"promotedBillingPackageId\": \"premium.weekly\",\n" +
                            "  \"advantages\": [\n" +
                            "   {\n" +
                            "    \"string\": \"¡Sincroniza música en múltiples dispositivos!\",\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 16,\n" +
                            "     \"hexColor\": \"#ffffff\",\n" +
                            "     \"bold\": false\n" +
                            "    }\n" +
                            "   },\n" +
                            "   {\n" +
                            "    \"string\": \"¡Sincroniza múltiples altavoces bluetooth!\",\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 16,\n" +
                            "     \"hexColor\": \"#ffffff\",\n" +
                            "     \"bold\": false\n" +
                            "    }\n" +
                            "   },\n" +
                            "   {\n" +
                            "    \"string\": \"¡Mira videos al MISMO TIEMPO!\",\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 16,\n" +
                            "     \"hexColor\": \"#ffffff\",\n" +
                            "     \"bold\": false\n" +
                            "    }\n" +
                            "   }\n" +
                            "  ],\n" +
                            "  \"pageStyle\": {\n" +
                            "   \"backgroundStyle\": {\n" +
                            "    \"fileName\": \"paywall_variant_6\",\n" +
                            "    \"titlePosition\": \"BOTTOM\"\n" +
                            "   },\n" +
                            "   \"title\": {\n" +
                            "    \"string\": \"¡OBTEN UN ACCESO VIP GRATUITO HOY!\",\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 34,\n" +
                            "     \"hexColor\": \"#FFFFFF\",\n" +
                            "     \"bold\": true\n" +
                            "    },\n" +
                            "    \"numberOfLines\": 2\n" +
                            "   },\n" +
                            "   \"subtitle\": {\n" +
                            "    \"string\": \"¡Disfruta de una sincronización ilimitada! Gratis por %s días, luego %s / %s. Puedes cancelar en cualquier momento.\",\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 18,\n" +
                            "     \"hexColor\": \"#E5E5E5\",\n" +
                            "     \"bold\": false\n" +
                            "    },\n" +
                            "    \"numberOfLines\": 2\n" +
                            "   },\n" +
                            "   \"positiveButton\": {\n" +
                            "    \"string\": \"EMPEZAR PRUEBA GRATUITA\",\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 16,\n" +
                            "     \"hexColor\": \"#FFFFFF\",\n" +
                            "     \"bold\": true\n" +
                            "    },\n" +
                            "    \"stylizedString\": {\n" +
                            "     \"string\": \"EMPIEZA LA PRUEBA GRATUITA\",\n" +
                            "     \"fontStyle\": {\n" +
                            "      \"size\": 16,\n" +
                            "      \"hexColor\": \"#FFFFFF\",\n" +
                            "      \"bold\": true\n" +
                            "     }\n" +
                            "    },\n" +
                            "    \"backgroundColor\": [\n" +
                            "     \"#6AAFE1\"\n" +
                            "    ]\n" +
                            "   },\n" +
                            "   \"skipButton\": {\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 16,\n" +
                            "     \"hexColor\": \"#bfbfbf\",\n" +
                            "     \"bold\": false\n" +
                            "    }\n" +
                            "   },\n" +
                            "   \"restoreButton\": {\n" +
                            "    \"stringPosition\": \"BOTTOM\",\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 12,\n" +
                            "     \"hexColor\": \"#e2e2e2\",\n" +
                            "     \"bold\": false\n" +
                            "    }\n" +
                            "   },\n" +
                            "   \"legalNote\": {\n" +
                            "    \"string\": \"El pago se cargará en tu cuenta de iTunes al confirmar la compra. La suscripción se renovará automáticamente a menos que se desactive la renovación automática al menos 24 horas antes del final del período actual. Se realizará el cargo de la renovación en tu cuenta de acuerdo a tu plan, dentro de las 24 horas previas al final del período actual. Puedes administrar o desactivar la renovación automática en la configuración de tu cuenta de ID de Apple en cualquier momento después de la compra.\",\n" +
                            "    \"fontStyle\": {\n" +
                            "     \"size\": 8,\n" +
                            "     \"hexColor\": \"#FFFFFF\",\n" +
                            "     \"bold\": false\n" +
                            "    },\n" +
                            "    \"stringPosition\": \"BOTTOM\"\n" +
                            "   },\n" +
                            "   \"backgroundColor\": [\n" +
                            "    \"#46859B\",\n" +
                            "    \"#1C3643\",\n" +
                            "    \"#0C1821\"\n" +
                            "   ]\n" +
                            "  }\n" +
                            " }"))
    })
    @Override
    public SimplifiedPaywallExperiment iOSSimplifiedPaywall() {
        // The Spanish entry above keeps the English entry's name, constraint, ratio, promoted
        // package, background file, button colour and three background colours. Its title has no
        // explicit line break, and its positive button text is size 16 instead of 24. The accented
        // characters are written straight into the literals, so the compiler must read this file
        // in the encoding it was saved in, or the stored text changes. Its subtitle also carries
        // three %s placeholders.
        return this.iOSSimplifiedPaywall;
    }

    /**
     * The Android counterpart declares only the provider class: no label and no default,
     * conditional or not. It returns whatever the setter stored.
     */
    @ConfigItem(SimplifiedPaywallConfigProvider.class)
    @Override
    public SimplifiedPaywallExperiment androidSimplifiedPaywall() {
        return androidSimplifiedPaywall;
    }

    /**
     * The iOS and Android multi-package paywalls share one provider class and declare no defaults.
     * The two getters differ only in which field they return.
     */
    @ConfigItem(MultiPackagesPaywallConfigProvider.class)
    @Override
    public MultiPackagesPaywallExperiment iOSMultiPackagesPaywall() {
        return iOSMultiPackagesPaywall;
    }

    @ConfigItem(MultiPackagesPaywallConfigProvider.class)
    @Override
    public MultiPackagesPaywallExperiment androidMultiPackagesPaywall() {
        return androidMultiPackagesPaywall;
    }

    @ConfigNotOverridable
    @Override
    public SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallBoosterOverrides() {
        return iOSSimplifiedPaywallBoosterOverrides;
    }

    @ConfigNotOverridable
    @Override
    public SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallAdjustOverrides() {
        return iOSSimplifiedPaywallAdjustOverrides;
    }

    /**
     * The join paywalls reuse SimplifiedPaywallConfigProvider but, unlike iOSSimplifiedPaywall,
     * declare no conditional JSON.
     */
    @ConfigItem(SimplifiedPaywallConfigProvider.class)
    @Override
    public SimplifiedPaywallExperiment iOSJoinSimplifiedPaywall() {
        return iOSJoinSimplifiedPaywall;
    }

    @ConfigItem(SimplifiedPaywallConfigProvider.class)
    @Override
    public SimplifiedPaywallExperiment androidJoinSimplifiedPaywall() {
        return androidJoinSimplifiedPaywall;
    }

    /**
     * Declares a plain default of true, with no condition and no provider.
     */
    @ConfigInfo("Monetization enabled")
    @DefaultValue(booleanValue = true)
    @Override
    public BooleanExperiment monetizationEnabled() {
        return monetizationEnabled;
    }

    @ConfigInfo("Paywall enabled for new users")
    @DefaultProvider(ConditionalDefaultValueProvider.class)
    @DefaultValue
    @ConditionalDefaultValue(
            countryCodes = "US",
            platform = DefaultPlatform.IOS,
            languages = {"en", "es"},
            value = @DefaultValue(booleanValue = true))
    @Override
    public BooleanExperiment paywallEnabledNewUsers() {
        return paywallEnabledNewUsers;
    }

    @ConfigInfo("Paywall enabled for old users")
    @DefaultValue
    @Override
    public BooleanExperiment paywallEnabledOldUsers() {
        return paywallEnabledOldUsers;
    }

    @ConfigInfo("If user installed in one of those date ranges, then they'll never get a Paywall")
    @ConfigItem(PaywallDisabledDateRangesConfigProvider.class)
    @ConfigNotOverridable
    @DefaultValue
    @Override
    public PaywallDisabledDateRanges paywallDisabledDateRanges() {
        return paywallDisabledDateRanges;
    }

    /**
     * Joining is declared free by default with no condition. Creating, below, has a US iOS
     * exception, and the two flags are stored independently.
     */
    @ConfigInfo("Parties can be joined for free")
    @DefaultValue(booleanValue = true)
    @Override
    public BooleanExperiment canJoinPartiesForFree() {
        return canJoinPartiesForFree;
    }

    /**
     * The plain default is true, overridden to false for country US, platform IOS and language en
     * or es. Example: US, iOS, en matches and declares false. US Android, or iOS with language de,
     * does not match and keeps true. paywallEnabledNewUsers has the same condition but declares
     * true under it.
     */
    @ConfigInfo("Parties can be created for free")
    @DefaultProvider(ConditionalDefaultValueProvider.class)
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(
            countryCodes = "US",
            platform = DefaultPlatform.IOS,
            languages = {"en", "es"},
            value = @DefaultValue(booleanValue = false))
    @Override
    public BooleanExperiment canCreatePartiesForFree() {
        return canCreatePartiesForFree;
    }

    /**
     * This getter uses the same condition as the two above, here on a string. The plain default is
     * "onboarding_end", and US iOS with language en or es declares "onboarding_beginning".
     */
    @ConfigInfo("Paywall position")
    @DefaultProvider(ConditionalDefaultValueProvider.class)
    @DefaultValue(value = "onboarding_end")
    @ConditionalDefaultValue(
            countryCodes = "US",
            platform = DefaultPlatform.IOS,
            languages = {"en", "es"},
            value = @DefaultValue(value = "onboarding_beginning"))
    @Override
    public StringExperiment paywallPositionExperiment() {
        return paywallPositionExperiment;
    }

    /**
     * Declares a default of 1 with no condition. The integer comes back inside whatever
     * IntegerExperiment the setter stored.
     */
    @ConfigInfo("Frequency of paywall prompt on app launch")
    @DefaultValue(intValue = 1)
    @Override
    public IntegerExperiment promptPaywallAppLaunchFrequency() {
        return promptPaywallAppLaunchFrequency;
    }

    /**
     * Declares a default of 0, the only zero integer default in this class.
     */
    @ConfigInfo("Number of chances to share the app to get free parties")
    @DefaultValue(intValue = 0)
    @Override
    public IntegerExperiment numberOfChancesToInviteForFreeParties() {
        return numberOfChancesToInviteForFreeParties;
    }

    @ConfigNotOverridable
    @Override
    public PaywallDismissExperiment simplifiedPaywallDismiss() {
        return simplifiedPaywallDismiss;
    }

    @ConfigNotOverridable
    @Override
    public DeleteAccountRetentionExperiment deleteAccountRetention() {
        return deleteAccountRetention;
    }

    /**
     * Both free-party counts default to 1 with no condition. This count and the join count below
     * are separate values and can differ.
     */
    @ConfigInfo("Number of free parties before showing paywall")
    @DefaultValue(intValue = 1)
    @Override
    public IntegerExperiment numberOfFreeParties() {
        return numberOfFreeParties;
    }

    @ConfigInfo("Number of free join parties before showing paywall")
    @DefaultValue(intValue = 1)
    @Override
    public IntegerExperiment numberOfFreeJoinParties() {
        return numberOfFreeJoinParties;
    }

    @ConfigInfo("Bouncing arrow on iOS simplified paywall")
    @DefaultValue
    @Override
    public BooleanExperiment paywallBouncingArrowEnabled() {
        return paywallBouncingArrowEnabled;
    }

    /**
     * This service's local-guest flag is filed under its own collection and has no declared
     * default.
     */
    @ConfigInfo(collection = "Spotify", value = "Spotify enabled for local guests")
    @Override
    public BooleanExperiment spotifyLocalGuestEnabled() {
        return spotifyLocalGuestEnabled;
    }

    @ConfigInfo(collection = "SoundCloud", value = "SoundCloud enabled for local guests")
    @Override
    public BooleanExperiment soundcloudLocalGuestEnabled() {
        return soundcloudLocalGuestEnabled;
    }

    @ConfigInfo(collection = "Deezer", value = "Deezer enabled for local guests")
    @Override
    public BooleanExperiment deezerLocalGuestEnabled() {
        return deezerLocalGuestEnabled;
    }

    /**
     * Filed under the MusicLibrary collection, with no declared default.
     */
    @ConfigInfo(collection = "MusicLibrary", value = "Remote MusicLibrary for guests enabled")
    @Override
    public BooleanExperiment musicLibraryRemoteEnabled() {
        return musicLibraryRemoteEnabled;
    }

    /**
     * The four YDL and YTE getters share the YouTube collection and declare no default. Each
     * returns its own flag, and nothing here stops two of them from being on for the same media
     * kind.
     */
    @ConfigInfo(collection = "YouTube", value = "YDL for audio")
    @Override
    public BooleanExperiment useYDLExtractorForAudio() {
        return useYDLExtractorForAudio;
    }

    @ConfigInfo(collection = "YouTube", value = "YDL for video")
    @Override
    public BooleanExperiment useYDLExtractorForVideo() {
        return useYDLExtractorForVideo;
    }

    @ConfigInfo(collection = "YouTube", value = "YTE for audio")
    @Override
    public BooleanExperiment useYTEExtractorForAudio() {
        return useYTEExtractorForAudio;
    }

    @ConfigInfo(collection = "YouTube", value = "YTE for video")
    @Override
    public BooleanExperiment useYTEExtractorForVideo() {
        return useYTEExtractorForVideo;
    }

    /**
     * Defaults to "YDL", one of the two names used by the extractor flags. The label spans two
     * concatenated literals that fold into one constant.
     */
    @ConfigInfo(collection = "YouTube", value = "Default method of playing songs if segments are unavailable for a"
            + " party (host uses YDL or YTE)")
    @DefaultValue(value = "YDL")
    @Override
    public StringExperiment defaultYoutubeNativeMethod() {
        return defaultYoutubeNativeMethod;
    }

    /**
     * Guest and host native playback are separate getters in the same collection as the
     * local-guest flag above. Neither declares a default.
     */
    @ConfigInfo(collection = "Spotify", value = "Native spotify playback for guests")
    @Override
    public BooleanExperiment useNativePlayerSpotifyGuests() {
        return useNativePlayerSpotifyGuests;
    }

    @ConfigInfo(collection = "Spotify", value = "Native spotify playback for host")
    @Override
    public BooleanExperiment useNativePlayerSpotifyHost() {
        return useNativePlayerSpotifyHost;
    }

    @ConfigInfo("AutoSync in party")
    @DefaultValue
    @Override
    public BooleanExperiment autoSyncInPartyEnabled() {
        return autoSyncInPartyEnabled;
    }

    /**
     * Declares true with no condition, independent of the in-party autosync flag above.
     */
    @ConfigInfo("AutoSync button in offset popup")
    @DefaultValue(booleanValue = true)
    @Override
    public BooleanExperiment autoSyncButtonInOffsetPopupEnabled() {
        return autoSyncButtonInOffsetPopupEnabled;
    }

    @ConfigInfo("Multi device auto sync")
    @DefaultValue
    @Override
    public BooleanExperiment multiDeviceAutoSyncEnabled() {
        return multiDeviceAutoSyncEnabled;
    }

    /**
     * Defaults to 75. The label contains a trademark sign, a non-ASCII character that depends on
     * the file's source encoding just as the Spanish text does.
     */
    @ConfigInfo("Volume set automatically when staring the AutoSync™")
    @DefaultValue(intValue = 75)
    @Override
    public IntegerExperiment autoSyncVolume() {
        return autoSyncVolume;
    }

    /**
     * Defaults to 360000. Read in milliseconds as the name says, that is 360000 / 1000 = 360
     * seconds, or six minutes.
     */
    @ConfigInfo("Min party duration for prompting feedback dialog")
    @DefaultValue(intValue = 360000)
    @Override
    public IntegerExperiment minPartyDurationForFeedbackDialogInMs() {
        return minPartyDurationForFeedbackDialogInMs;
    }

    /**
     * Defaults to 5 parties, and the getter below defaults to 2 days. These are separate
     * experiments, and nothing here says whether both thresholds or either one must be met.
     */
    @ConfigInfo("Number of parties between prompting feedback dialog")
    @DefaultValue(intValue = 5)
    @Override
    public IntegerExperiment minPartyCountFeedbackDialog() {
        return minPartyCountFeedbackDialog;
    }

    @ConfigInfo("Number of days between prompting feedback dialog")
    @DefaultValue(intValue = 2)
    @Override
    public IntegerExperiment minDayCountFeedbackDialogInDays() {
        return minDayCountFeedbackDialogInDays;
    }

    /**
     * Enabled by default with no condition.
     */
    @ConfigInfo("Feedback dialog enabled")
    @DefaultValue(booleanValue = true)
    @Override
    public BooleanExperiment feedbackDialogEnabled() {
        return feedbackDialogEnabled;
    }

    /**
     * Filed under the iOS collection with a default of -1. Like promptPushAppLaunchFrequency, the
     * negative value is returned as stored.
     */
    @ConfigInfo(collection = "iOS", value = "System Review Cooldown")
    @DefaultValue(intValue = -1)
    @Override
    public IntegerExperiment systemReviewCooldown() {
        return systemReviewCooldown;
    }

    @ConfigInfo("Rate after positive feedback")
    @DefaultValue
    @Override
    public BooleanExperiment rateAfterPositiveFeedback() {
        return rateAfterPositiveFeedback;
    }

    @Override
    public RateAppAtNthAppStartExperiment rateAppAtNthAppStart() {
        return rateAppAtNthAppStart;
    }

    @ConfigInfo("Stickers enabled")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(
        application = DefaultApplication.KARAOKE,
        value = @DefaultValue(booleanValue = false)
    )
    @Override
    public BooleanExperiment stickersEnabled() {
        return stickersEnabled;
    }

    /**
     * Defaults to 100, and to 150 for the KARAOKE application. Both are written with the
     * doubleValue member, matching the DoubleExperiment type.
     */
    @ConfigInfo("Initial coin amount in wallet when joining party")
    @DefaultValue(doubleValue = 100)
    @ConditionalDefaultValue(
        application = DefaultApplication.KARAOKE,
        value = @DefaultValue(doubleValue = 150)
    )
    @Override
    public DoubleExperiment initialWalletCoins() {
        return initialWalletCoins;
    }

    /**
     * Defaults to 60000, which is 60000 / 1000 = 60 seconds if read in milliseconds as the name
     * says.
     */
    @ConfigInfo("Cooldown between each sticker send in ms")
    @DefaultValue(intValue = 60000)
    @Override
    public IntegerExperiment minTimeBetweenEachStickerInMs() {
        return minTimeBetweenEachStickerInMs;
    }

    /**
     * The host reward defaults to 10 and the invite reward below to 100. Both are doubles with no
     * condition.
     */
    @ConfigInfo("Coins rewarded to host")
    @DefaultValue(doubleValue = 10)
    @Override
    public DoubleExperiment coinsRewardForHost() {
        return coinsRewardForHost;
    }

    @ConfigInfo("Coins rewarded for invite")
    @DefaultValue(doubleValue = 100)
    @Override
    public DoubleExperiment coinsRewardForInvite() {
        return coinsRewardForInvite;
    }

    @ConfigNotOverridable
    @Override
    public CoinPackagesExperiment coinPackages() {
        return coinPackages;
    }

    @ConfigNotOverridable
    @Override
    public StickersPriceExperiment stickersPrice() {
        return stickersPrice;
    }

    /**
     * Defaults to 5000, which is five seconds in milliseconds.
     */
    @ConfigInfo("Length of the gift icon animation (pulse)")
    @DefaultValue(intValue = 5000)
    @Override
    public IntegerExperiment giftIconAnimationDurationInMs() {
        return giftIconAnimationDurationInMs;
    }

    @ConfigNotOverridable
    @Override
    public NoticeExperiment surveyNotice() {
        return surveyNotice;
    }

    @ConfigNotOverridable
    @Override
    public NoticeExperiment facebookLoginNotice() {
        return facebookLoginNotice;
    }

    @ConfigNotOverridable
    @Override
    public NoticeExperiment autosyncNotice() {
        return autosyncNotice;
    }

    @ConfigNotOverridable
    @Override
    public NoticeExperiment deezerNowAvailableNotice() {
        return deezerNowAvailableNotice;
    }

    /**
     * The video chat getters declare labels but no defaults.
     */
    @ConfigInfo("Is video chat feature enabled")
    @Override
    public BooleanExperiment videoChatEnabled() {
        return videoChatEnabled;
    }

    /**
     * The label spans two concatenated literals that fold into one constant string.
     */
    @ConfigInfo("Should host show a fake room while alone in the party and create the party once someone else "
            + "connects")
    @Override
    public BooleanExperiment useFakeVideoRoomWhileHostAlone() {
        return useFakeVideoRoomWhileHostAlone;
    }

    @ConfigInfo("Is auto-join enabled")
    @Override
    public BooleanExperiment autoJoinVideoChatEnabled() {
        return autoJoinVideoChatEnabled;
    }

    @ConfigInfo("Is auto-join nearby enabled")
    @Override
    public BooleanExperiment autoJoinNearbyVideoChatEnabled() {
        return autoJoinNearbyVideoChatEnabled;
    }

    /**
     * Chat defaults to true with no condition.
     */
    @ConfigInfo("Users can send chat messages")
    @DefaultValue(booleanValue = true)
    @Override
    public BooleanExperiment chatEnabled() {
        return chatEnabled;
    }

    /**
     * Defaults to 20, the cap its label gives for small hearts shown alongside a large one.
     */
    @ConfigInfo("Maximum number of small hearts displayed in addition to a large one")
    @DefaultValue(intValue = 20)
    @Override
    public IntegerExperiment maxSmallHeartsCount() {
        return maxSmallHeartsCount;
    }

    /**
     * Defaults to true with no condition.
     */
    @ConfigInfo("Show bot messages in global parties")
    @DefaultValue(booleanValue = true)
    @Override
    public BooleanExperiment showBotMessagesInGlobalParties() {
        return showBotMessagesInGlobalParties;
    }

    /**
     * Neither the live query flag nor the tutorial flag below has a default, and neither belongs
     * to a collection.
     */
    @ConfigInfo("Live Query enabled")
    @Override
    public BooleanExperiment liveQueryEnabled() {
        return liveQueryEnabled;
    }

    @ConfigInfo("Tutorial enabled")
    @Override
    public BooleanExperiment tutorialEnabled() {
        return tutorialEnabled;
    }

    /**
     * Onboarding collection. Asking for notifications, and allowing a skip below, both default to
     * true. The four onboarding getters after them declare no default.
     */
    @ConfigInfo(collection = "Onboarding", value = "Ask for notifications at beginning")
    @DefaultValue(booleanValue = true)
    @Override
    public BooleanExperiment askForNotificationsAtBeginning() {
        return askForNotificationsAtBeginning;
    }

    @ConfigInfo(collection = "Onboarding", value = "Skip onboarding allowed")
    @DefaultValue(booleanValue = true)
    @Override
    public BooleanExperiment skipOnboardingEnabled() {
        return skipOnboardingEnabled;
    }

    @ConfigInfo(collection = "Onboarding", value = "Skip onboarding on first launch")
    @Override
    public BooleanExperiment skipOnboardingOnFirstLaunch() {
        return skipOnboardingOnFirstLaunch;
    }

    @ConfigInfo(collection = "Onboarding", value = "Use YouTube sign-in button")
    @Override
    public BooleanExperiment useYoutubeSignInButton() {
        return useYoutubeSignInButton;
    }

    @ConfigInfo(collection = "Onboarding", value = "Show phone contacts permission screen")
    @Override
    public BooleanExperiment showPhoneContactsPermission() {
        return showPhoneContactsPermission;
    }

    @ConfigInfo(collection = "Onboarding", value = "Show Facebook contacts permission screen")
    @Override
    public BooleanExperiment showFacebookContactsPermission() {
        return showFacebookContactsPermission;
    }

    /**
     * Defaults to 10000, which is ten seconds in milliseconds.
     */
    @ConfigInfo("In-app notification duration, in ms")
    @DefaultValue(intValue = 10000)
    @Override
    public IntegerExperiment inAppNotificationDurationInMs() {
        return inAppNotificationDurationInMs;
    }

    /**
     * iOS collection with a default of -1, the same declared value as systemReviewCooldown.
     */
    @ConfigInfo(collection = "iOS", value = "Prompt push app launch frequency")
    @DefaultValue(intValue = -1)
    @Override
    public IntegerExperiment promptPushAppLaunchFrequency() {
        return promptPushAppLaunchFrequency;
    }

    /**
     * The Player collection flags declare no default.
     */
    @ConfigInfo(collection = "Player", value = "Use native player timesync instead of core's")
    @Override
    public BooleanExperiment useNativePlayerTimesync() {
        return useNativePlayerTimesync;
    }

    @ConfigInfo(collection = "Player", value = "Local lan streaming enabled")
    @Override
    public BooleanExperiment localLanStreamingClientEnabled() {
        return localLanStreamingClientEnabled;
    }

    @ConfigInfo(collection = "Player", value = "Start stream server for guests")
    @Override
    public BooleanExperiment guestStreamServerEnabled() {
        return guestStreamServerEnabled;
    }

    /**
     * No collection and no default.
     */
    @ConfigInfo("Auto-follow applies to remote participants as well as nearby ones")
    @Override
    public BooleanExperiment autoFollowRemoteGuests() {
        return autoFollowRemoteGuests;
    }

    @ConfigNotOverridable
    @Override
    public IDFAViewConfigurationExperiment idfaNotice() {
        return idfaNotice;
    }

    // endregion


    // region equals, hashcode, toString
    @Override
    public boolean equals(Object o) {
        // Identity shortcut: an instance always equals itself, including a subclass instance that
        // the class check below would reject.
        if (this == o) return true;
        // Compares against the literal ExperimentsModelImpl.class rather than this.getClass().
        // Only exact instances of this class get past this line, so a subclass instance, or
        // another ExperimentsModel implementation holding the same values, is never equal.
        if (o == null || ExperimentsModelImpl.class != o.getClass()) return false;

        // The cast cannot fail once the exact class has matched on the line above.
        ExperimentsModelImpl that = (ExperimentsModelImpl) o;

        // Each line follows one null-tolerant pattern. If this side is non-null, its equals
        // decides; otherwise the other side must also be null. Example: both null moves on, this
        // null with that set returns false, and both set defers to the experiment type's own
        // equals. Values are read through the getters, and the first mismatch returns false at
        // once, so the order only affects how soon a difference is found.
        if (useSimplifiedPaywall() != null ? !useSimplifiedPaywall().equals(that.useSimplifiedPaywall()) : that.useSimplifiedPaywall() != null) return false;
        if (iOSSimplifiedPaywall() != null ? !iOSSimplifiedPaywall().equals(that.iOSSimplifiedPaywall()) : that.iOSSimplifiedPaywall() != null) return false;
        if (androidSimplifiedPaywall() != null ? !androidSimplifiedPaywall().equals(that.androidSimplifiedPaywall()) : that.androidSimplifiedPaywall() != null) return false;
        if (iOSMultiPackagesPaywall() != null ? !iOSMultiPackagesPaywall().equals(that.iOSMultiPackagesPaywall()) : that.iOSMultiPackagesPaywall() != null) return false;
        if (androidMultiPackagesPaywall() != null ? !androidMultiPackagesPaywall().equals(that.androidMultiPackagesPaywall()) : that.androidMultiPackagesPaywall() != null) return false;
        if (iOSSimplifiedPaywallBoosterOverrides() != null ? !iOSSimplifiedPaywallBoosterOverrides().equals(that.iOSSimplifiedPaywallBoosterOverrides()) : that.iOSSimplifiedPaywallBoosterOverrides() != null) return false;
        if (iOSSimplifiedPaywallAdjustOverrides() != null ? !iOSSimplifiedPaywallAdjustOverrides().equals(that.iOSSimplifiedPaywallAdjustOverrides()) : that.iOSSimplifiedPaywallAdjustOverrides() != null) return false;
        if (iOSJoinSimplifiedPaywall() != null ? !iOSJoinSimplifiedPaywall().equals(that.iOSJoinSimplifiedPaywall()) : that.iOSJoinSimplifiedPaywall() != null) return false;
        if (androidJoinSimplifiedPaywall() != null ? !androidJoinSimplifiedPaywall().equals(that.androidJoinSimplifiedPaywall()) : that.androidJoinSimplifiedPaywall() != null) return false;
        if (monetizationEnabled() != null ? !monetizationEnabled().equals(that.monetizationEnabled()) : that.monetizationEnabled() != null) return false;
        if (paywallEnabledNewUsers() != null ? !paywallEnabledNewUsers().equals(that.paywallEnabledNewUsers()) : that.paywallEnabledNewUsers() != null) return false;
        if (paywallEnabledOldUsers() != null ? !paywallEnabledOldUsers().equals(that.paywallEnabledOldUsers()) : that.paywallEnabledOldUsers() != null) return false;
        if (paywallDisabledDateRanges() != null ? !paywallDisabledDateRanges().equals(that.paywallDisabledDateRanges()) : that.paywallDisabledDateRanges() != null) return false;
        if (canJoinPartiesForFree() != null ? !canJoinPartiesForFree().equals(that.canJoinPartiesForFree()) : that.canJoinPartiesForFree() != null) return false;
        if (canCreatePartiesForFree() != null ? !canCreatePartiesForFree().equals(that.canCreatePartiesForFree()) : that.canCreatePartiesForFree() != null) return false;
        if (paywallPositionExperiment() != null ? !paywallPositionExperiment().equals(that.paywallPositionExperiment()) : that.paywallPositionExperiment() != null) return false;
        if (promptPaywallAppLaunchFrequency() != null ? !promptPaywallAppLaunchFrequency().equals(that.promptPaywallAppLaunchFrequency()) : that.promptPaywallAppLaunchFrequency() != null) return false;
        if (numberOfChancesToInviteForFreeParties() != null ? !numberOfChancesToInviteForFreeParties().equals(that.numberOfChancesToInviteForFreeParties()) : that.numberOfChancesToInviteForFreeParties() != null) return false;
        if (simplifiedPaywallDismiss() != null ? !simplifiedPaywallDismiss().equals(that.simplifiedPaywallDismiss()) : that.simplifiedPaywallDismiss() != null) return false;
        if (deleteAccountRetention() != null ? !deleteAccountRetention().equals(that.deleteAccountRetention()) : that.deleteAccountRetention() != null) return false;
        if (numberOfFreeParties() != null ? !numberOfFreeParties().equals(that.numberOfFreeParties()) : that.numberOfFreeParties() != null) return false;
        if (numberOfFreeJoinParties() != null ? !numberOfFreeJoinParties().equals(that.numberOfFreeJoinParties()) : that.numberOfFreeJoinParties() != null) return false;
        if (paywallBouncingArrowEnabled() != null ? !paywallBouncingArrowEnabled().equals(that.paywallBouncingArrowEnabled()) : that.paywallBouncingArrowEnabled() != null) return false;
        // The music service values start here. The comparison order follows the field
        // declarations, so this method, hashCode and toString can be checked side by side.
        if (spotifyLocalGuestEnabled() != null ? !spotifyLocalGuestEnabled().equals(that.spotifyLocalGuestEnabled()) : that.spotifyLocalGuestEnabled() != null) return false;
        if (soundcloudLocalGuestEnabled() != null ? !soundcloudLocalGuestEnabled().equals(that.soundcloudLocalGuestEnabled()) : that.soundcloudLocalGuestEnabled() != null) return false;
        if (deezerLocalGuestEnabled() != null ? !deezerLocalGuestEnabled().equals(that.deezerLocalGuestEnabled()) : that.deezerLocalGuestEnabled() != null) return false;
        if (musicLibraryRemoteEnabled() != null ? !musicLibraryRemoteEnabled().equals(that.musicLibraryRemoteEnabled()) : that.musicLibraryRemoteEnabled() != null) return false;
        if (useYDLExtractorForAudio() != null ? !useYDLExtractorForAudio().equals(that.useYDLExtractorForAudio()) : that.useYDLExtractorForAudio() != null) return false;
        if (useYDLExtractorForVideo() != null ? !useYDLExtractorForVideo().equals(that.useYDLExtractorForVideo()) : that.useYDLExtractorForVideo() != null) return false;
        if (useYTEExtractorForAudio() != null ? !useYTEExtractorForAudio().equals(that.useYTEExtractorForAudio()) : that.useYTEExtractorForAudio() != null) return false;
        if (useYTEExtractorForVideo() != null ? !useYTEExtractorForVideo().equals(that.useYTEExtractorForVideo()) : that.useYTEExtractorForVideo() != null) return false;
        if (defaultYoutubeNativeMethod() != null ? !defaultYoutubeNativeMethod().equals(that.defaultYoutubeNativeMethod()) : that.defaultYoutubeNativeMethod() != null) return false;
        if (useNativePlayerSpotifyGuests() != null ? !useNativePlayerSpotifyGuests().equals(that.useNativePlayerSpotifyGuests()) : that.useNativePlayerSpotifyGuests() != null) return false;
        if (useNativePlayerSpotifyHost() != null ? !useNativePlayerSpotifyHost().equals(that.useNativePlayerSpotifyHost()) : that.useNativePlayerSpotifyHost() != null) return false;
        if (autoSyncInPartyEnabled() != null ? !autoSyncInPartyEnabled().equals(that.autoSyncInPartyEnabled()) : that.autoSyncInPartyEnabled() != null) return false;
        if (autoSyncButtonInOffsetPopupEnabled() != null ? !autoSyncButtonInOffsetPopupEnabled().equals(that.autoSyncButtonInOffsetPopupEnabled()) : that.autoSyncButtonInOffsetPopupEnabled() != null) return false;
        if (multiDeviceAutoSyncEnabled() != null ? !multiDeviceAutoSyncEnabled().equals(that.multiDeviceAutoSyncEnabled()) : that.multiDeviceAutoSyncEnabled() != null) return false;
        if (autoSyncVolume() != null ? !autoSyncVolume().equals(that.autoSyncVolume()) : that.autoSyncVolume() != null) return false;
        if (minPartyDurationForFeedbackDialogInMs() != null ? !minPartyDurationForFeedbackDialogInMs().equals(that.minPartyDurationForFeedbackDialogInMs()) : that.minPartyDurationForFeedbackDialogInMs() != null) return false;
        if (minPartyCountFeedbackDialog() != null ? !minPartyCountFeedbackDialog().equals(that.minPartyCountFeedbackDialog()) : that.minPartyCountFeedbackDialog() != null) return false;
        if (minDayCountFeedbackDialogInDays() != null ? !minDayCountFeedbackDialogInDays().equals(that.minDayCountFeedbackDialogInDays()) : that.minDayCountFeedbackDialogInDays() != null) return false;
        if (feedbackDialogEnabled() != null ? !feedbackDialogEnabled().equals(that.feedbackDialogEnabled()) : that.feedbackDialogEnabled() != null) return false;
        if (systemReviewCooldown() != null ? !systemReviewCooldown().equals(that.systemReviewCooldown()) : that.systemReviewCooldown() != null) return false;
        if (rateAfterPositiveFeedback() != null ? !rateAfterPositiveFeedback().equals(that.rateAfterPositiveFeedback()) : that.rateAfterPositiveFeedback() != null) return false;
        if (rateAppAtNthAppStart() != null ? !rateAppAtNthAppStart().equals(that.rateAppAtNthAppStart()) : that.rateAppAtNthAppStart() != null) return false;
        if (stickersEnabled() != null ? !stickersEnabled().equals(that.stickersEnabled()) : that.stickersEnabled() != null) return false;
        // initialWalletCoins and the two reward values compare as DoubleExperiment objects, so
        // equality follows that type's own equals rather than a numeric comparison here.
        if (initialWalletCoins() != null ? !initialWalletCoins().equals(that.initialWalletCoins()) : that.initialWalletCoins() != null) return false;
        if (minTimeBetweenEachStickerInMs() != null ? !minTimeBetweenEachStickerInMs().equals(that.minTimeBetweenEachStickerInMs()) : that.minTimeBetweenEachStickerInMs() != null) return false;
        if (coinsRewardForHost() != null ? !coinsRewardForHost().equals(that.coinsRewardForHost()) : that.coinsRewardForHost() != null) return false;
        if (coinsRewardForInvite() != null ? !coinsRewardForInvite().equals(that.coinsRewardForInvite()) : that.coinsRewardForInvite() != null) return false;
        if (coinPackages() != null ? !coinPackages().equals(that.coinPackages()) : that.coinPackages() != null) return false;
        if (stickersPrice() != null ? !stickersPrice().equals(that.stickersPrice()) : that.stickersPrice() != null) return false;
        if (giftIconAnimationDurationInMs() != null ? !giftIconAnimationDurationInMs().equals(that.giftIconAnimationDurationInMs()) : that.giftIconAnimationDurationInMs() != null) return false;
        if (surveyNotice() != null ? !surveyNotice().equals(that.surveyNotice()) : that.surveyNotice() != null) return false;
        if (facebookLoginNotice() != null ? !facebookLoginNotice().equals(that.facebookLoginNotice()) : that.facebookLoginNotice() != null) return false;
        if (autosyncNotice() != null ? !autosyncNotice().equals(that.autosyncNotice()) : that.autosyncNotice() != null) return false;
        if (deezerNowAvailableNotice() != null ? !deezerNowAvailableNotice().equals(that.deezerNowAvailableNotice()) : that.deezerNowAvailableNotice() != null) return false;
        if (videoChatEnabled() != null ? !videoChatEnabled().equals(that.videoChatEnabled()) : that.videoChatEnabled() != null) return false;
        if (useFakeVideoRoomWhileHostAlone() != null ? !useFakeVideoRoomWhileHostAlone().equals(that.useFakeVideoRoomWhileHostAlone()) : that.useFakeVideoRoomWhileHostAlone() != null) return false;
        if (autoJoinVideoChatEnabled() != null ? !autoJoinVideoChatEnabled().equals(that.autoJoinVideoChatEnabled()) : that.autoJoinVideoChatEnabled() != null) return false;
        if (autoJoinNearbyVideoChatEnabled() != null ? !autoJoinNearbyVideoChatEnabled().equals(that.autoJoinNearbyVideoChatEnabled()) : that.autoJoinNearbyVideoChatEnabled() != null) return false;
        if (chatEnabled() != null ? !chatEnabled().equals(that.chatEnabled()) : that.chatEnabled() != null) return false;
        if (maxSmallHeartsCount() != null ? !maxSmallHeartsCount().equals(that.maxSmallHeartsCount()) : that.maxSmallHeartsCount() != null) return false;
        if (showBotMessagesInGlobalParties() != null ? !showBotMessagesInGlobalParties().equals(that.showBotMessagesInGlobalParties()) : that.showBotMessagesInGlobalParties() != null) return false;
        if (liveQueryEnabled() != null ? !liveQueryEnabled().equals(that.liveQueryEnabled()) : that.liveQueryEnabled() != null) return false;
        if (tutorialEnabled() != null ? !tutorialEnabled().equals(that.tutorialEnabled()) : that.tutorialEnabled() != null) return false;
        if (askForNotificationsAtBeginning() != null ? !askForNotificationsAtBeginning().equals(that.askForNotificationsAtBeginning()) : that.askForNotificationsAtBeginning() != null) return false;
        if (skipOnboardingEnabled() != null ? !skipOnboardingEnabled().equals(that.skipOnboardingEnabled()) : that.skipOnboardingEnabled() != null) return false;
        if (skipOnboardingOnFirstLaunch() != null ? !skipOnboardingOnFirstLaunch().equals(that.skipOnboardingOnFirstLaunch()) : that.skipOnboardingOnFirstLaunch() != null) return false;
        if (useYoutubeSignInButton() != null ? !useYoutubeSignInButton().equals(that.useYoutubeSignInButton()) : that.useYoutubeSignInButton() != null) return false;
        if (showPhoneContactsPermission() != null ? !showPhoneContactsPermission().equals(that.showPhoneContactsPermission()) : that.showPhoneContactsPermission() != null) return false;
        if (showFacebookContactsPermission() != null ? !showFacebookContactsPermission().equals(that.showFacebookContactsPermission()) : that.showFacebookContactsPermission() != null) return false;
        if (inAppNotificationDurationInMs() != null ? !inAppNotificationDurationInMs().equals(that.inAppNotificationDurationInMs()) : that.inAppNotificationDurationInMs() != null) return false;
        if (promptPushAppLaunchFrequency() != null ? !promptPushAppLaunchFrequency().equals(that.promptPushAppLaunchFrequency()) : that.promptPushAppLaunchFrequency() != null) return false;
        if (useNativePlayerTimesync() != null ? !useNativePlayerTimesync().equals(that.useNativePlayerTimesync()) : that.useNativePlayerTimesync() != null) return false;
        if (localLanStreamingClientEnabled() != null ? !localLanStreamingClientEnabled().equals(that.localLanStreamingClientEnabled()) : that.localLanStreamingClientEnabled() != null) return false;
        if (guestStreamServerEnabled() != null ? !guestStreamServerEnabled().equals(that.guestStreamServerEnabled()) : that.guestStreamServerEnabled() != null) return false;
        if (autoFollowRemoteGuests() != null ? !autoFollowRemoteGuests().equals(that.autoFollowRemoteGuests()) : that.autoFollowRemoteGuests() != null) return false;
        // The last value is returned directly rather than through an if. A new member placed after
        // idfaNotice would need this line turned into an if like the others, with its own
        // comparison returned last.
        return idfaNotice() != null ? idfaNotice().equals(that.idfaNotice()) : that.idfaNotice() == null;

    }

    /**
     * Combines the same 79 values in the same order as equals, so objects that equals accepts
     * always produce the same hash.
     */
    @Override
    public int hashCode() {
        // The first value seeds the result, or 0 when it is null.
        int result = useSimplifiedPaywall() != null ? useSimplifiedPaywall().hashCode() : 0;
        // Each later value multiplies the running result by 31 and adds its own hash, or 0 for
        // null. Example: hashes 1 and 2 for the first two values give 31 * 1 + 2 = 33, and a null
        // third value gives 31 * 33 + 0 = 1023. int overflow wraps silently, which does not change
        // which objects hash alike.
        result = 31 * result + (iOSSimplifiedPaywall() != null ? iOSSimplifiedPaywall().hashCode() : 0);
        result = 31 * result + (androidSimplifiedPaywall() != null ? androidSimplifiedPaywall().hashCode() : 0);
        result = 31 * result + (iOSMultiPackagesPaywall() != null ? iOSMultiPackagesPaywall().hashCode() : 0);
        result = 31 * result + (androidMultiPackagesPaywall() != null ? androidMultiPackagesPaywall().hashCode() : 0);
        result = 31 * result + (iOSSimplifiedPaywallBoosterOverrides() != null ? iOSSimplifiedPaywallBoosterOverrides().hashCode() : 0);
        result = 31 * result + (iOSSimplifiedPaywallAdjustOverrides() != null ? iOSSimplifiedPaywallAdjustOverrides().hashCode() : 0);
        result = 31 * result + (iOSJoinSimplifiedPaywall() != null ? iOSJoinSimplifiedPaywall().hashCode() : 0);
        result = 31 * result + (androidJoinSimplifiedPaywall() != null ? androidJoinSimplifiedPaywall().hashCode() : 0);
        result = 31 * result + (monetizationEnabled() != null ? monetizationEnabled().hashCode() : 0);
        result = 31 * result + (paywallEnabledNewUsers() != null ? paywallEnabledNewUsers().hashCode() : 0);
        result = 31 * result + (paywallEnabledOldUsers() != null ? paywallEnabledOldUsers().hashCode() : 0);
        result = 31 * result + (paywallDisabledDateRanges() != null ? paywallDisabledDateRanges().hashCode() : 0);
        result = 31 * result + (canJoinPartiesForFree() != null ? canJoinPartiesForFree().hashCode() : 0);
        result = 31 * result + (canCreatePartiesForFree() != null ? canCreatePartiesForFree().hashCode() : 0);
        result = 31 * result + (paywallPositionExperiment() != null ? paywallPositionExperiment().hashCode() : 0);
        result = 31 * result + (promptPaywallAppLaunchFrequency() != null ? promptPaywallAppLaunchFrequency().hashCode() : 0);
        result = 31 * result + (numberOfChancesToInviteForFreeParties() != null ? numberOfChancesToInviteForFreeParties().hashCode() : 0);
        result = 31 * result + (simplifiedPaywallDismiss() != null ? simplifiedPaywallDismiss().hashCode() : 0);
        result = 31 * result + (deleteAccountRetention() != null ? deleteAccountRetention().hashCode() : 0);
        result = 31 * result + (numberOfFreeParties() != null ? numberOfFreeParties().hashCode() : 0);
        result = 31 * result + (numberOfFreeJoinParties() != null ? numberOfFreeJoinParties().hashCode() : 0);
        result = 31 * result + (paywallBouncingArrowEnabled() != null ? paywallBouncingArrowEnabled().hashCode() : 0);
        result = 31 * result + (spotifyLocalGuestEnabled() != null ? spotifyLocalGuestEnabled().hashCode() : 0);
        result = 31 * result + (soundcloudLocalGuestEnabled() != null ? soundcloudLocalGuestEnabled().hashCode() : 0);
        result = 31 * result + (deezerLocalGuestEnabled() != null ? deezerLocalGuestEnabled().hashCode() : 0);
        result = 31 * result + (musicLibraryRemoteEnabled() != null ? musicLibraryRemoteEnabled().hashCode() : 0);
        result = 31 * result + (useYDLExtractorForAudio() != null ? useYDLExtractorForAudio().hashCode() : 0);
        result = 31 * result + (useYDLExtractorForVideo() != null ? useYDLExtractorForVideo().hashCode() : 0);
        result = 31 * result + (useYTEExtractorForAudio() != null ? useYTEExtractorForAudio().hashCode() : 0);
        result = 31 * result + (useYTEExtractorForVideo() != null ? useYTEExtractorForVideo().hashCode() : 0);
        result = 31 * result + (defaultYoutubeNativeMethod() != null ? defaultYoutubeNativeMethod().hashCode() : 0);
        result = 31 * result + (useNativePlayerSpotifyGuests() != null ? useNativePlayerSpotifyGuests().hashCode() : 0);
        result = 31 * result + (useNativePlayerSpotifyHost() != null ? useNativePlayerSpotifyHost().hashCode() : 0);
        result = 31 * result + (autoSyncInPartyEnabled() != null ? autoSyncInPartyEnabled().hashCode() : 0);
        result = 31 * result + (autoSyncButtonInOffsetPopupEnabled() != null ? autoSyncButtonInOffsetPopupEnabled().hashCode() : 0);
        result = 31 * result + (multiDeviceAutoSyncEnabled() != null ? multiDeviceAutoSyncEnabled().hashCode() : 0);
        result = 31 * result + (autoSyncVolume() != null ? autoSyncVolume().hashCode() : 0);
        result = 31 * result + (minPartyDurationForFeedbackDialogInMs() != null ? minPartyDurationForFeedbackDialogInMs().hashCode() : 0);
        result = 31 * result + (minPartyCountFeedbackDialog() != null ? minPartyCountFeedbackDialog().hashCode() : 0);
        result = 31 * result + (minDayCountFeedbackDialogInDays() != null ? minDayCountFeedbackDialogInDays().hashCode() : 0);
        result = 31 * result + (feedbackDialogEnabled() != null ? feedbackDialogEnabled().hashCode() : 0);
        result = 31 * result + (systemReviewCooldown() != null ? systemReviewCooldown().hashCode() : 0);
        result = 31 * result + (rateAfterPositiveFeedback() != null ? rateAfterPositiveFeedback().hashCode() : 0);
        result = 31 * result + (rateAppAtNthAppStart() != null ? rateAppAtNthAppStart().hashCode() : 0);
        result = 31 * result + (stickersEnabled() != null ? stickersEnabled().hashCode() : 0);
        result = 31 * result + (initialWalletCoins() != null ? initialWalletCoins().hashCode() : 0);
        result = 31 * result + (minTimeBetweenEachStickerInMs() != null ? minTimeBetweenEachStickerInMs().hashCode() : 0);
        result = 31 * result + (coinsRewardForHost() != null ? coinsRewardForHost().hashCode() : 0);
        result = 31 * result + (coinsRewardForInvite() != null ? coinsRewardForInvite().hashCode() : 0);
        result = 31 * result + (coinPackages() != null ? coinPackages().hashCode() : 0);
        result = 31 * result + (stickersPrice() != null ? stickersPrice().hashCode() : 0);
        result = 31 * result + (giftIconAnimationDurationInMs() != null ? giftIconAnimationDurationInMs().hashCode() : 0);
        result = 31 * result + (surveyNotice() != null ? surveyNotice().hashCode() : 0);
        result = 31 * result + (facebookLoginNotice() != null ? facebookLoginNotice().hashCode() : 0);
        result = 31 * result + (autosyncNotice() != null ? autosyncNotice().hashCode() : 0);
        result = 31 * result + (deezerNowAvailableNotice() != null ? deezerNowAvailableNotice().hashCode() : 0);
        result = 31 * result + (videoChatEnabled() != null ? videoChatEnabled().hashCode() : 0);
        result = 31 * result + (useFakeVideoRoomWhileHostAlone() != null ? useFakeVideoRoomWhileHostAlone().hashCode() : 0);
        result = 31 * result + (autoJoinVideoChatEnabled() != null ? autoJoinVideoChatEnabled().hashCode() : 0);
        result = 31 * result + (autoJoinNearbyVideoChatEnabled() != null ? autoJoinNearbyVideoChatEnabled().hashCode() : 0);
        result = 31 * result + (chatEnabled() != null ? chatEnabled().hashCode() : 0);
        result = 31 * result + (maxSmallHeartsCount() != null ? maxSmallHeartsCount().hashCode() : 0);
        result = 31 * result + (showBotMessagesInGlobalParties() != null ? showBotMessagesInGlobalParties().hashCode() : 0);
        result = 31 * result + (liveQueryEnabled() != null ? liveQueryEnabled().hashCode() : 0);
        result = 31 * result + (tutorialEnabled() != null ? tutorialEnabled().hashCode() : 0);
        result = 31 * result + (askForNotificationsAtBeginning() != null ? askForNotificationsAtBeginning().hashCode() : 0);
        result = 31 * result + (skipOnboardingEnabled() != null ? skipOnboardingEnabled().hashCode() : 0);
        result = 31 * result + (skipOnboardingOnFirstLaunch() != null ? skipOnboardingOnFirstLaunch().hashCode() : 0);
        result = 31 * result + (useYoutubeSignInButton() != null ? useYoutubeSignInButton().hashCode() : 0);
        result = 31 * result + (showPhoneContactsPermission() != null ? showPhoneContactsPermission().hashCode() : 0);
        result = 31 * result + (showFacebookContactsPermission() != null ? showFacebookContactsPermission().hashCode() : 0);
        result = 31 * result + (inAppNotificationDurationInMs() != null ? inAppNotificationDurationInMs().hashCode() : 0);
        result = 31 * result + (promptPushAppLaunchFrequency() != null ? promptPushAppLaunchFrequency().hashCode() : 0);
        result = 31 * result + (useNativePlayerTimesync() != null ? useNativePlayerTimesync().hashCode() : 0);
        result = 31 * result + (localLanStreamingClientEnabled() != null ? localLanStreamingClientEnabled().hashCode() : 0);
        result = 31 * result + (guestStreamServerEnabled() != null ? guestStreamServerEnabled().hashCode() : 0);
        result = 31 * result + (autoFollowRemoteGuests() != null ? autoFollowRemoteGuests().hashCode() : 0);
        // Order matters here: swapping two lines changes the hash while equality stays the same,
        // so hashes computed before such a change would not match those computed after it.
        result = 31 * result + (idfaNotice() != null ? idfaNotice().hashCode() : 0);
        // All null values give 0, because every step then computes 31 * 0 + 0.
        return result;
    }

    /**
     * Reads the fields directly rather than through the getters. The output starts with
     * ExperimentsModel{ rather than this class's own simple name.
     */
    @Override
    public String toString() {
        // String concatenation prints a null field as null and otherwise calls each experiment's
        // own toString. The entries follow declaration order.
        return "ExperimentsModel{" +
                "useSimplifiedPaywall=" + useSimplifiedPaywall +
                ", iOSSimplifiedPaywall=" + iOSSimplifiedPaywall +
                ", androidSimplifiedPaywall=" + androidSimplifiedPaywall +
                ", iOSMultiPackagesPaywall=" + iOSMultiPackagesPaywall +
                ", androidMultiPackagesPaywall=" + androidMultiPackagesPaywall +
                ", iOSSimplifiedPaywallBoosterOverrides=" + iOSSimplifiedPaywallBoosterOverrides +
                ", iOSSimplifiedPaywallAdjustOverrides=" + iOSSimplifiedPaywallAdjustOverrides +
                ", iOSJoinSimplifiedPaywall=" + iOSJoinSimplifiedPaywall +
                ", androidJoinSimplifiedPaywall=" + androidJoinSimplifiedPaywall +
                ", monetizationEnabled=" + monetizationEnabled +
                ", paywallEnabledNewUsers=" + paywallEnabledNewUsers +
                ", paywallEnabledOldUsers=" + paywallEnabledOldUsers +
                ", paywallDisabledDateRanges=" + paywallDisabledDateRanges +
                ", canJoinPartiesForFree=" + canJoinPartiesForFree +
                ", canCreatePartiesForFree=" + canCreatePartiesForFree +
                ", paywallPositionExperiment=" + paywallPositionExperiment +
                ", promptPaywallAppLaunchFrequency=" + promptPaywallAppLaunchFrequency +
                ", numberOfChancesToInviteForFreeParties=" + numberOfChancesToInviteForFreeParties +
                ", simplifiedPaywallDismiss=" + simplifiedPaywallDismiss +
                ", deleteAccountRetention=" + deleteAccountRetention +
                ", numberOfFreeParties=" + numberOfFreeParties +
                ", numberOfFreeJoinParties=" + numberOfFreeJoinParties +
                ", paywallBouncingArrowEnabled=" + paywallBouncingArrowEnabled +
                ", spotifyLocalGuestEnabled=" + spotifyLocalGuestEnabled +
                ", soundcloudLocalGuestEnabled=" + soundcloudLocalGuestEnabled +
                ", deezerLocalGuestEnabled=" + deezerLocalGuestEnabled +
                ", musicLibraryRemoteEnabled=" + musicLibraryRemoteEnabled +
                ", useYDLExtractorForAudio=" + useYDLExtractorForAudio +
                ", useYDLExtractorForVideo=" + useYDLExtractorForVideo +
                ", useYTEExtractorForAudio=" + useYTEExtractorForAudio +
                ", useYTEExtractorForVideo=" + useYTEExtractorForVideo +
                ", defaultYoutubeNativeMethod=" + defaultYoutubeNativeMethod +
                ", useNativePlayerSpotifyGuests=" + useNativePlayerSpotifyGuests +
                ", useNativePlayerSpotifyHost=" + useNativePlayerSpotifyHost +
                ", autoSyncInPartyEnabled=" + autoSyncInPartyEnabled +
                ", autoSyncButtonInOffsetPopupEnabled=" + autoSyncButtonInOffsetPopupEnabled +
                ", multiDeviceAutoSyncEnabled=" + multiDeviceAutoSyncEnabled +
                ", autoSyncVolume=" + autoSyncVolume +
                ", minPartyDurationForFeedbackDialogInMs=" + minPartyDurationForFeedbackDialogInMs +
                ", minPartyCountFeedbackDialog=" + minPartyCountFeedbackDialog +
                ", minDayCountFeedbackDialogInDays=" + minDayCountFeedbackDialogInDays +
                ", feedbackDialogEnabled=" + feedbackDialogEnabled +
                ", systemReviewCooldown=" + systemReviewCooldown +
                ", rateAfterPositiveFeedback=" + rateAfterPositiveFeedback +
                ", rateAppAtNthAppStart=" + rateAppAtNthAppStart +
                ", stickersEnabled=" + stickersEnabled +
                ", initialWalletCoins=" + initialWalletCoins +
                ", minTimeBetweenEachStickerInMs=" + minTimeBetweenEachStickerInMs +
                ", coinsRewardForHost=" + coinsRewardForHost +
                ", coinsRewardForInvite=" + coinsRewardForInvite +
                ", coinPackages=" + coinPackages +
                ", stickersPrice=" + stickersPrice +
                ", giftIconAnimationDurationInMs=" + giftIconAnimationDurationInMs +
                ", surveyNotice=" + surveyNotice +
                ", facebookLoginNotice=" + facebookLoginNotice +
                ", autosyncNotice=" + autosyncNotice +
                ", deezerNowAvailableNotice=" + deezerNowAvailableNotice +
                ", videoChatEnabled=" + videoChatEnabled +
                ", useFakeVideoRoomWhileHostAlone=" + useFakeVideoRoomWhileHostAlone +
                ", autoJoinVideoChatEnabled=" + autoJoinVideoChatEnabled +
                ", autoJoinNearbyVideoChatEnabled=" + autoJoinNearbyVideoChatEnabled +
                ", chatEnabled=" + chatEnabled +
                ", maxSmallHeartsCount=" + maxSmallHeartsCount +
                ", showBotMessagesInGlobalParties=" + showBotMessagesInGlobalParties +
                ", liveQueryEnabled=" + liveQueryEnabled +
                ", tutorialEnabled=" + tutorialEnabled +
                ", askForNotificationsAtBeginning=" + askForNotificationsAtBeginning +
                ", skipOnboardingEnabled=" + skipOnboardingEnabled +
                ", skipOnboardingOnFirstLaunch=" + skipOnboardingOnFirstLaunch +
                ", useYoutubeSignInButton=" + useYoutubeSignInButton +
                ", showPhoneContactsPermission=" + showPhoneContactsPermission +
                ", showFacebookContactsPermission=" + showFacebookContactsPermission +
                ", inAppNotificationDurationInMs=" + inAppNotificationDurationInMs +
                ", promptPushAppLaunchFrequency=" + promptPushAppLaunchFrequency +
                ", useNativePlayerTimesync=" + useNativePlayerTimesync +
                ", localLanStreamingClientEnabled=" + localLanStreamingClientEnabled +
                ", guestStreamServerEnabled=" + guestStreamServerEnabled +
                ", autoFollowRemoteGuests=" + autoFollowRemoteGuests +
                ", idfaNotice=" + idfaNotice +
                '}';
    }
    // endregion
}
