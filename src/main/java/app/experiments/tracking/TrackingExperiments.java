/*
 * Wraps another Experiments instance and reports each configuration value it reads to the shared
 * AnalyticsReporter under a string tag. Every getter asks the delegate once, reports what it got,
 * then returns that same reference or primitive, so callers see the delegate's values unchanged
 * while analytics learns which tweaks were actually read. Optional experiments are reduced to
 * their name through logExperiment, paywallPosition is reduced to its param through
 * logStringValue, and paywallDisabledDateRanges reports only a list size. The remaining getters,
 * except isConfigOnline, pass their value straight to reportTweakUsage. No state besides the
 * delegate is kept, so each call causes a fresh delegate read and a fresh report.
 */
package app.experiments.tracking;

import app.analytics.AnalyticsReporter;
import app.async.Option;
import com.misalia.shared.model.configuration.DefaultYoutubeNativeMethod;
import com.misalia.shared.model.configuration.Experiments;
import com.misalia.shared.model.configuration.experiments.CoinPackagesExperiment;
import com.misalia.shared.model.configuration.experiments.Experiment;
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

import java.util.List;

/**
 * Can stand wherever an Experiments is expected, because it adds reporting without altering any
 * returned value; callers that must not produce analytics reports should hold the delegate
 * instead.
 */
public class TrackingExperiments implements Experiments {

    /**
     * The single source of every value returned here; being final and set only in the constructor,
     * one instance always reads from the same underlying configuration.
     */
    private final Experiments delegate;

    /**
     * No null check is made, so a null delegate is accepted here and only surfaces as a
     * NullPointerException at the first getter call.
     */
    public TrackingExperiments(Experiments delegate) {
        this.delegate = delegate;
    }

    /**
     * Reduces an optional experiment to its name so analytics receives a String rather than the
     * experiment object; the bounded wildcard lets the coin package, notice, sticker price,
     * paywall variant and rate-app getters share this helper despite their different element
     * types.
     */
    private void logExperiment(String tag, Option<? extends Experiment> experiment) {
        // Experiment::name is applied through Option.map and the resulting Option<String> is
        // handed on as is, so presence or absence is decided by the Option, not by this class.
        logStringValue(tag, experiment.map(Experiment::name));
    }

    /**
     * Shared sink for string-valued reports; both logExperiment and paywallPosition end here.
     */
    private void logStringValue(String tag, Option<String> value) {
        // The reporter is looked up inside the callback, so nothing is reported unless forEach
        // runs the lambda; how many reports one call yields follows Option.forEach.
        value.forEach(name -> {
            AnalyticsReporter.getInstance().reportTweakUsage(tag, name);
        });
    }

    @Override
    public boolean isConfigOnline() {
        // The only getter that reports nothing: it forwards directly, so reading this flag leaves
        // no trace in analytics.
        return this.delegate.isConfigOnline();
    }

    @Override
    public Option<CoinPackagesExperiment> coinPackages() {
        // Read once into a local that is both reported and returned, so the report always matches
        // what the caller receives; a second delegate call would not carry that guarantee.
        Option<CoinPackagesExperiment> coinPackagesExperiment = this.delegate.coinPackages();
        logExperiment("coinPackages", coinPackagesExperiment);
        return coinPackagesExperiment;
    }

    @Override
    public double initialWalletCoins() {
        // The double goes to reportTweakUsage unchanged; which overload receives it is fixed at
        // compile time by the static type, and the same holds for the int and boolean getters
        // below.
        double initialWalletCoins = this.delegate.initialWalletCoins();
        // If reportTweakUsage throws, the exception escapes before the return, so a reporting
        // failure also makes the read fail; every reporting getter in this class has this
        // ordering.
        AnalyticsReporter.getInstance().reportTweakUsage("initialWalletCoins", initialWalletCoins);
        return initialWalletCoins;
    }

    @Override
    public boolean useNativePlayerTimesync() {
        boolean useNativePlayerTimesync = this.delegate.useNativePlayerTimesync();
        AnalyticsReporter.getInstance().reportTweakUsage("useNativePlayerTimesync", useNativePlayerTimesync);
        return useNativePlayerTimesync;
    }

