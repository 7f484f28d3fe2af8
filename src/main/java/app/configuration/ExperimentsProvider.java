/*
 * Turns an ExperimentsModel from the configuration into one Experiments snapshot and tells
 * observers when that snapshot changes. The package-private update builds a new snapshot with
 * buildExperiments and stores it in a volatile field, which getExperiments reads without taking
 * the lock. It then emits this provider on the ValueSubject, but only when the new snapshot is not
 * equal to the previous one. buildExperiments reads every experiment from the model and converts
 * it by kind: booleans go through isEnabled, numbers through intValue and doubleValue, enum
 * strings through parseEnum, and nested experiments through helpers that supply a default when the
 * value is null.
 */
package app.configuration;

import com.misalia.shared.model.configuration.DefaultYoutubeNativeMethod;
import com.misalia.shared.model.configuration.Experiments;
import com.misalia.shared.model.configuration.ExperimentsImpl;
import com.misalia.shared.model.configuration.experiments.BooleanExperiment;
import com.misalia.shared.model.configuration.experiments.DoubleExperiment;
import com.misalia.shared.model.configuration.experiments.ExperimentsModel;
import com.misalia.shared.model.configuration.experiments.IntegerExperiment;
import com.misalia.shared.model.configuration.experiments.StringExperiment;
import com.misalia.shared.model.configuration.experiments.deleteaccount.DeleteAccountRetentionDialogType;
import com.misalia.shared.model.configuration.experiments.deleteaccount.DeleteAccountRetentionExperiment;
import com.misalia.shared.model.configuration.experiments.deleteaccount.DeleteAccountRetentionExperimentImpl;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDismissDialogType;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDismissExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDismissExperimentImpl;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallPosition;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallBoosterOverrides;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallBoosterOverridesImpl;

import app.shared.SharedContainerHolder;
import app.async.Option;
import app.experiments.tracking.TrackingExperiments;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;

import java.util.Collections;

public class ExperimentsProvider {
    /**
     * Shared value built once in the static block, holding an empty overrides list;
     * buildExperiments passes it as the fallback for both iOS override fields.
     */
    public static final SimplifiedPaywallBoosterOverrides DEFAULT_PAYWALL_BOOSTER_OVERRIDES;

    static {
        SimplifiedPaywallBoosterOverridesImpl.Builder builder = new SimplifiedPaywallBoosterOverridesImpl.Builder();
        builder.overrides(Collections.emptyList());
        DEFAULT_PAYWALL_BOOSTER_OVERRIDES = builder.build();
    }

    /**
     * Null until update first runs; the field is volatile so a reader on another thread sees the
     * reference most recently assigned by update.
     */
    private volatile Experiments experiments;
    private final ValueSubject<ExperimentsProvider> changes =
            new ValueSubject<>(true);

    /**
     * Resolves the provider from the shared container rather than creating one, so every caller
     * works with the container's single registered instance.
     */
    public static ExperimentsProvider getInstance() {
        return SharedContainerHolder.sharedContainer()
                .getInstance(ExperimentsProvider.class);
    }

    public Experiments getExperiments() {
        return experiments;
    }

    public Observable<ExperimentsProvider> getObservable() {
        return changes;
    }

    /**
     * Synchronized so that two concurrent updates cannot both read the same old snapshot and then
     * emit in the wrong order.
     */
    synchronized void update(ExperimentsModel model, boolean isConfigOnline) {
        Experiments oldExperiments = this.experiments;
        this.experiments = buildExperiments(model, isConfigOnline);

        // On the first call the old value is null, and an equals that follows the Object contract
        // returns false for null, so the first snapshot is always emitted; later calls emit only
        // if some field differs.
        boolean changed = !this.experiments.equals(oldExperiments);
        if (changed) {
            changes.onNext(this);
        }
    }

