/*
 * Read-only contract for the app's experiment and feature settings: flags, counts, coin amounts
 * and nested experiment objects. Some experiments are returned wrapped in Option, while the rest
 * come back as plain values. Several settings come in iOS and Android pairs that are read
 * independently of each other.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.model.configuration.experiments.CoinPackagesExperiment;
import com.misalia.shared.model.configuration.experiments.IDFAViewConfigurationExperiment;
import com.misalia.shared.model.configuration.experiments.NoticeExperiment;
import com.misalia.shared.model.configuration.experiments.StickersPriceExperiment;
import com.misalia.shared.model.configuration.experiments.deleteaccount.DeleteAccountRetentionExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.DateRange;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDismissExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallPosition;
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.MultiPackagesPaywallExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallBoosterOverrides;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperiment;
import com.misalia.shared.model.configuration.experiments.rating.RateAppAtNthAppStartExperiment;

import app.async.Option;

import java.util.List;

public interface Experiments {

    boolean liveQueryEnabled();

    /**
     * Create and join limits are separate counts next to separate on/off flags, and nothing in
     * this contract ties a count to its flag.
     */
    int numberOfFreeParties();

    int numberOfFreeJoinParties();

    boolean canCreatePartiesForFree();

    boolean canJoinPartiesForFree();

    int numberOfChancesToInviteForFreeParties();

    boolean autoSyncInPartyEnabled();

    int autoSyncVolume();

    boolean multiDeviceAutoSyncEnabled();

    boolean autoSyncButtonInOffsetPopupEnabled();

    boolean autoFollowRemoteGuests();

    boolean useNativePlayerTimesync();

    /**
     * The simplified paywall has one switch, one dismiss setting, and Option-wrapped per-platform
     * variants for the regular and join flows.
     */
    boolean useSimplifiedPaywall();

    PaywallDismissExperiment simplifiedPaywallDismiss();

    Option<SimplifiedPaywallExperiment> androidSimplifiedPaywall();

    Option<SimplifiedPaywallExperiment> iOSSimplifiedPaywall();

    Option<SimplifiedPaywallExperiment> iOSJoinSimplifiedPaywall();

    Option<SimplifiedPaywallExperiment> androidJoinSimplifiedPaywall();

    /**
     * Unlike the paywall variants above, these overrides are returned directly rather than wrapped
     * in Option.
     */
    SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallBoosterOverrides();

    SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallAdjustOverrides();

    boolean paywallEnabledOldUsers();

    boolean paywallEnabledNewUsers();

    boolean paywallBouncingArrowEnabled();

    /**
     * Coin amounts are double, so fractional values fit, unlike the int counts elsewhere.
     */
    double initialWalletCoins();

    double coinsRewardForInvite();

    double coinsRewardForHost();

    boolean autoJoinVideoChatEnabled();

    boolean autoJoinNearbyVideoChatEnabled();

    int giftIconAnimationDurationInMs();

    boolean videoChatEnabled();

    boolean chatEnabled();

    boolean stickersEnabled();

    Option<StickersPriceExperiment> stickersPrice();

    int minTimeBetweenEachStickerInMs();

    int maxSmallHeartsCount();

    boolean spotifyLocalGuestEnabled();

    boolean soundcloudLocalGuestEnabled();

    boolean deezerLocalGuestEnabled();

    int inAppNotificationDurationInMs();

    boolean showBotMessagesInGlobalParties();

    boolean isConfigOnline();

    /**
     * Each notice is wrapped in Option, and the IDFA one uses its own view configuration type
     * instead of NoticeExperiment.
     */
    Option<NoticeExperiment> facebookLoginNotice();

    Option<NoticeExperiment> deezerNowAvailableNotice();

    Option<NoticeExperiment> autosyncNotice();

    Option<IDFAViewConfigurationExperiment> idfaNotice();

    Option<NoticeExperiment> surveyNotice();

    boolean askForNotificationsAtBeginning();

    /**
     * The feedback dialog thresholds for party count, party duration and days are separate ints,
     * each carrying its unit suffix in its name.
     */
    int minPartyCountFeedbackDialog();

    int minPartyDurationForFeedbackDialogInMs();

    int minDayCountFeedbackDialogInDays();

    boolean rateAfterPositiveFeedback();

    int systemReviewCooldown();

    boolean feedbackDialogEnabled();

    boolean guestStreamServerEnabled();

    boolean localLanStreamingClientEnabled();

    boolean useYoutubeSignInButton();

    /**
     * The enum's fromCodeOrDefault turns an unknown or null code into YDL.
     */
    DefaultYoutubeNativeMethod defaultYoutubeNativeMethod();

    /**
     * Four independent flags pick YDL or YTE for each media kind, and the contract does not
     * require exactly one per kind to be true.
     */
    boolean useYDLExtractorForVideo();

    boolean useYTEExtractorForVideo();

    boolean useYDLExtractorForAudio();

    boolean useYTEExtractorForAudio();

    boolean useFakeVideoRoomWhileHostAlone();

    boolean useNativePlayerSpotifyHost();

    boolean useNativePlayerSpotifyGuests();

    boolean monetizationEnabled();

    Option<CoinPackagesExperiment> coinPackages();

    boolean musicLibraryRemoteEnabled();

    boolean showPhoneContactsPermission();

    boolean showFacebookContactsPermission();

    boolean tutorialEnabled();

    boolean skipOnboardingEnabled();

    boolean skipOnboardingOnFirstLaunch();

    Option<RateAppAtNthAppStartExperiment> rateAppAtNthAppStart();

    int promptPushAppLaunchFrequency();

    /**
     * The push and paywall prompts have separate launch-frequency ints.
     */
    int promptPaywallAppLaunchFrequency();

    /**
     * The multi-package paywall has an Option-wrapped variant per platform, like the simplified
     * paywall above.
     */
    Option<MultiPackagesPaywallExperiment> iOSMultiPackagesPaywall();

    Option<MultiPackagesPaywallExperiment> androidMultiPackagesPaywall();

    DeleteAccountRetentionExperiment deleteAccountRetention();

    /**
     * Paywall date ranges come back as a plain list, while the position is wrapped in Option.
     */
    List<DateRange> paywallDisabledDateRanges();

    Option<PaywallPosition> paywallPosition();
}