    @Override
    public boolean useYTEExtractorForVideo() {
        // Video and audio choices are read and reported under separate tags, so a report from this
        // getter says nothing about useYTEExtractorForAudio.
        boolean useYTEExtractorForVideo = this.delegate.useYTEExtractorForVideo();
        AnalyticsReporter.getInstance().reportTweakUsage("useYTEExtractorForVideo", useYTEExtractorForVideo);
        return useYTEExtractorForVideo;
    }

    @Override
    public boolean useYTEExtractorForAudio() {
        boolean useYTEExtractorForAudio = this.delegate.useYTEExtractorForAudio();
        AnalyticsReporter.getInstance().reportTweakUsage("useYTEExtractorForAudio", useYTEExtractorForAudio);
        return useYTEExtractorForAudio;
    }

    @Override
    public boolean useNativePlayerSpotifyGuests() {
        boolean useNativePlayerSpotifyGuests = this.delegate.useNativePlayerSpotifyGuests();
        AnalyticsReporter.getInstance().reportTweakUsage("useNativePlayerSpotifyGuests", useNativePlayerSpotifyGuests);
        return useNativePlayerSpotifyGuests;
    }

    @Override
    public boolean useNativePlayerSpotifyHost() {
        boolean useNativePlayerSpotifyHost = this.delegate.useNativePlayerSpotifyHost();
        AnalyticsReporter.getInstance().reportTweakUsage("useNativePlayerSpotifyHost", useNativePlayerSpotifyHost);
        return useNativePlayerSpotifyHost;
    }

    @Override
    public boolean videoChatEnabled() {
        boolean videoChatEnabled =  this.delegate.videoChatEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("videoChatEnabled", videoChatEnabled);
        return videoChatEnabled;
    }

    @Override
    public boolean autoJoinVideoChatEnabled() {
        boolean autoJoinVideoChatEnabled = this.delegate.autoJoinVideoChatEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("autoJoinVideoChatEnabled", autoJoinVideoChatEnabled);
        return autoJoinVideoChatEnabled;
    }

    @Override
    public boolean autoJoinNearbyVideoChatEnabled() {
        // Reported independently of videoChatEnabled and autoJoinVideoChatEnabled; no flags are
        // combined here, so any dependency between them is left to callers.
        boolean autoJoinNearbyVideoChatEnabled = this.delegate.autoJoinNearbyVideoChatEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("autoJoinNearbyVideoChatEnabled", autoJoinNearbyVideoChatEnabled);

        return autoJoinNearbyVideoChatEnabled;
    }

    @Override
    public boolean useFakeVideoRoomWhileHostAlone() {
        boolean useFakeVideoRoomWhileHostAlone = this.delegate.useFakeVideoRoomWhileHostAlone();
        AnalyticsReporter.getInstance().reportTweakUsage("useFakeVideoRoomWhileHostAlone", useFakeVideoRoomWhileHostAlone);
        return useFakeVideoRoomWhileHostAlone;
    }

    @Override
    public boolean guestStreamServerEnabled() {
        boolean guestStreamServerEnabled = this.delegate.guestStreamServerEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("guestStreamServerEnabled", guestStreamServerEnabled);
        return guestStreamServerEnabled;
    }

    @Override
    public boolean liveQueryEnabled() {
        boolean liveQueryEnabled = this.delegate.liveQueryEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("liveQueryEnabled", liveQueryEnabled);
        return liveQueryEnabled;
    }

    @Override
    public boolean localLanStreamingClientEnabled() {
        boolean localLanStreamingClientEnabled = this.delegate.localLanStreamingClientEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("localLanStreamingClientEnabled", localLanStreamingClientEnabled);
        return localLanStreamingClientEnabled;
    }