    /**
     * Every experiment passed to isEnabled, intValue, doubleValue or dateRanges is dereferenced
     * directly, so the model must supply each of them as non-null; only parseEnum and the two
     * default helpers accept null.
     */
    private static Experiments buildExperiments(ExperimentsModel model, boolean isConfigOnline) {
        ExperimentsImpl.Builder builder = new ExperimentsImpl.Builder();
        builder.isConfigOnline(isConfigOnline);
        builder.liveQueryEnabled(isEnabled(model.liveQueryEnabled()));
        builder.chatEnabled(isEnabled(model.chatEnabled()));
        builder.stickersEnabled(isEnabled(model.stickersEnabled()));
        builder.skipOnboardingEnabled(isEnabled(model.skipOnboardingEnabled()));
        builder.skipOnboardingOnFirstLaunch(isEnabled(model.skipOnboardingOnFirstLaunch()));
        builder.spotifyLocalGuestEnabled(isEnabled(model.spotifyLocalGuestEnabled()));
        builder.soundcloudLocalGuestEnabled(isEnabled(model.soundcloudLocalGuestEnabled()));
        builder.deezerLocalGuestEnabled(isEnabled(model.deezerLocalGuestEnabled()));
        builder.musicLibraryRemoteEnabled(isEnabled(model.musicLibraryRemoteEnabled()));
        builder.useYDLExtractorForAudio(isEnabled(model.useYDLExtractorForAudio()));
        builder.useYDLExtractorForVideo(isEnabled(model.useYDLExtractorForVideo()));
        builder.useYTEExtractorForAudio(isEnabled(model.useYTEExtractorForAudio()));
        builder.useYTEExtractorForVideo(isEnabled(model.useYTEExtractorForVideo()));
        builder.useNativePlayerTimesync(isEnabled(model.useNativePlayerTimesync()));
        builder.useYoutubeSignInButton(isEnabled(model.useYoutubeSignInButton()));
        builder.showPhoneContactsPermission(isEnabled(model.showPhoneContactsPermission()));
        builder.showFacebookContactsPermission(
                isEnabled(model.showFacebookContactsPermission()));
        builder.showBotMessagesInGlobalParties(
                isEnabled(model.showBotMessagesInGlobalParties()));
        builder.useSimplifiedPaywall(isEnabled(model.useSimplifiedPaywall()));
        builder.useNativePlayerSpotifyGuests(isEnabled(model.useNativePlayerSpotifyGuests()));
        builder.useNativePlayerSpotifyHost(isEnabled(model.useNativePlayerSpotifyHost()));
        builder.localLanStreamingClientEnabled(
                isEnabled(model.localLanStreamingClientEnabled()));
        // Notice, price, paywall and package fields are not converted; each model value is wrapped
        // in Option unchanged.
        builder.surveyNotice(Option.some(model.surveyNotice()));
        builder.deezerNowAvailableNotice(Option.some(model.deezerNowAvailableNotice()));
        builder.autosyncNotice(Option.some(model.autosyncNotice()));
        builder.facebookLoginNotice(Option.some(model.facebookLoginNotice()));
        builder.idfaNotice(Option.some(model.idfaNotice()));
        builder.inAppNotificationDurationInMs(intValue(model.inAppNotificationDurationInMs()));
        builder.initialWalletCoins(doubleValue(model.initialWalletCoins()));
        builder.minTimeBetweenEachStickerInMs(intValue(model.minTimeBetweenEachStickerInMs()));
        builder.coinsRewardForHost(doubleValue(model.coinsRewardForHost()));
        builder.coinsRewardForInvite(doubleValue(model.coinsRewardForInvite()));
        builder.stickersPrice(Option.some(model.stickersPrice()));
        builder.androidSimplifiedPaywall(Option.some(model.androidSimplifiedPaywall()));
        builder.iOSSimplifiedPaywall(Option.some(model.iOSSimplifiedPaywall()));
        builder.iOSMultiPackagesPaywall(Option.some(model.iOSMultiPackagesPaywall()));
        builder.androidMultiPackagesPaywall(Option.some(model.androidMultiPackagesPaywall()));
        // The shared empty-overrides value is passed as the orElse fallback for both the booster
        // overrides and the adjust overrides.
        builder.iOSSimplifiedPaywallBoosterOverrides(Option.some(model.iOSSimplifiedPaywallBoosterOverrides())
                .orElse(DEFAULT_PAYWALL_BOOSTER_OVERRIDES));
        builder.iOSSimplifiedPaywallAdjustOverrides(Option.some(model.iOSSimplifiedPaywallAdjustOverrides())
                .orElse(DEFAULT_PAYWALL_BOOSTER_OVERRIDES));
        builder.iOSJoinSimplifiedPaywall(Option.some(model.iOSJoinSimplifiedPaywall()));
        builder.androidJoinSimplifiedPaywall(Option.some(model.androidJoinSimplifiedPaywall()));
        builder.coinPackages(Option.some(model.coinPackages()));
        builder.promptPushAppLaunchFrequency(intValue(model.promptPushAppLaunchFrequency()));
        builder.systemReviewCooldown(intValue(model.systemReviewCooldown()));
        builder.minPartyDurationForFeedbackDialogInMs(
                intValue(model.minPartyDurationForFeedbackDialogInMs()));
        builder.minPartyCountFeedbackDialog(intValue(model.minPartyCountFeedbackDialog()));
        builder.minDayCountFeedbackDialogInDays(intValue(model.minDayCountFeedbackDialogInDays()));
        builder.feedbackDialogEnabled(isEnabled(model.feedbackDialogEnabled()));
        builder.maxSmallHeartsCount(intValue(model.maxSmallHeartsCount()));
        builder.giftIconAnimationDurationInMs(intValue(model.giftIconAnimationDurationInMs()));
        builder.monetizationEnabled(isEnabled(model.monetizationEnabled()));
        builder.autoSyncInPartyEnabled(isEnabled(model.autoSyncInPartyEnabled()));
        builder.autoSyncButtonInOffsetPopupEnabled(
                isEnabled(model.autoSyncButtonInOffsetPopupEnabled()));
        builder.autoSyncVolume(intValue(model.autoSyncVolume()));
        builder.multiDeviceAutoSyncEnabled(isEnabled(model.multiDeviceAutoSyncEnabled()));
        builder.askForNotificationsAtBeginning(
                isEnabled(model.askForNotificationsAtBeginning()));
        builder.paywallEnabledNewUsers(isEnabled(model.paywallEnabledNewUsers()));
        builder.paywallEnabledOldUsers(isEnabled(model.paywallEnabledOldUsers()));
        // Copies the date ranges list out of its wrapper experiment; the builder receives the list
        // itself, not the experiment.
        builder.paywallDisabledDateRanges(model.paywallDisabledDateRanges().dateRanges());
        builder.canJoinPartiesForFree(isEnabled(model.canJoinPartiesForFree()));
        builder.canCreatePartiesForFree(isEnabled(model.canCreatePartiesForFree()));
        // PaywallPosition::from acts as the EnumParser here, so an unknown name is handled by that
        // method's own Option result.
        builder.paywallPosition(parseEnum(model.paywallPositionExperiment(), PaywallPosition::from));
        builder.promptPaywallAppLaunchFrequency(intValue(model.promptPaywallAppLaunchFrequency()));
        builder.rateAfterPositiveFeedback(isEnabled(model.rateAfterPositiveFeedback()));
        builder.numberOfFreeParties(intValue(model.numberOfFreeParties()));
        builder.numberOfFreeJoinParties(intValue(model.numberOfFreeJoinParties()));
        builder.rateAppAtNthAppStart(Option.some(model.rateAppAtNthAppStart()));
        builder.tutorialEnabled(isEnabled(model.tutorialEnabled()));
        // These two nested experiments fall back to a built instance whose dialog type is NONE, so
        // the snapshot never holds null for them.
        builder.simplifiedPaywallDismiss(withDefaultPaywallDismiss(model.simplifiedPaywallDismiss()));
        builder.deleteAccountRetention(withDefaultDeleteAccountRetention(model.deleteAccountRetention()));
        builder.numberOfChancesToInviteForFreeParties(
                intValue(model.numberOfChancesToInviteForFreeParties()));
        builder.guestStreamServerEnabled(isEnabled(model.guestStreamServerEnabled()));
        builder.paywallBouncingArrowEnabled(isEnabled(model.paywallBouncingArrowEnabled()));
        // Only the string code is passed on; the conversion to a DefaultYoutubeNativeMethod is
        // left to fromCodeOrDefault.
        builder.defaultYoutubeNativeMethod(DefaultYoutubeNativeMethod.fromCodeOrDefault(model.defaultYoutubeNativeMethod()
                .stringValue()));
        builder.videoChatEnabled(isEnabled(model.videoChatEnabled()));
        builder.autoJoinVideoChatEnabled(isEnabled(model.autoJoinVideoChatEnabled()));
        builder.autoJoinNearbyVideoChatEnabled(isEnabled(model.autoJoinNearbyVideoChatEnabled()));
        builder.useFakeVideoRoomWhileHostAlone(isEnabled(model.useFakeVideoRoomWhileHostAlone()));
        builder.autoFollowRemoteGuests(isEnabled(model.autoFollowRemoteGuests()));
        ExperimentsImpl result = builder.build();

        // Callers and the equality check in update see the TrackingExperiments wrapper, not the
        // plain ExperimentsImpl.
        return new TrackingExperiments(result);
    }

