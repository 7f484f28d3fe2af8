package com.misalia.shared.model.configuration.experiments;

import com.misalia.shared.model.configuration.experiments.deleteaccount.DeleteAccountRetentionExperimentMapper;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDisabledDateRangesMapper;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDismissExperimentMapper;
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.MultiPackagesPaywallExperimentMapper;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallBoosterOverridesMapper;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperimentMapper;
import com.misalia.shared.model.configuration.experiments.rating.RateAppAtNthAppStartExperimentMapper;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts ExperimentsModel to and from values of the com.dralanor.scratch.json package. Every field
 * is carried under a fixed string key, and that key must be identical in toObject and fromObject.
 */
public class ExperimentsModelMapper extends e_2<ExperimentsModel> {
    @Override
    public ExperimentsModel mapObject(f_2 document) {
        return toObject(document.a());
    }

    @Override
    public String objectToString(ExperimentsModel object) {
        return fromObject(object).toString();
    }

    /**
     * Maps each array entry by index, so the list keeps the array's order. A null array gives
     * null, not an empty list. This lets callers tell an absent array from an empty one.
     */
    public static List<ExperimentsModel> toList(a array) {
        if (array == null) {
            return null;
        } else {
            List<ExperimentsModel> list = new ArrayList<ExperimentsModel>();
            for (int i = 0; i < array.size(); ++i) {
                list.add(toObject(array.a(i)));
            }
            // The returned list is unmodifiable, and add or remove on it throws
            // UnsupportedOperationException. An empty array gives an empty, unmodifiable list.
            return Collections.unmodifiableList(list);
        }
    }