    @Override
    public boolean multiDeviceAutoSyncEnabled() {
        boolean multiDeviceAutoSyncEnabled = this.delegate.multiDeviceAutoSyncEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("multiDeviceAutoSyncEnabled", multiDeviceAutoSyncEnabled);
        return multiDeviceAutoSyncEnabled;
    }

    @Override
    public boolean useYoutubeSignInButton() {
        boolean useYoutubeSignInButton = this.delegate.useYoutubeSignInButton();
        AnalyticsReporter.getInstance().reportTweakUsage("useYoutubeSignInButton", useYoutubeSignInButton);
        return useYoutubeSignInButton;
    }

    @Override
    public int numberOfFreeParties() {
        // The count and the canCreatePartiesForFree flag are separate delegate reads; this class
        // never derives one from the other, so they can disagree in reports exactly as the
        // delegate returns them.
        int numberOfFreeParties = this.delegate.numberOfFreeParties();
        AnalyticsReporter.getInstance().reportTweakUsage("numberOfFreeParties", numberOfFreeParties);
        return numberOfFreeParties;
    }

    @Override
    public boolean canCreatePartiesForFree() {
        boolean canCreatePartiesForFree = this.delegate.canCreatePartiesForFree();
        AnalyticsReporter.getInstance().reportTweakUsage("canCreatePartiesForFree", canCreatePartiesForFree);
        return canCreatePartiesForFree;
    }

    @Override
    public int numberOfFreeJoinParties() {
        // Mirrors the create-side count with its own tag, so reports distinguish the join limit
        // from numberOfFreeParties.
        int numberOfFreeJoinParties = this.delegate.numberOfFreeJoinParties();
        AnalyticsReporter.getInstance().reportTweakUsage("numberOfFreeJoinParties", numberOfFreeJoinParties);
        return numberOfFreeJoinParties;
    }

    @Override
    public boolean canJoinPartiesForFree() {
        boolean canJoinPartiesForFree = this.delegate.canJoinPartiesForFree();
        AnalyticsReporter.getInstance().reportTweakUsage("canJoinPartiesForFree", canJoinPartiesForFree);
        return canJoinPartiesForFree;
    }

    @Override
    public int numberOfChancesToInviteForFreeParties() {
        int numberOfChancesToInviteForFreeParties = this.delegate.numberOfChancesToInviteForFreeParties();
        AnalyticsReporter.getInstance().reportTweakUsage("numberOfChancesToInviteForFreeParties", numberOfChancesToInviteForFreeParties);
        return numberOfChancesToInviteForFreeParties;
    }

    @Override
    public boolean paywallEnabledNewUsers() {
        // New-user and old-user paywall flags are read and reported separately; which one applies
        // to a given user is decided outside this class.
        boolean paywallEnabledNewUsers = this.delegate.paywallEnabledNewUsers();
        AnalyticsReporter.getInstance().reportTweakUsage("paywallEnabledNewUsers", paywallEnabledNewUsers);
        return paywallEnabledNewUsers;
    }

    @Override
    public boolean paywallEnabledOldUsers() {
        boolean paywallEnabledOldUsers = this.delegate.paywallEnabledOldUsers();
        AnalyticsReporter.getInstance().reportTweakUsage("paywallEnabledOldUsers", paywallEnabledOldUsers);
        return paywallEnabledOldUsers;
    }

    @Override
    public Option<PaywallPosition> paywallPosition() {
        // Unlike the experiment getters, the position is reported through its getParam value
        // rather than a name, and the PaywallPosition itself is returned untouched.
        Option<PaywallPosition> position = this.delegate.paywallPosition();
        logStringValue("paywallPosition", position.map(PaywallPosition::getParam));
        return position;
    }

    @Override
    public boolean paywallBouncingArrowEnabled() {
        boolean paywallBouncingArrowEnabled = this.delegate.paywallBouncingArrowEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("paywallBouncingArrowEnabled", paywallBouncingArrowEnabled);
        return paywallBouncingArrowEnabled;
    }

