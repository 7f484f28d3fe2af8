package com.misalia.shared.model.configuration;

import com.misalia.shared.model.configuration.experiments.deleteaccount.DeleteAccountRetentionExperimentMapper;
import com.misalia.shared.model.configuration.experiments.paywall.DateRangeMapper;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDismissExperimentMapper;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallBoosterOverridesMapper;
import com.misalia.shared.model.serializer.RateAppAtNthAppStartExperimentSerializer;
import com.misalia.shared.model.serializer.option.CoinPackagesExperimentSerializer;
import com.misalia.shared.model.serializer.option.IDFAConfigurationExperimentOptionSerializer;
import com.misalia.shared.model.serializer.option.NoticeOptionSerializer;
import com.misalia.shared.model.serializer.option.StickersPriceExperimentSerializer;
import com.misalia.shared.model.serializer.paywall.MultiPackagesPaywallExperimentOptionSerializer;
import com.misalia.shared.model.serializer.paywall.PaywallPositionOptionSerializer;
import com.misalia.shared.model.serializer.paywall.SimplifiedPaywallExperimentOptionSerializer;
import com.dralanor.scratch.c.f_2;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps Experiments to and from JSON objects, one key per field. The static methods do the work,
 * and the instance overrides only delegate to them.
 */
public class ExperimentsMapper extends e_2<Experiments> {

    /**
     * Each serializer is created once and shared by every call, and several serve more than one
     * key. Any state one holds is therefore shared across all of those uses.
     */
    private static IDFAConfigurationExperimentOptionSerializer serializer_com_misalia_shared_model_serializer_option_IDFAConfigurationExperimentOptionSerializer = new IDFAConfigurationExperimentOptionSerializer();
    private static SimplifiedPaywallExperimentOptionSerializer serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer = new SimplifiedPaywallExperimentOptionSerializer();
    private static RateAppAtNthAppStartExperimentSerializer serializer_com_misalia_shared_model_serializer_RateAppAtNthAppStartExperimentSerializer = new RateAppAtNthAppStartExperimentSerializer();
    private static StickersPriceExperimentSerializer serializer_com_misalia_shared_model_serializer_option_StickersPriceExperimentSerializer = new StickersPriceExperimentSerializer();
    private static CoinPackagesExperimentSerializer serializer_com_misalia_shared_model_serializer_option_CoinPackagesExperimentSerializer = new CoinPackagesExperimentSerializer();
    private static NoticeOptionSerializer serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer = new NoticeOptionSerializer();
    private static PaywallPositionOptionSerializer serializer_com_misalia_shared_model_serializer_paywall_PaywallPositionOptionSerializer = new PaywallPositionOptionSerializer();
    private static MultiPackagesPaywallExperimentOptionSerializer serializer_com_misalia_shared_model_serializer_paywall_MultiPackagesPaywallExperimentOptionSerializer = new MultiPackagesPaywallExperimentOptionSerializer();

    /**
     * A null list returns null, and an empty list returns an empty array. Every element goes
     * through fromObject, so a null element contributes the null that fromObject returns for it.
     */
    public static a fromList(List<Experiments> list) {
        if(list == null) {
            return null;
        }
        g_2 generated = com.dralanor.scratch.a.e().a();
        for(Experiments experiment : list) {
            generated.b(fromObject(experiment));
        }
        return generated;
    }

    /**
     * Convenience overload. Null handling is the same as in the two-argument form.
     */
    public static c_2 fromObject(Experiments experiments) {
        return fromObject(experiments, com.dralanor.scratch.a.e().b());
    }