    /**
     * True if the experiment's name is exactly "enabled" or its boolean value is true. For
     * example, name "enabled" with value false gives true, and name "control" with value true also
     * gives true. The match is case-sensitive, so "Enabled" does not count.
     */
    private static boolean isEnabled(BooleanExperiment experiment) {
        return "enabled".equals(experiment.name()) || experiment.booleanValue();
    }

    /**
     * Parses an enum from a string experiment with the given parser. A missing
     * experiment or value returns none.
     */
    private static <T extends Enum<T>> Option<T> parseEnum(
            StringExperiment stringExperiment, EnumParser<T> creator) {
        if (stringExperiment != null && stringExperiment.stringValue() != null) {
            return creator.parse(stringExperiment.stringValue());
        }

        return Option.none();
    }

    /**
     * Returns an Option so that a parser can reject an unknown name itself instead of throwing;
     * any method reference of the shape String to Option of the enum fits.
     */
    @FunctionalInterface
    public interface EnumParser<T extends Enum<T>> {
        Option<T> parse(String name);
    }

    /**
     * Pass-throughs that keep the builder calls uniform; a null experiment throws
     * NullPointerException here.
     */
    private static int intValue(IntegerExperiment experiment) {
        return experiment.intValue();
    }

    private static double doubleValue(DoubleExperiment experiment) {
        return experiment.doubleValue();
    }