    @Override
    public List<DateRange> paywallDisabledDateRanges() {
        // Only the number of ranges is reported, not their contents: three configured ranges give
        // a report of 3 and an empty list gives 0.
        List<DateRange> paywallDisabledDateRanges = this.delegate.paywallDisabledDateRanges();
        // size() is called unconditionally, so the delegate must return a list, never null, or
        // this getter throws before returning.
        AnalyticsReporter.getInstance().reportTweakUsage("paywallDisabledDateRanges", paywallDisabledDateRanges.size());
        return paywallDisabledDateRanges;
    }

    @Override
    public DeleteAccountRetentionExperiment deleteAccountRetention() {
        // Not wrapped in an Option, so the object itself is passed to reportTweakUsage instead of
        // being reduced to a name as logExperiment would do.
        DeleteAccountRetentionExperiment retentionExperiment = this.delegate.deleteAccountRetention();
        AnalyticsReporter.getInstance().reportTweakUsage("deleteAccountRetention", retentionExperiment);
        return retentionExperiment;
    }

    @Override
    public boolean feedbackDialogEnabled() {
        boolean feedbackDialogEnabled = this.delegate.feedbackDialogEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("feedbackDialogEnabled", feedbackDialogEnabled);
        return feedbackDialogEnabled;
    }

    @Override
    public int minPartyCountFeedbackDialog() {
        // Passed through as read; no lower bound is applied, so a zero or negative threshold
        // reaches both analytics and the caller unchanged.
        int minPartyCountFeedbackDialog = this.delegate.minPartyCountFeedbackDialog();
        AnalyticsReporter.getInstance().reportTweakUsage("minPartyCountFeedbackDialog", minPartyCountFeedbackDialog);
        return minPartyCountFeedbackDialog;
    }

    @Override
    public int minDayCountFeedbackDialogInDays() {
        // The unit is days and no conversion to milliseconds is made here, unlike the neighbouring
        // millisecond values.
        int minDayCountFeedbackDialogInDays = this.delegate.minDayCountFeedbackDialogInDays();
        AnalyticsReporter.getInstance().reportTweakUsage("minDayCountFeedbackDialogInDays", minDayCountFeedbackDialogInDays);
        return minDayCountFeedbackDialogInDays;
    }

    @Override
    public int minPartyDurationForFeedbackDialogInMs() {
        // An int millisecond value tops out at 2,147,483,647 ms, about 24.9 days; the value is
        // neither checked nor converted here.
        int minPartyDurationForFeedbackDialogInMs = this.delegate.minPartyDurationForFeedbackDialogInMs();
        AnalyticsReporter.getInstance().reportTweakUsage("minPartyDurationForFeedbackDialogInMs", minPartyDurationForFeedbackDialogInMs);
        return minPartyDurationForFeedbackDialogInMs;
    }

    @Override
    public boolean rateAfterPositiveFeedback() {
        boolean rateAfterPositiveFeedback = this.delegate.rateAfterPositiveFeedback();
        AnalyticsReporter.getInstance().reportTweakUsage("rateAfterPositiveFeedback", rateAfterPositiveFeedback);
        return rateAfterPositiveFeedback;
    }

    @Override
    public Option<NoticeExperiment> autosyncNotice() {
        // The notice getters share the NoticeExperiment type, so only their distinct tags tell
        // them apart in reports.
        Option<NoticeExperiment> autosyncNotice = this.delegate.autosyncNotice();
         logExperiment("autosyncNotice", autosyncNotice);
        return autosyncNotice;
    }

    @Override
    public Option<NoticeExperiment> facebookLoginNotice() {
        Option<NoticeExperiment> facebookLoginNotice = this.delegate.facebookLoginNotice();
         logExperiment("facebookLoginNotice", facebookLoginNotice);
        return facebookLoginNotice;
    }

    @Override
    public Option<IDFAViewConfigurationExperiment> idfaNotice() {
        // A different experiment type still fits logExperiment, which needs nothing beyond
        // Experiment::name.
        Option<IDFAViewConfigurationExperiment> idfaNotice = this.delegate.idfaNotice();
         logExperiment("idfaNotice", idfaNotice);
        return idfaNotice;
    }