    public static c_2 fromObject(Experiments experiments, h_2 copyTo) {
        // Runs before the null check, so copyTo is passed to it even when experiments is null and
        // nothing else gets written.
        l_2.e(copyTo);
        // A null experiments returns null, not copyTo, and leaves a caller-supplied target
        // unchanged. fromList and objectToString receive that null as well.
        if(experiments == null) {
            return null;
        }
        // Each key written here must be spelled exactly like the key read in toObject, or the
        // value is lost on the round trip. Watch the mixed casing, such as "autosyncNotice" beside
        // "autoSyncVolume", and "iOS..." beside "android...". The keys are part of the stored
        // format, so renaming one also strands values already saved under the old name.
        copyTo.o("isConfigOnline", experiments.isConfigOnline());
        copyTo.o("chatEnabled", experiments.chatEnabled());
        copyTo.o("stickersEnabled", experiments.stickersEnabled());
        copyTo.o("liveQueryEnabled", experiments.liveQueryEnabled());
        copyTo.o("skipOnboardingEnabled", experiments.skipOnboardingEnabled());
        copyTo.o("spotifyLocalGuestEnabled", experiments.spotifyLocalGuestEnabled());
        copyTo.o("soundcloudLocalGuestEnabled", experiments.soundcloudLocalGuestEnabled());
        copyTo.o("deezerLocalGuestEnabled", experiments.deezerLocalGuestEnabled());
        copyTo.o("musicLibraryRemoteEnabled", experiments.musicLibraryRemoteEnabled());
        copyTo.o("useYDLExtractorForAudio", experiments.useYDLExtractorForAudio());
        copyTo.o("useYDLExtractorForVideo", experiments.useYDLExtractorForVideo());
        copyTo.o("useYTEExtractorForAudio", experiments.useYTEExtractorForAudio());
        copyTo.o("useYTEExtractorForVideo", experiments.useYTEExtractorForVideo());
        copyTo.o("useNativePlayerTimesync", experiments.useNativePlayerTimesync());
        copyTo.o("useYoutubeSignInButton", experiments.useYoutubeSignInButton());
        copyTo.o("showPhoneContactsPermission", experiments.showPhoneContactsPermission());
        copyTo.o("showFacebookContactsPermission", experiments.showFacebookContactsPermission());
        copyTo.o("showBotMessagesInGlobalParties", experiments.showBotMessagesInGlobalParties());
        copyTo.o("useNativePlayerSpotifyGuests", experiments.useNativePlayerSpotifyGuests());
        copyTo.o("useNativePlayerSpotifyHost", experiments.useNativePlayerSpotifyHost());
        copyTo.s("inAppNotificationDurationInMs", experiments.inAppNotificationDurationInMs());
        // initialWalletCoins, coinsRewardForHost and coinsRewardForInvite use r here and q in
        // toObject. The other numeric fields use s and x. Moving a field between these groups
        // means changing both methods together.
        copyTo.r("initialWalletCoins", experiments.initialWalletCoins());
        copyTo.s("minTimeBetweenEachStickerInMs", experiments.minTimeBetweenEachStickerInMs());
        copyTo.s("promptPushAppLaunchFrequency", experiments.promptPushAppLaunchFrequency());
        copyTo.s("systemReviewCooldown", experiments.systemReviewCooldown());
        copyTo.s("minPartyDurationForFeedbackDialogInMs", experiments.minPartyDurationForFeedbackDialogInMs());
        copyTo.s("minPartyCountFeedbackDialog", experiments.minPartyCountFeedbackDialog());
        copyTo.s("minDayCountFeedbackDialogInDays", experiments.minDayCountFeedbackDialogInDays());
        copyTo.o("feedbackDialogEnabled", experiments.feedbackDialogEnabled());
        copyTo.r("coinsRewardForHost", experiments.coinsRewardForHost());
        copyTo.r("coinsRewardForInvite", experiments.coinsRewardForInvite());
        copyTo.s("maxSmallHeartsCount", experiments.maxSmallHeartsCount());
        copyTo.s("giftIconAnimationDurationInMs", experiments.giftIconAnimationDurationInMs());
        copyTo.o("monetizationEnabled", experiments.monetizationEnabled());
        copyTo.o("autoSyncInPartyEnabled", experiments.autoSyncInPartyEnabled());
        copyTo.o("autoSyncButtonInOffsetPopupEnabled", experiments.autoSyncButtonInOffsetPopupEnabled());
        copyTo.s("autoSyncVolume", experiments.autoSyncVolume());
        copyTo.o("multiDeviceAutoSyncEnabled", experiments.multiDeviceAutoSyncEnabled());
        copyTo.o("askForNotificationsAtBeginning", experiments.askForNotificationsAtBeginning());
        copyTo.o("paywallEnabledNewUsers", experiments.paywallEnabledNewUsers());
        copyTo.o("paywallEnabledOldUsers", experiments.paywallEnabledOldUsers());
        copyTo.o("canJoinPartiesForFree", experiments.canJoinPartiesForFree());
        copyTo.o("canCreatePartiesForFree", experiments.canCreatePartiesForFree());
        copyTo.o("useSimplifiedPaywall", experiments.useSimplifiedPaywall());
        copyTo.o("localLanStreamingClientEnabled", experiments.localLanStreamingClientEnabled());
        copyTo.s("promptPaywallAppLaunchFrequency", experiments.promptPaywallAppLaunchFrequency());
        copyTo.o("rateAfterPositiveFeedback", experiments.rateAfterPositiveFeedback());
        copyTo.s("numberOfFreeParties", experiments.numberOfFreeParties());
        copyTo.s("numberOfFreeJoinParties", experiments.numberOfFreeJoinParties());
        copyTo.o("tutorialEnabled", experiments.tutorialEnabled());
        copyTo.o("skipOnboardingOnFirstLaunch", experiments.skipOnboardingOnFirstLaunch());
        copyTo.o("videoChatEnabled", experiments.videoChatEnabled());
        copyTo.o("autoJoinVideoChatEnabled", experiments.autoJoinVideoChatEnabled());
        copyTo.o("autoJoinNearbyVideoChatEnabled", experiments.autoJoinNearbyVideoChatEnabled());
        copyTo.o("useFakeVideoRoomWhileHostAlone", experiments.useFakeVideoRoomWhileHostAlone());
        // Option-typed fields go through serializers that take copyTo and the key and write the
        // entry themselves. The nested models further down are instead built by their own mapper
        // and then stored under their key.
        serializer_com_misalia_shared_model_serializer_paywall_PaywallPositionOptionSerializer.serialize(copyTo, "paywallPosition", experiments.paywallPosition());
        serializer_com_misalia_shared_model_serializer_option_StickersPriceExperimentSerializer.serialize(copyTo, "stickersPrice", experiments.stickersPrice());
        serializer_com_misalia_shared_model_serializer_option_CoinPackagesExperimentSerializer.serialize(copyTo, "coinPackages", experiments.coinPackages());
        // One NoticeOptionSerializer instance serves all four notice keys. "idfaNotice" uses its
        // own serializer even though its key ends in Notice.
        serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer.serialize(copyTo, "surveyNotice", experiments.surveyNotice());
        serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer.serialize(copyTo, "autosyncNotice", experiments.autosyncNotice());
        serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer.serialize(copyTo, "facebookLoginNotice", experiments.facebookLoginNotice());
        serializer_com_misalia_shared_model_serializer_option_IDFAConfigurationExperimentOptionSerializer.serialize(copyTo, "idfaNotice", experiments.idfaNotice());
        serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer.serialize(copyTo, "deezerNowAvailableNotice", experiments.deezerNowAvailableNotice());
        serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer.serialize(copyTo, "iOSSimplifiedPaywall", experiments.iOSSimplifiedPaywall());
        serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer.serialize(copyTo, "androidSimplifiedPaywall", experiments.androidSimplifiedPaywall());
        serializer_com_misalia_shared_model_serializer_paywall_MultiPackagesPaywallExperimentOptionSerializer.serialize(copyTo, "iOSMultiPackagesPaywall", experiments.iOSMultiPackagesPaywall());
        serializer_com_misalia_shared_model_serializer_paywall_MultiPackagesPaywallExperimentOptionSerializer.serialize(copyTo, "androidMultiPackagesPaywall", experiments.androidMultiPackagesPaywall());
        // Booster and adjust overrides share SimplifiedPaywallBoosterOverridesMapper, so both keys
        // hold the same shape.
        copyTo.u("iOSSimplifiedPaywallBoosterOverrides", SimplifiedPaywallBoosterOverridesMapper.fromObject(experiments.iOSSimplifiedPaywallBoosterOverrides()));
        copyTo.u("iOSSimplifiedPaywallAdjustOverrides", SimplifiedPaywallBoosterOverridesMapper.fromObject(experiments.iOSSimplifiedPaywallAdjustOverrides()));
        serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer.serialize(copyTo, "iOSJoinSimplifiedPaywall", experiments.iOSJoinSimplifiedPaywall());
        serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer.serialize(copyTo, "androidJoinSimplifiedPaywall", experiments.androidJoinSimplifiedPaywall());
        // paywallDisabledDateRanges is the only list-valued key. It is written through
        // DateRangeMapper.fromList and read back through DateRangeMapper.toList.
        copyTo.m("paywallDisabledDateRanges", DateRangeMapper.fromList(experiments.paywallDisabledDateRanges()));
        serializer_com_misalia_shared_model_serializer_RateAppAtNthAppStartExperimentSerializer.serialize(copyTo, "rateAppAtNthAppStart", experiments.rateAppAtNthAppStart());
        copyTo.s("numberOfChancesToInviteForFreeParties", experiments.numberOfChancesToInviteForFreeParties());
        copyTo.u("simplifiedPaywallDismiss", PaywallDismissExperimentMapper.fromObject(experiments.simplifiedPaywallDismiss()));
        copyTo.u("deleteAccountRetention", DeleteAccountRetentionExperimentMapper.fromObject(experiments.deleteAccountRetention()));
        copyTo.o("guestStreamServerEnabled", experiments.guestStreamServerEnabled());
        copyTo.o("paywallBouncingArrowEnabled", experiments.paywallBouncingArrowEnabled());
        // Written as the constant's name(), or as an explicit null when unset. Renaming a
        // DefaultYoutubeNativeMethod constant changes the stored string, so existing data keeps
        // carrying the old name.
        copyTo.t("defaultYoutubeNativeMethod", experiments.defaultYoutubeNativeMethod() != null ? experiments.defaultYoutubeNativeMethod().name() : null);
        copyTo.o("autoFollowRemoteGuests", experiments.autoFollowRemoteGuests());
        return copyTo;
    }