    /**
     * Returns the model's experiment as it is when present, and builds a fresh default only for
     * null.
     */
    private static PaywallDismissExperiment withDefaultPaywallDismiss(PaywallDismissExperiment currentPaywallDismiss) {
        if (currentPaywallDismiss != null) {
            return currentPaywallDismiss;
        }

        PaywallDismissExperimentImpl.Builder paywallDismissBuilder = new PaywallDismissExperimentImpl.Builder();
        paywallDismissBuilder.paywallDismissDialogType(PaywallDismissDialogType.NONE);

        return paywallDismissBuilder.build();
    }

    /**
     * Same pattern as the paywall dismiss default: a non-null value passes through, and null
     * becomes a built instance with dialog type NONE.
     */
    private static DeleteAccountRetentionExperiment withDefaultDeleteAccountRetention(
            DeleteAccountRetentionExperiment currentDeleteAccountRetention) {
        if (currentDeleteAccountRetention != null) {
            return currentDeleteAccountRetention;
        }

        DeleteAccountRetentionExperimentImpl.Builder deleteAccountRetentionBuilder = new DeleteAccountRetentionExperimentImpl.Builder();
        deleteAccountRetentionBuilder.deleteAccountDismissDialogType(DeleteAccountRetentionDialogType.NONE);

        return deleteAccountRetentionBuilder.build();
    }
}