    @Override
    public Option<NoticeExperiment> surveyNotice() {
        Option<NoticeExperiment> surveyNotice = this.delegate.surveyNotice();
         logExperiment("surveyNotice", surveyNotice);
        return surveyNotice;
    }

    @Override
    public Option<NoticeExperiment> deezerNowAvailableNotice() {
        Option<NoticeExperiment> deezerNowAvailableNotice = this.delegate.deezerNowAvailableNotice();
         logExperiment("deezerNowAvailableNotice", deezerNowAvailableNotice);
        return deezerNowAvailableNotice;
    }

    @Override
    public boolean autoFollowRemoteGuests() {
        boolean autoFollowRemoteGuests = this.delegate.autoFollowRemoteGuests();
        AnalyticsReporter.getInstance().reportTweakUsage("autoFollowRemoteGuests", autoFollowRemoteGuests);
        return autoFollowRemoteGuests;
    }

    @Override
    public DefaultYoutubeNativeMethod defaultYoutubeNativeMethod() {
        // The value object is reported as is rather than being mapped to a string first.
        DefaultYoutubeNativeMethod defaultYoutubeNativeMethod = this.delegate.defaultYoutubeNativeMethod();
        AnalyticsReporter.getInstance().reportTweakUsage("defaultYoutubeNativeMethod", defaultYoutubeNativeMethod);
        return defaultYoutubeNativeMethod;
    }

    @Override
    public int minTimeBetweenEachStickerInMs() {
        // Milliseconds as an int, reported and returned without any check on range or sign.
        int minTimeBetweenEachStickerInMs = this.delegate.minTimeBetweenEachStickerInMs();
        AnalyticsReporter.getInstance().reportTweakUsage("minTimeBetweenEachStickerInMs", minTimeBetweenEachStickerInMs);
        return minTimeBetweenEachStickerInMs;
    }

    @Override
    public boolean stickersEnabled() {
        boolean stickersEnabled = this.delegate.stickersEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("stickersEnabled", stickersEnabled);
        return stickersEnabled;
    }

    @Override
    public Option<StickersPriceExperiment> stickersPrice() {
        // Optional like the notice getters, so only the experiment name is reported for it.
        Option<StickersPriceExperiment> stickersPrice = this.delegate.stickersPrice();
        logExperiment("stickersPrice", stickersPrice);
        return stickersPrice;
    }

    @Override
    public int promptPushAppLaunchFrequency() {
        // Reported as the raw int the delegate gives; how a frequency value is applied to app
        // launches is left to callers.
        int promptPushAppLaunchFrequency = this.delegate.promptPushAppLaunchFrequency();
        AnalyticsReporter.getInstance().reportTweakUsage("promptPushAppLaunchFrequency", promptPushAppLaunchFrequency);
        return promptPushAppLaunchFrequency;
    }

    @Override
    public boolean chatEnabled() {
        boolean chatEnabled = this.delegate.chatEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("chatEnabled", chatEnabled);
        return chatEnabled;
    }

    @Override
    public double coinsRewardForInvite() {
        // Invite and host rewards are separate doubles with separate tags; neither is derived from
        // initialWalletCoins.
        double coinsRewardForInvite = this.delegate.coinsRewardForInvite();
        AnalyticsReporter.getInstance().reportTweakUsage("coinsRewardForInvite", coinsRewardForInvite);
        return coinsRewardForInvite;
    }

    @Override
    public double coinsRewardForHost() {
        double coinsRewardForHost = this.delegate.coinsRewardForHost();
        AnalyticsReporter.getInstance().reportTweakUsage("coinsRewardForHost", coinsRewardForHost);
        return coinsRewardForHost;
    }

    @Override
    public int inAppNotificationDurationInMs() {
        // Notification and animation durations are both int milliseconds, reported and returned
        // without conversion.
        int inAppNotificationDurationInMs = this.delegate.inAppNotificationDurationInMs();
        AnalyticsReporter.getInstance().reportTweakUsage("inAppNotificationDurationInMs", inAppNotificationDurationInMs);
        return inAppNotificationDurationInMs;
    }