    /**
     * A null array returns null. The result is unmodifiable, so adding or removing elements throws
     * UnsupportedOperationException.
     */
    public static List<Experiments> toList(a jsonArray) {
        if(jsonArray == null) {
            return null;
        }
        List<Experiments> newList = new ArrayList<Experiments>();
        for(int i = 0; i < jsonArray.size(); i++)
        {
            // toObject returns null for a null input, so any null entry stays null at the same
            // index.
            newList.add(toObject(jsonArray.a(i)));
        }
        return Collections.unmodifiableList(newList);
    }

    /**
     * A null input returns null. Fields are set in the same order and under the same keys as in
     * fromObject, so a field added to one method must be added to the other.
     */
    public static Experiments toObject(c_2 jsonObject) {
        if(jsonObject == null) {
            return null;
        }
        ExperimentsImpl generated = new ExperimentsImpl();

        generated.setIsConfigOnline(jsonObject.i("isConfigOnline"));
        generated.setChatEnabled(jsonObject.i("chatEnabled"));
        generated.setStickersEnabled(jsonObject.i("stickersEnabled"));
        generated.setLiveQueryEnabled(jsonObject.i("liveQueryEnabled"));
        generated.setSkipOnboardingEnabled(jsonObject.i("skipOnboardingEnabled"));
        generated.setSpotifyLocalGuestEnabled(jsonObject.i("spotifyLocalGuestEnabled"));
        generated.setSoundcloudLocalGuestEnabled(jsonObject.i("soundcloudLocalGuestEnabled"));
        generated.setDeezerLocalGuestEnabled(jsonObject.i("deezerLocalGuestEnabled"));
        generated.setMusicLibraryRemoteEnabled(jsonObject.i("musicLibraryRemoteEnabled"));
        generated.setUseYDLExtractorForAudio(jsonObject.i("useYDLExtractorForAudio"));
        generated.setUseYDLExtractorForVideo(jsonObject.i("useYDLExtractorForVideo"));
        generated.setUseYTEExtractorForAudio(jsonObject.i("useYTEExtractorForAudio"));
        generated.setUseYTEExtractorForVideo(jsonObject.i("useYTEExtractorForVideo"));
        generated.setUseNativePlayerTimesync(jsonObject.i("useNativePlayerTimesync"));
        generated.setUseYoutubeSignInButton(jsonObject.i("useYoutubeSignInButton"));
        generated.setShowPhoneContactsPermission(jsonObject.i("showPhoneContactsPermission"));
        generated.setShowFacebookContactsPermission(jsonObject.i("showFacebookContactsPermission"));
        generated.setShowBotMessagesInGlobalParties(jsonObject.i("showBotMessagesInGlobalParties"));
        generated.setUseNativePlayerSpotifyGuests(jsonObject.i("useNativePlayerSpotifyGuests"));
        generated.setUseNativePlayerSpotifyHost(jsonObject.i("useNativePlayerSpotifyHost"));
        generated.setInAppNotificationDurationInMs(jsonObject.x("inAppNotificationDurationInMs"));
        generated.setInitialWalletCoins(jsonObject.q("initialWalletCoins"));
        generated.setMinTimeBetweenEachStickerInMs(jsonObject.x("minTimeBetweenEachStickerInMs"));
        generated.setPromptPushAppLaunchFrequency(jsonObject.x("promptPushAppLaunchFrequency"));
        generated.setSystemReviewCooldown(jsonObject.x("systemReviewCooldown"));
        generated.setMinPartyDurationForFeedbackDialogInMs(jsonObject.x("minPartyDurationForFeedbackDialogInMs"));
        generated.setMinPartyCountFeedbackDialog(jsonObject.x("minPartyCountFeedbackDialog"));
        generated.setMinDayCountFeedbackDialogInDays(jsonObject.x("minDayCountFeedbackDialogInDays"));
        generated.setFeedbackDialogEnabled(jsonObject.i("feedbackDialogEnabled"));
        generated.setCoinsRewardForHost(jsonObject.q("coinsRewardForHost"));
        generated.setCoinsRewardForInvite(jsonObject.q("coinsRewardForInvite"));
        generated.setMaxSmallHeartsCount(jsonObject.x("maxSmallHeartsCount"));
        generated.setGiftIconAnimationDurationInMs(jsonObject.x("giftIconAnimationDurationInMs"));
        generated.setMonetizationEnabled(jsonObject.i("monetizationEnabled"));
        generated.setAutoSyncInPartyEnabled(jsonObject.i("autoSyncInPartyEnabled"));
        generated.setAutoSyncButtonInOffsetPopupEnabled(jsonObject.i("autoSyncButtonInOffsetPopupEnabled"));
        generated.setAutoSyncVolume(jsonObject.x("autoSyncVolume"));
        generated.setMultiDeviceAutoSyncEnabled(jsonObject.i("multiDeviceAutoSyncEnabled"));
        generated.setAskForNotificationsAtBeginning(jsonObject.i("askForNotificationsAtBeginning"));
        generated.setPaywallEnabledNewUsers(jsonObject.i("paywallEnabledNewUsers"));
        generated.setPaywallEnabledOldUsers(jsonObject.i("paywallEnabledOldUsers"));
        generated.setCanJoinPartiesForFree(jsonObject.i("canJoinPartiesForFree"));
        generated.setCanCreatePartiesForFree(jsonObject.i("canCreatePartiesForFree"));
        generated.setUseSimplifiedPaywall(jsonObject.i("useSimplifiedPaywall"));
        generated.setLocalLanStreamingClientEnabled(jsonObject.i("localLanStreamingClientEnabled"));
        generated.setPromptPaywallAppLaunchFrequency(jsonObject.x("promptPaywallAppLaunchFrequency"));
        generated.setRateAfterPositiveFeedback(jsonObject.i("rateAfterPositiveFeedback"));
        generated.setNumberOfFreeParties(jsonObject.x("numberOfFreeParties"));
        generated.setNumberOfFreeJoinParties(jsonObject.x("numberOfFreeJoinParties"));
        generated.setTutorialEnabled(jsonObject.i("tutorialEnabled"));
        generated.setSkipOnboardingOnFirstLaunch(jsonObject.i("skipOnboardingOnFirstLaunch"));
        generated.setVideoChatEnabled(jsonObject.i("videoChatEnabled"));
        generated.setAutoJoinVideoChatEnabled(jsonObject.i("autoJoinVideoChatEnabled"));
        generated.setAutoJoinNearbyVideoChatEnabled(jsonObject.i("autoJoinNearbyVideoChatEnabled"));
        generated.setUseFakeVideoRoomWhileHostAlone(jsonObject.i("useFakeVideoRoomWhileHostAlone"));
        generated.setPaywallPosition(serializer_com_misalia_shared_model_serializer_paywall_PaywallPositionOptionSerializer.deserialize(jsonObject, "paywallPosition"));
        generated.setStickersPrice(serializer_com_misalia_shared_model_serializer_option_StickersPriceExperimentSerializer.deserialize(jsonObject, "stickersPrice"));
        generated.setCoinPackages(serializer_com_misalia_shared_model_serializer_option_CoinPackagesExperimentSerializer.deserialize(jsonObject, "coinPackages"));
        generated.setSurveyNotice(serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer.deserialize(jsonObject, "surveyNotice"));
        generated.setAutosyncNotice(serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer.deserialize(jsonObject, "autosyncNotice"));
        generated.setFacebookLoginNotice(serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer.deserialize(jsonObject, "facebookLoginNotice"));
        generated.setIdfaNotice(serializer_com_misalia_shared_model_serializer_option_IDFAConfigurationExperimentOptionSerializer.deserialize(jsonObject, "idfaNotice"));
        generated.setDeezerNowAvailableNotice(serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer.deserialize(jsonObject, "deezerNowAvailableNotice"));
        generated.setIOSSimplifiedPaywall(serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer.deserialize(jsonObject, "iOSSimplifiedPaywall"));
        generated.setAndroidSimplifiedPaywall(serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer.deserialize(jsonObject, "androidSimplifiedPaywall"));
        generated.setIOSMultiPackagesPaywall(serializer_com_misalia_shared_model_serializer_paywall_MultiPackagesPaywallExperimentOptionSerializer.deserialize(jsonObject, "iOSMultiPackagesPaywall"));
        generated.setAndroidMultiPackagesPaywall(serializer_com_misalia_shared_model_serializer_paywall_MultiPackagesPaywallExperimentOptionSerializer.deserialize(jsonObject, "androidMultiPackagesPaywall"));
        generated.setIOSSimplifiedPaywallBoosterOverrides(SimplifiedPaywallBoosterOverridesMapper.toObject(jsonObject.g("iOSSimplifiedPaywallBoosterOverrides")));
        generated.setIOSSimplifiedPaywallAdjustOverrides(SimplifiedPaywallBoosterOverridesMapper.toObject(jsonObject.g("iOSSimplifiedPaywallAdjustOverrides")));
        generated.setIOSJoinSimplifiedPaywall(serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer.deserialize(jsonObject, "iOSJoinSimplifiedPaywall"));
        generated.setAndroidJoinSimplifiedPaywall(serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer.deserialize(jsonObject, "androidJoinSimplifiedPaywall"));
        generated.setPaywallDisabledDateRanges(DateRangeMapper.toList(jsonObject.f("paywallDisabledDateRanges")));
        generated.setRateAppAtNthAppStart(serializer_com_misalia_shared_model_serializer_RateAppAtNthAppStartExperimentSerializer.deserialize(jsonObject, "rateAppAtNthAppStart"));
        generated.setNumberOfChancesToInviteForFreeParties(jsonObject.x("numberOfChancesToInviteForFreeParties"));
        generated.setSimplifiedPaywallDismiss(PaywallDismissExperimentMapper.toObject(jsonObject.g("simplifiedPaywallDismiss")));
        generated.setDeleteAccountRetention(DeleteAccountRetentionExperimentMapper.toObject(jsonObject.g("deleteAccountRetention")));
        generated.setGuestStreamServerEnabled(jsonObject.i("guestStreamServerEnabled"));
        generated.setPaywallBouncingArrowEnabled(jsonObject.i("paywallBouncingArrowEnabled"));
        // Resolved against DefaultYoutubeNativeMethod.values(), as the counterpart of the name()
        // write in fromObject.
        generated.setDefaultYoutubeNativeMethod(f_2.a(DefaultYoutubeNativeMethod.values(), jsonObject.y("defaultYoutubeNativeMethod")));
        generated.setAutoFollowRemoteGuests(jsonObject.i("autoFollowRemoteGuests"));
        return generated;
    }

    /**
     * List counterpart of the enclosing mapper. It reads the document through b(), while the
     * single-object mapObject reads through a().
     */
    public static class ListMapper extends e_2<List<Experiments>> {
        @Override
        public List<Experiments> mapObject(com.dralanor.scratch.c.u.f_2 document) {
            return ExperimentsMapper.toList(document.b());
        }
        @Override
        public String objectToString(List<Experiments>  object) {
            // object must not be null. fromList returns null for a null list, and toString would
            // then throw NullPointerException.
            return ExperimentsMapper.fromList(object).toString();
        }
    }

    @Override
    public Experiments mapObject(com.dralanor.scratch.c.u.f_2 document) {
        return ExperimentsMapper.toObject(document.a());
    }

    @Override
    public String objectToString(Experiments object) {
        // object must not be null. fromObject returns null for it, and toString would then throw
        // NullPointerException.
        return ExperimentsMapper.fromObject(object).toString();
    }
}