    /**
     * Converts each model with the one-argument fromObject, in list order. A null list gives null
     * rather than an empty array.
     */
    public static a fromList(List<ExperimentsModel> objects) {
        if (objects == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();

        for (ExperimentsModel o : objects) {
            array.b((fromObject(o)));
        }
        return array;
    }

    /**
     * Builds an ExperimentsModelImpl by reading each field from its own fixed key through the
     * mapper for that field's type. A null input gives null. Adding a field takes a setter line
     * here and a matching u line in fromObject, with the same key and the same mapper.
     */
    public static ExperimentsModel toObject(c_2 object) {
        if (object == null) {
            return null;
        }
        ExperimentsModelImpl model = new ExperimentsModelImpl();
        model.setUseSimplifiedPaywall(BooleanExperimentMapper.toObject(object.g("useSimplifiedPaywall")));
        // The iOS and Android simplified paywall keys, and both join variants, all go through
        // SimplifiedPaywallExperimentMapper, so these four keys hold the same shape.
        model.setIOSSimplifiedPaywall(SimplifiedPaywallExperimentMapper.toObject(object.g("iOSSimplifiedPaywall")));
        model.setAndroidSimplifiedPaywall(SimplifiedPaywallExperimentMapper.toObject(object.g("androidSimplifiedPaywall")));
        model.setIOSMultiPackagesPaywall(MultiPackagesPaywallExperimentMapper.toObject(object.g("iOSMultiPackagesPaywall")));
        model.setAndroidMultiPackagesPaywall(MultiPackagesPaywallExperimentMapper.toObject(object.g("androidMultiPackagesPaywall")));
        // The booster overrides and the adjust overrides share
        // SimplifiedPaywallBoosterOverridesMapper, so both keys carry the same structure.
        model.setIOSSimplifiedPaywallBoosterOverrides(SimplifiedPaywallBoosterOverridesMapper.toObject(object.g("iOSSimplifiedPaywallBoosterOverrides")));
        model.setIOSSimplifiedPaywallAdjustOverrides(SimplifiedPaywallBoosterOverridesMapper.toObject(object.g("iOSSimplifiedPaywallAdjustOverrides")));
        model.setIOSJoinSimplifiedPaywall(SimplifiedPaywallExperimentMapper.toObject(object.g("iOSJoinSimplifiedPaywall")));
        model.setAndroidJoinSimplifiedPaywall(SimplifiedPaywallExperimentMapper.toObject(object.g("androidJoinSimplifiedPaywall")));
        model.setMonetizationEnabled(BooleanExperimentMapper.toObject(object.g("monetizationEnabled")));
        model.setPaywallEnabledNewUsers(BooleanExperimentMapper.toObject(object.g("paywallEnabledNewUsers")));
        model.setPaywallEnabledOldUsers(BooleanExperimentMapper.toObject(object.g("paywallEnabledOldUsers")));
        model.setPaywallDisabledDateRanges(PaywallDisabledDateRangesMapper.toObject(object.g("paywallDisabledDateRanges")));
        model.setCanJoinPartiesForFree(BooleanExperimentMapper.toObject(object.g("canJoinPartiesForFree")));
        model.setCanCreatePartiesForFree(BooleanExperimentMapper.toObject(object.g("canCreatePartiesForFree")));
        model.setPaywallPositionExperiment(StringExperimentMapper.toObject(object.g("paywallPositionExperiment")));
        model.setPromptPaywallAppLaunchFrequency(IntegerExperimentMapper.toObject(object.g("promptPaywallAppLaunchFrequency")));
        model.setNumberOfChancesToInviteForFreeParties(IntegerExperimentMapper.toObject(object.g("numberOfChancesToInviteForFreeParties")));
        model.setSimplifiedPaywallDismiss(PaywallDismissExperimentMapper.toObject(object.g("simplifiedPaywallDismiss")));
        model.setDeleteAccountRetention(DeleteAccountRetentionExperimentMapper.toObject(object.g("deleteAccountRetention")));
        model.setNumberOfFreeParties(IntegerExperimentMapper.toObject(object.g("numberOfFreeParties")));
        model.setNumberOfFreeJoinParties(IntegerExperimentMapper.toObject(object.g("numberOfFreeJoinParties")));
        model.setPaywallBouncingArrowEnabled(BooleanExperimentMapper.toObject(object.g("paywallBouncingArrowEnabled")));
        model.setSpotifyLocalGuestEnabled(BooleanExperimentMapper.toObject(object.g("spotifyLocalGuestEnabled")));
        model.setSoundcloudLocalGuestEnabled(BooleanExperimentMapper.toObject(object.g("soundcloudLocalGuestEnabled")));
        model.setDeezerLocalGuestEnabled(BooleanExperimentMapper.toObject(object.g("deezerLocalGuestEnabled")));
        model.setMusicLibraryRemoteEnabled(BooleanExperimentMapper.toObject(object.g("musicLibraryRemoteEnabled")));
        model.setUseYDLExtractorForAudio(BooleanExperimentMapper.toObject(object.g("useYDLExtractorForAudio")));
        model.setUseYDLExtractorForVideo(BooleanExperimentMapper.toObject(object.g("useYDLExtractorForVideo")));
        model.setUseYTEExtractorForAudio(BooleanExperimentMapper.toObject(object.g("useYTEExtractorForAudio")));
        model.setUseYTEExtractorForVideo(BooleanExperimentMapper.toObject(object.g("useYTEExtractorForVideo")));
        model.setDefaultYoutubeNativeMethod(StringExperimentMapper.toObject(object.g("defaultYoutubeNativeMethod")));
        model.setUseNativePlayerSpotifyGuests(BooleanExperimentMapper.toObject(object.g("useNativePlayerSpotifyGuests")));
        model.setUseNativePlayerSpotifyHost(BooleanExperimentMapper.toObject(object.g("useNativePlayerSpotifyHost")));
        model.setAutoSyncInPartyEnabled(BooleanExperimentMapper.toObject(object.g("autoSyncInPartyEnabled")));
        model.setAutoSyncButtonInOffsetPopupEnabled(BooleanExperimentMapper.toObject(object.g("autoSyncButtonInOffsetPopupEnabled")));
        model.setMultiDeviceAutoSyncEnabled(BooleanExperimentMapper.toObject(object.g("multiDeviceAutoSyncEnabled")));
        model.setAutoSyncVolume(IntegerExperimentMapper.toObject(object.g("autoSyncVolume")));
        model.setMinPartyDurationForFeedbackDialogInMs(IntegerExperimentMapper.toObject(object.g("minPartyDurationForFeedbackDialogInMs")));
        model.setMinPartyCountFeedbackDialog(IntegerExperimentMapper.toObject(object.g("minPartyCountFeedbackDialog")));
        model.setMinDayCountFeedbackDialogInDays(IntegerExperimentMapper.toObject(object.g("minDayCountFeedbackDialogInDays")));
        model.setFeedbackDialogEnabled(BooleanExperimentMapper.toObject(object.g("feedbackDialogEnabled")));
        model.setSystemReviewCooldown(IntegerExperimentMapper.toObject(object.g("systemReviewCooldown")));
        model.setRateAfterPositiveFeedback(BooleanExperimentMapper.toObject(object.g("rateAfterPositiveFeedback")));
        model.setRateAppAtNthAppStart(RateAppAtNthAppStartExperimentMapper.toObject(object.g("rateAppAtNthAppStart")));
        model.setStickersEnabled(BooleanExperimentMapper.toObject(object.g("stickersEnabled")));
        // Wallet and reward amounts go through DoubleExperimentMapper, while counts and durations
        // go through IntegerExperimentMapper. The mapper chosen here must be the same one used for
        // that key in fromObject.
        model.setInitialWalletCoins(DoubleExperimentMapper.toObject(object.g("initialWalletCoins")));
        model.setMinTimeBetweenEachStickerInMs(IntegerExperimentMapper.toObject(object.g("minTimeBetweenEachStickerInMs")));
        model.setCoinsRewardForHost(DoubleExperimentMapper.toObject(object.g("coinsRewardForHost")));
        model.setCoinsRewardForInvite(DoubleExperimentMapper.toObject(object.g("coinsRewardForInvite")));
        model.setCoinPackages(CoinPackagesExperimentMapper.toObject(object.g("coinPackages")));
        model.setStickersPrice(StickersPriceExperimentMapper.toObject(object.g("stickersPrice")));
        model.setGiftIconAnimationDurationInMs(IntegerExperimentMapper.toObject(object.g("giftIconAnimationDurationInMs")));
        model.setSurveyNotice(NoticeExperimentMapper.toObject(object.g("surveyNotice")));
        model.setFacebookLoginNotice(NoticeExperimentMapper.toObject(object.g("facebookLoginNotice")));
        model.setAutosyncNotice(NoticeExperimentMapper.toObject(object.g("autosyncNotice")));
        model.setDeezerNowAvailableNotice(NoticeExperimentMapper.toObject(object.g("deezerNowAvailableNotice")));
        model.setVideoChatEnabled(BooleanExperimentMapper.toObject(object.g("videoChatEnabled")));
        model.setUseFakeVideoRoomWhileHostAlone(BooleanExperimentMapper.toObject(object.g("useFakeVideoRoomWhileHostAlone")));
        model.setAutoJoinVideoChatEnabled(BooleanExperimentMapper.toObject(object.g("autoJoinVideoChatEnabled")));
        model.setAutoJoinNearbyVideoChatEnabled(BooleanExperimentMapper.toObject(object.g("autoJoinNearbyVideoChatEnabled")));
        model.setChatEnabled(BooleanExperimentMapper.toObject(object.g("chatEnabled")));
        model.setMaxSmallHeartsCount(IntegerExperimentMapper.toObject(object.g("maxSmallHeartsCount")));
        model.setShowBotMessagesInGlobalParties(BooleanExperimentMapper.toObject(object.g("showBotMessagesInGlobalParties")));
        model.setLiveQueryEnabled(BooleanExperimentMapper.toObject(object.g("liveQueryEnabled")));
        model.setTutorialEnabled(BooleanExperimentMapper.toObject(object.g("tutorialEnabled")));
        model.setAskForNotificationsAtBeginning(BooleanExperimentMapper.toObject(object.g("askForNotificationsAtBeginning")));
        model.setSkipOnboardingEnabled(BooleanExperimentMapper.toObject(object.g("skipOnboardingEnabled")));
        model.setSkipOnboardingOnFirstLaunch(BooleanExperimentMapper.toObject(object.g("skipOnboardingOnFirstLaunch")));
        model.setUseYoutubeSignInButton(BooleanExperimentMapper.toObject(object.g("useYoutubeSignInButton")));
        model.setShowPhoneContactsPermission(BooleanExperimentMapper.toObject(object.g("showPhoneContactsPermission")));
        model.setShowFacebookContactsPermission(BooleanExperimentMapper.toObject(object.g("showFacebookContactsPermission")));
        model.setInAppNotificationDurationInMs(IntegerExperimentMapper.toObject(object.g("inAppNotificationDurationInMs")));
        model.setPromptPushAppLaunchFrequency(IntegerExperimentMapper.toObject(object.g("promptPushAppLaunchFrequency")));
        model.setUseNativePlayerTimesync(BooleanExperimentMapper.toObject(object.g("useNativePlayerTimesync")));
        model.setLocalLanStreamingClientEnabled(BooleanExperimentMapper.toObject(object.g("localLanStreamingClientEnabled")));
        model.setGuestStreamServerEnabled(BooleanExperimentMapper.toObject(object.g("guestStreamServerEnabled")));
        model.setAutoFollowRemoteGuests(BooleanExperimentMapper.toObject(object.g("autoFollowRemoteGuests")));
        model.setIdfaNotice(IDFAViewConfigurationExperimentMapper.toObject(object.g("idfaNotice")));
        return model;
    }

    /**
     * Uses the object returned by com.dralanor.scratch.a.e().b() as the target. The null rule and
     * the key set are the same as in the two-argument form.
     */
    public static c_2 fromObject(ExperimentsModel object) {
        return fromObject(object, com.dralanor.scratch.a.e().b());
    }

    /**
     * Writes every field into the supplied object and returns that same instance, so the caller's
     * object is changed in place. This method never removes any other keys the object already
     * holds.
     */
    public static c_2 fromObject(ExperimentsModel object, h_2 mockJsonFactory) {
        // l_2.e is called on the supplied object before the model is checked, so it runs even when
        // the model is null.
        l_2.e(mockJsonFactory);
        // A null model gives null rather than an object with no keys. In that case no field is
        // written into the supplied object.
        if (object == null) {
            return null;
        }
        // Each key here must match the key read in toObject character for character. If they
        // differ, toObject reads a different key than the one written, and that field is lost on a
        // round trip.
        mockJsonFactory.u("useSimplifiedPaywall", BooleanExperimentMapper.fromObject(object.useSimplifiedPaywall()));
        mockJsonFactory.u("iOSSimplifiedPaywall", SimplifiedPaywallExperimentMapper.fromObject(object.iOSSimplifiedPaywall()));
        mockJsonFactory.u("androidSimplifiedPaywall", SimplifiedPaywallExperimentMapper.fromObject(object.androidSimplifiedPaywall()));
        mockJsonFactory.u("iOSMultiPackagesPaywall", MultiPackagesPaywallExperimentMapper.fromObject(object.iOSMultiPackagesPaywall()));
        mockJsonFactory.u("androidMultiPackagesPaywall", MultiPackagesPaywallExperimentMapper.fromObject(object.androidMultiPackagesPaywall()));
        mockJsonFactory.u("iOSSimplifiedPaywallBoosterOverrides", SimplifiedPaywallBoosterOverridesMapper.fromObject(object.iOSSimplifiedPaywallBoosterOverrides()));
        mockJsonFactory.u("iOSSimplifiedPaywallAdjustOverrides", SimplifiedPaywallBoosterOverridesMapper.fromObject(object.iOSSimplifiedPaywallAdjustOverrides()));
        mockJsonFactory.u("iOSJoinSimplifiedPaywall", SimplifiedPaywallExperimentMapper.fromObject(object.iOSJoinSimplifiedPaywall()));
        mockJsonFactory.u("androidJoinSimplifiedPaywall", SimplifiedPaywallExperimentMapper.fromObject(object.androidJoinSimplifiedPaywall()));
        mockJsonFactory.u("monetizationEnabled", BooleanExperimentMapper.fromObject(object.monetizationEnabled()));
        mockJsonFactory.u("paywallEnabledNewUsers", BooleanExperimentMapper.fromObject(object.paywallEnabledNewUsers()));
        mockJsonFactory.u("paywallEnabledOldUsers", BooleanExperimentMapper.fromObject(object.paywallEnabledOldUsers()));
        mockJsonFactory.u("paywallDisabledDateRanges", PaywallDisabledDateRangesMapper.fromObject(object.paywallDisabledDateRanges()));
        mockJsonFactory.u("canJoinPartiesForFree", BooleanExperimentMapper.fromObject(object.canJoinPartiesForFree()));
        mockJsonFactory.u("canCreatePartiesForFree", BooleanExperimentMapper.fromObject(object.canCreatePartiesForFree()));
        mockJsonFactory.u("paywallPositionExperiment", StringExperimentMapper.fromObject(object.paywallPositionExperiment()));
        mockJsonFactory.u("promptPaywallAppLaunchFrequency", IntegerExperimentMapper.fromObject(object.promptPaywallAppLaunchFrequency()));
        mockJsonFactory.u("numberOfChancesToInviteForFreeParties", IntegerExperimentMapper.fromObject(object.numberOfChancesToInviteForFreeParties()));
        mockJsonFactory.u("simplifiedPaywallDismiss", PaywallDismissExperimentMapper.fromObject(object.simplifiedPaywallDismiss()));
        mockJsonFactory.u("deleteAccountRetention", DeleteAccountRetentionExperimentMapper.fromObject(object.deleteAccountRetention()));
        mockJsonFactory.u("numberOfFreeParties", IntegerExperimentMapper.fromObject(object.numberOfFreeParties()));
        mockJsonFactory.u("numberOfFreeJoinParties", IntegerExperimentMapper.fromObject(object.numberOfFreeJoinParties()));
        mockJsonFactory.u("paywallBouncingArrowEnabled", BooleanExperimentMapper.fromObject(object.paywallBouncingArrowEnabled()));
        mockJsonFactory.u("spotifyLocalGuestEnabled", BooleanExperimentMapper.fromObject(object.spotifyLocalGuestEnabled()));
        mockJsonFactory.u("soundcloudLocalGuestEnabled", BooleanExperimentMapper.fromObject(object.soundcloudLocalGuestEnabled()));
        mockJsonFactory.u("deezerLocalGuestEnabled", BooleanExperimentMapper.fromObject(object.deezerLocalGuestEnabled()));
        mockJsonFactory.u("musicLibraryRemoteEnabled", BooleanExperimentMapper.fromObject(object.musicLibraryRemoteEnabled()));
        mockJsonFactory.u("useYDLExtractorForAudio", BooleanExperimentMapper.fromObject(object.useYDLExtractorForAudio()));
        mockJsonFactory.u("useYDLExtractorForVideo", BooleanExperimentMapper.fromObject(object.useYDLExtractorForVideo()));
        mockJsonFactory.u("useYTEExtractorForAudio", BooleanExperimentMapper.fromObject(object.useYTEExtractorForAudio()));
        mockJsonFactory.u("useYTEExtractorForVideo", BooleanExperimentMapper.fromObject(object.useYTEExtractorForVideo()));
        mockJsonFactory.u("defaultYoutubeNativeMethod", StringExperimentMapper.fromObject(object.defaultYoutubeNativeMethod()));
        mockJsonFactory.u("useNativePlayerSpotifyGuests", BooleanExperimentMapper.fromObject(object.useNativePlayerSpotifyGuests()));
        mockJsonFactory.u("useNativePlayerSpotifyHost", BooleanExperimentMapper.fromObject(object.useNativePlayerSpotifyHost()));
        mockJsonFactory.u("autoSyncInPartyEnabled", BooleanExperimentMapper.fromObject(object.autoSyncInPartyEnabled()));
        mockJsonFactory.u("autoSyncButtonInOffsetPopupEnabled", BooleanExperimentMapper.fromObject(object.autoSyncButtonInOffsetPopupEnabled()));
        mockJsonFactory.u("multiDeviceAutoSyncEnabled", BooleanExperimentMapper.fromObject(object.multiDeviceAutoSyncEnabled()));
        mockJsonFactory.u("autoSyncVolume", IntegerExperimentMapper.fromObject(object.autoSyncVolume()));
        mockJsonFactory.u("minPartyDurationForFeedbackDialogInMs", IntegerExperimentMapper.fromObject(object.minPartyDurationForFeedbackDialogInMs()));
        mockJsonFactory.u("minPartyCountFeedbackDialog", IntegerExperimentMapper.fromObject(object.minPartyCountFeedbackDialog()));
        mockJsonFactory.u("minDayCountFeedbackDialogInDays", IntegerExperimentMapper.fromObject(object.minDayCountFeedbackDialogInDays()));
        mockJsonFactory.u("feedbackDialogEnabled", BooleanExperimentMapper.fromObject(object.feedbackDialogEnabled()));
        mockJsonFactory.u("systemReviewCooldown", IntegerExperimentMapper.fromObject(object.systemReviewCooldown()));
        mockJsonFactory.u("rateAfterPositiveFeedback", BooleanExperimentMapper.fromObject(object.rateAfterPositiveFeedback()));
        mockJsonFactory.u("rateAppAtNthAppStart", RateAppAtNthAppStartExperimentMapper.fromObject(object.rateAppAtNthAppStart()));
        mockJsonFactory.u("stickersEnabled", BooleanExperimentMapper.fromObject(object.stickersEnabled()));
        mockJsonFactory.u("initialWalletCoins", DoubleExperimentMapper.fromObject(object.initialWalletCoins()));
        mockJsonFactory.u("minTimeBetweenEachStickerInMs", IntegerExperimentMapper.fromObject(object.minTimeBetweenEachStickerInMs()));
        mockJsonFactory.u("coinsRewardForHost", DoubleExperimentMapper.fromObject(object.coinsRewardForHost()));
        mockJsonFactory.u("coinsRewardForInvite", DoubleExperimentMapper.fromObject(object.coinsRewardForInvite()));
        mockJsonFactory.u("coinPackages", CoinPackagesExperimentMapper.fromObject(object.coinPackages()));
        mockJsonFactory.u("stickersPrice", StickersPriceExperimentMapper.fromObject(object.stickersPrice()));
        mockJsonFactory.u("giftIconAnimationDurationInMs", IntegerExperimentMapper.fromObject(object.giftIconAnimationDurationInMs()));
        mockJsonFactory.u("surveyNotice", NoticeExperimentMapper.fromObject(object.surveyNotice()));
        mockJsonFactory.u("facebookLoginNotice", NoticeExperimentMapper.fromObject(object.facebookLoginNotice()));
        mockJsonFactory.u("autosyncNotice", NoticeExperimentMapper.fromObject(object.autosyncNotice()));
        mockJsonFactory.u("deezerNowAvailableNotice", NoticeExperimentMapper.fromObject(object.deezerNowAvailableNotice()));
        mockJsonFactory.u("videoChatEnabled", BooleanExperimentMapper.fromObject(object.videoChatEnabled()));
        mockJsonFactory.u("useFakeVideoRoomWhileHostAlone", BooleanExperimentMapper.fromObject(object.useFakeVideoRoomWhileHostAlone()));
        mockJsonFactory.u("autoJoinVideoChatEnabled", BooleanExperimentMapper.fromObject(object.autoJoinVideoChatEnabled()));
        mockJsonFactory.u("autoJoinNearbyVideoChatEnabled", BooleanExperimentMapper.fromObject(object.autoJoinNearbyVideoChatEnabled()));
        mockJsonFactory.u("chatEnabled", BooleanExperimentMapper.fromObject(object.chatEnabled()));
        mockJsonFactory.u("maxSmallHeartsCount", IntegerExperimentMapper.fromObject(object.maxSmallHeartsCount()));
        mockJsonFactory.u("showBotMessagesInGlobalParties", BooleanExperimentMapper.fromObject(object.showBotMessagesInGlobalParties()));
        mockJsonFactory.u("liveQueryEnabled", BooleanExperimentMapper.fromObject(object.liveQueryEnabled()));
        mockJsonFactory.u("tutorialEnabled", BooleanExperimentMapper.fromObject(object.tutorialEnabled()));
        mockJsonFactory.u("askForNotificationsAtBeginning", BooleanExperimentMapper.fromObject(object.askForNotificationsAtBeginning()));
        mockJsonFactory.u("skipOnboardingEnabled", BooleanExperimentMapper.fromObject(object.skipOnboardingEnabled()));
        mockJsonFactory.u("skipOnboardingOnFirstLaunch", BooleanExperimentMapper.fromObject(object.skipOnboardingOnFirstLaunch()));
        mockJsonFactory.u("useYoutubeSignInButton", BooleanExperimentMapper.fromObject(object.useYoutubeSignInButton()));
        mockJsonFactory.u("showPhoneContactsPermission", BooleanExperimentMapper.fromObject(object.showPhoneContactsPermission()));
        mockJsonFactory.u("showFacebookContactsPermission", BooleanExperimentMapper.fromObject(object.showFacebookContactsPermission()));
        mockJsonFactory.u("inAppNotificationDurationInMs", IntegerExperimentMapper.fromObject(object.inAppNotificationDurationInMs()));
        mockJsonFactory.u("promptPushAppLaunchFrequency", IntegerExperimentMapper.fromObject(object.promptPushAppLaunchFrequency()));
        mockJsonFactory.u("useNativePlayerTimesync", BooleanExperimentMapper.fromObject(object.useNativePlayerTimesync()));
        mockJsonFactory.u("localLanStreamingClientEnabled", BooleanExperimentMapper.fromObject(object.localLanStreamingClientEnabled()));
        mockJsonFactory.u("guestStreamServerEnabled", BooleanExperimentMapper.fromObject(object.guestStreamServerEnabled()));
        mockJsonFactory.u("autoFollowRemoteGuests", BooleanExperimentMapper.fromObject(object.autoFollowRemoteGuests()));
        mockJsonFactory.u("idfaNotice", IDFAViewConfigurationExperimentMapper.fromObject(object.idfaNotice()));
        return mockJsonFactory;
    }

    /**
     * Maps a whole array of models, and the null and unmodifiable rules of toList and fromList
     * apply.
     */
    public static class ListMapper extends e_2<List<ExperimentsModel>> {
        @Override
        public List<ExperimentsModel> mapObject(f_2 document) {
            // Reads the root through document.b(), while the single-model mapper reads through
            // document.a().
            return ExperimentsModelMapper.toList(document.b());
        }

        @Override
        public String objectToString(List<ExperimentsModel> object) {
            return ExperimentsModelMapper.fromList(object).toString();
        }
    }
}