    @Override
    public int giftIconAnimationDurationInMs() {
        int giftIconAnimationDurationInMs = this.delegate.giftIconAnimationDurationInMs();
        AnalyticsReporter.getInstance().reportTweakUsage("giftIconAnimationDurationInMs", giftIconAnimationDurationInMs);
        return giftIconAnimationDurationInMs;
    }

    @Override
    public boolean askForNotificationsAtBeginning() {
        boolean askForNotificationsAtBeginning = this.delegate.askForNotificationsAtBeginning();
        AnalyticsReporter.getInstance().reportTweakUsage("askForNotificationsAtBeginning", askForNotificationsAtBeginning);
        return askForNotificationsAtBeginning;
    }

    @Override
    public boolean tutorialEnabled() {
        boolean tutorialEnabled = this.delegate.tutorialEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("tutorialEnabled", tutorialEnabled);
        return tutorialEnabled;
    }

    @Override
    public boolean skipOnboardingEnabled() {
        // The general skip flag and the first-launch skip flag are separate reads; this class
        // never combines them.
        boolean skipOnboardingEnabled = this.delegate.skipOnboardingEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("skipOnboardingEnabled", skipOnboardingEnabled);
        return skipOnboardingEnabled;
    }

    @Override
    public boolean skipOnboardingOnFirstLaunch() {
        boolean skipOnboardingOnFirstLaunch = this.delegate.skipOnboardingOnFirstLaunch();
        AnalyticsReporter.getInstance().reportTweakUsage("skipOnboardingOnFirstLaunch", skipOnboardingOnFirstLaunch);
        return skipOnboardingOnFirstLaunch;
    }

    @Override
    public boolean showPhoneContactsPermission() {
        boolean showPhoneContactsPermission = this.delegate.showPhoneContactsPermission();
        AnalyticsReporter.getInstance().reportTweakUsage("showPhoneContactsPermission", showPhoneContactsPermission);
        return showPhoneContactsPermission;
    }

    @Override
    public boolean showFacebookContactsPermission() {
        // Reported under its own tag, independent of showPhoneContactsPermission.
        boolean showFacebookContactsPermission =  this.delegate.showFacebookContactsPermission();
        AnalyticsReporter.getInstance().reportTweakUsage("showFacebookContactsPermission", showFacebookContactsPermission);
        return showFacebookContactsPermission;
    }

    @Override
    public boolean soundcloudLocalGuestEnabled() {
        boolean soundcloudLocalGuestEnabled = this.delegate.soundcloudLocalGuestEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("soundcloudLocalGuestEnabled", soundcloudLocalGuestEnabled);
        return soundcloudLocalGuestEnabled;
    }

    @Override
    public boolean spotifyLocalGuestEnabled() {
        boolean spotifyLocalGuestEnabled = this.delegate.spotifyLocalGuestEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("spotifyLocalGuestEnabled", spotifyLocalGuestEnabled);
        return spotifyLocalGuestEnabled;
    }

    @Override
    public boolean deezerLocalGuestEnabled() {
        boolean deezerLocalGuestEnabled = this.delegate.deezerLocalGuestEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("deezerLocalGuestEnabled", deezerLocalGuestEnabled);
        return deezerLocalGuestEnabled;
    }

    @Override
    public boolean musicLibraryRemoteEnabled() {
        boolean musicLibraryRemoteEnabled = this.delegate.musicLibraryRemoteEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("musicLibraryRemoteEnabled", musicLibraryRemoteEnabled);
        return musicLibraryRemoteEnabled;
    }

    @Override
    public int promptPaywallAppLaunchFrequency() {
        // Sibling of promptPushAppLaunchFrequency with its own tag; both are raw ints from the
        // delegate.
        int promptPaywallAppLaunchFrequency = this.delegate.promptPaywallAppLaunchFrequency();
        AnalyticsReporter.getInstance().reportTweakUsage("promptPaywallAppLaunchFrequency", promptPaywallAppLaunchFrequency);
        return promptPaywallAppLaunchFrequency;
    }

    @Override
    public boolean monetizationEnabled() {
        boolean monetizationEnabled = this.delegate.monetizationEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("monetizationEnabled", monetizationEnabled);
        return monetizationEnabled;
    }

    @Override
    public boolean useYDLExtractorForVideo() {
        // The YDL extractor flags are tagged separately from the YTE ones, so reports show each
        // extractor choice on its own.
        boolean useYDLExtractorForVideo = this.delegate.useYDLExtractorForVideo();
        AnalyticsReporter.getInstance().reportTweakUsage("useYDLExtractorForVideo", useYDLExtractorForVideo);
        return useYDLExtractorForVideo;
    }

    @Override
    public boolean useYDLExtractorForAudio() {
        boolean useYDLExtractorForAudio = this.delegate.useYDLExtractorForAudio();
        AnalyticsReporter.getInstance().reportTweakUsage("useYDLExtractorForAudio", useYDLExtractorForAudio);
        return useYDLExtractorForAudio;
    }

    @Override
    public int maxSmallHeartsCount() {
        // Reported and returned as the delegate's int, with no upper or lower limit applied here.
        int maxSmallHeartsCount = this.delegate.maxSmallHeartsCount();
        AnalyticsReporter.getInstance().reportTweakUsage("maxSmallHeartsCount", maxSmallHeartsCount);
        return maxSmallHeartsCount;
    }

    @Override
    public int systemReviewCooldown() {
        // No unit is attached or converted here; the int is reported exactly as the delegate
        // returns it.
        int systemReviewCooldown = this.delegate.systemReviewCooldown();
        AnalyticsReporter.getInstance().reportTweakUsage("systemReviewCooldown", systemReviewCooldown);
        return systemReviewCooldown;
    }

    @Override
    public boolean useSimplifiedPaywall() {
        // Read and reported separately from the platform-specific Option experiments below;
        // nothing here checks this flag before those are read.
        boolean useSimplifiedPaywall = this.delegate.useSimplifiedPaywall();
        AnalyticsReporter.getInstance().reportTweakUsage("useSimplifiedPaywall", useSimplifiedPaywall);
        return useSimplifiedPaywall;
    }

    @Override
    public Option<SimplifiedPaywallExperiment> androidSimplifiedPaywall() {
        // Each of the six paywall variants below has its own tag, so reports separate the platform
        // and variant even where two share a type.
        Option<SimplifiedPaywallExperiment> androidSimplifiedPaywall = this.delegate.androidSimplifiedPaywall();
        logExperiment("androidSimplifiedPaywall", androidSimplifiedPaywall);
        return androidSimplifiedPaywall;
    }

    @Override
    public Option<MultiPackagesPaywallExperiment> androidMultiPackagesPaywall() {
        Option<MultiPackagesPaywallExperiment> androidMultiPackagesPaywall = this.delegate.androidMultiPackagesPaywall();
        logExperiment("androidMultiPackagesPaywall", androidMultiPackagesPaywall);
        return androidMultiPackagesPaywall;
    }

    @Override
    public Option<SimplifiedPaywallExperiment> androidJoinSimplifiedPaywall() {
        Option<SimplifiedPaywallExperiment> androidJoinSimplifiedPaywall = this.delegate.androidJoinSimplifiedPaywall();
        logExperiment("androidJoinSimplifiedPaywall", androidJoinSimplifiedPaywall);
        return androidJoinSimplifiedPaywall;
    }

    @Override
    public Option<SimplifiedPaywallExperiment> iOSSimplifiedPaywall() {
        Option<SimplifiedPaywallExperiment> iOSSimplifiedPaywall = this.delegate.iOSSimplifiedPaywall();
        logExperiment("iOSSimplifiedPaywall", iOSSimplifiedPaywall);
        return iOSSimplifiedPaywall;
    }

    @Override
    public Option<MultiPackagesPaywallExperiment> iOSMultiPackagesPaywall() {
        Option<MultiPackagesPaywallExperiment> iOSMultiPackagesPaywall = this.delegate.iOSMultiPackagesPaywall();
        logExperiment("iOSMultiPackagesPaywall", iOSMultiPackagesPaywall);
        return iOSMultiPackagesPaywall;
    }

    @Override
    public Option<SimplifiedPaywallExperiment> iOSJoinSimplifiedPaywall() {
        Option<SimplifiedPaywallExperiment> iOSJoinSimplifiedPaywall = this.delegate.iOSJoinSimplifiedPaywall();
        logExperiment("iOSJoinSimplifiedPaywall", iOSJoinSimplifiedPaywall);
        return iOSJoinSimplifiedPaywall;
    }

    @Override
    public PaywallDismissExperiment simplifiedPaywallDismiss() {
        // Not optional, so the dismiss experiment object goes straight to reportTweakUsage instead
        // of through logExperiment.
        PaywallDismissExperiment simplifiedPaywallDismiss = this.delegate.simplifiedPaywallDismiss();
        AnalyticsReporter.getInstance().reportTweakUsage("simplifiedPaywallDismiss", simplifiedPaywallDismiss);
        return simplifiedPaywallDismiss;
    }

    @Override
    public Option<RateAppAtNthAppStartExperiment> rateAppAtNthAppStart() {
        // Optional, so only the experiment's name is reported, following the same path as the
        // other Option getters.
        Option<RateAppAtNthAppStartExperiment> rateAppAtNthAppStart = this.delegate.rateAppAtNthAppStart();
         logExperiment("rateAppAtNthAppStart", rateAppAtNthAppStart);
        return rateAppAtNthAppStart;
    }

    @Override
    public boolean showBotMessagesInGlobalParties() {
        // Reported under its own tag like the other plain flags, then returned as read.
        boolean showBotMessagesInGlobalParties = this.delegate.showBotMessagesInGlobalParties();
        AnalyticsReporter.getInstance().reportTweakUsage("showBotMessagesInGlobalParties", showBotMessagesInGlobalParties);
        return showBotMessagesInGlobalParties;

    }

    @Override
    public boolean autoSyncInPartyEnabled() {
        boolean autoSyncInPartyEnabled = this.delegate.autoSyncInPartyEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("autoSyncInPartyEnabled", autoSyncInPartyEnabled);
        return autoSyncInPartyEnabled;
    }

    @Override
    public SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallBoosterOverrides() {
        // Both override getters return SimplifiedPaywallBoosterOverrides, so the tag alone
        // distinguishes this value from the adjust overrides in reports.
        SimplifiedPaywallBoosterOverrides override = this.delegate.iOSSimplifiedPaywallBoosterOverrides();
        AnalyticsReporter.getInstance().reportTweakUsage("iOSSimplifiedPaywallBoosterOverrides", override);
        return override;
    }

    @Override
    public SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallAdjustOverrides() {
        // Same type and path as the booster overrides above, told apart in analytics only by its
        // tag.
        SimplifiedPaywallBoosterOverrides override = this.delegate.iOSSimplifiedPaywallAdjustOverrides();
        AnalyticsReporter.getInstance().reportTweakUsage("iOSSimplifiedPaywallAdjustOverrides", override);
        return override;
    }

    @Override
    public boolean autoSyncButtonInOffsetPopupEnabled() {
        boolean autoSyncButtonInOffsetPopupEnabled = this.delegate.autoSyncButtonInOffsetPopupEnabled();
        AnalyticsReporter.getInstance().reportTweakUsage("autoSyncButtonInOffsetPopupEnabled", autoSyncButtonInOffsetPopupEnabled);
        return autoSyncButtonInOffsetPopupEnabled;
    }

    @Override
    public int autoSyncVolume() {
        // No clamping to any range is done here; the int is reported and returned exactly as read.
        int autoSyncVolume = this.delegate.autoSyncVolume();
        AnalyticsReporter.getInstance().reportTweakUsage("autoSyncVolume", autoSyncVolume);
        return autoSyncVolume;
    }


}
