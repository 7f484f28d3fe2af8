/*
 * Converts Experiments configuration values to JSON objects from the scratch json library and
 * back, and wraps that conversion as HTTP body mappers for a single object and for a list.
 * fromObject writes every field of an Experiments under a fixed key, and toObject reads the same
 * keys into a new ExperimentsImpl. The list methods loop over these two. Option-typed fields go
 * through shared static serializer instances; nested types go through the static methods of their
 * own mappers. A round trip only works while each key string, and each value type, is the same on
 * the write side and the read side.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.ScratchConfiguration;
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
import com.dralanor.scratch.core.EnumHelper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExperimentsMapper extends AbstractBodyMapper<Experiments> {

    /**
     * Static serializer instances are created once and shared by every call of this class; each
     * one is used for both serialize in fromObject and deserialize in toObject. Several are reused
     * for more than one key: the notice serializer for four notice fields, and the simplified
     * paywall serializer for the four simplified paywall fields.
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
     * Builds a JSON array holding one object per element, in list order. A null list gives null,
     * not an empty array. An empty list gives an empty array. For example, a list of three
     * Experiments yields an array of three objects, each built by fromObject.
     */
    public static JsonArray fromList(List<Experiments> list) {
        if(list == null) {
            return null;
        }
        // The array comes from the globally configured factory in ScratchConfiguration, so the
        // concrete JSON implementation is whatever that configuration holds.
        MutableJsonArray generated = ScratchConfiguration.getJsonFactory().create2();
        for(Experiments experiment : list) {
            // A null element makes fromObject return null, and that null is what gets passed to
            // addObject.
            generated.addObject(fromObject(experiment));
        }
        return generated;
    }

    /**
     * Convenience overload: writes into a new mutable object from the configured factory. When
     * experiments is null, that new object is dropped and null is returned.
     */
    public static JsonObject fromObject(Experiments experiments) {
        return fromObject(experiments, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Writes every field of experiments into copyTo and returns copyTo itself, not a copy, so a
     * caller can fill an object it already holds. copyTo is passed to Validate.notNull before
     * experiments is checked, so the target is validated even when there is nothing to write. A
     * null experiments returns null and leaves copyTo untouched.
     */
    public static JsonObject fromObject(Experiments experiments, MutableJsonObject copyTo) {
        Validate.notNull(copyTo);
        if(experiments == null) {
            return null;
        }
        // Plain boolean, int and double fields are copied one key at a time. Every key written
        // here must match the key read in toObject: for example, "isConfigOnline" written here is
        // read back by setIsConfigOnline in toObject.
        copyTo.setBooleanValue("isConfigOnline", experiments.isConfigOnline());
        copyTo.setBooleanValue("chatEnabled", experiments.chatEnabled());
        copyTo.setBooleanValue("stickersEnabled", experiments.stickersEnabled());
        copyTo.setBooleanValue("liveQueryEnabled", experiments.liveQueryEnabled());
        copyTo.setBooleanValue("skipOnboardingEnabled", experiments.skipOnboardingEnabled());
        copyTo.setBooleanValue("spotifyLocalGuestEnabled", experiments.spotifyLocalGuestEnabled());
        copyTo.setBooleanValue("soundcloudLocalGuestEnabled", experiments.soundcloudLocalGuestEnabled());
        copyTo.setBooleanValue("deezerLocalGuestEnabled", experiments.deezerLocalGuestEnabled());
        copyTo.setBooleanValue("musicLibraryRemoteEnabled", experiments.musicLibraryRemoteEnabled());
        copyTo.setBooleanValue("useYDLExtractorForAudio", experiments.useYDLExtractorForAudio());
        copyTo.setBooleanValue("useYDLExtractorForVideo", experiments.useYDLExtractorForVideo());
        copyTo.setBooleanValue("useYTEExtractorForAudio", experiments.useYTEExtractorForAudio());
        copyTo.setBooleanValue("useYTEExtractorForVideo", experiments.useYTEExtractorForVideo());
        copyTo.setBooleanValue("useNativePlayerTimesync", experiments.useNativePlayerTimesync());
        copyTo.setBooleanValue("useYoutubeSignInButton", experiments.useYoutubeSignInButton());
        copyTo.setBooleanValue("showPhoneContactsPermission", experiments.showPhoneContactsPermission());
        copyTo.setBooleanValue("showFacebookContactsPermission", experiments.showFacebookContactsPermission());
        copyTo.setBooleanValue("showBotMessagesInGlobalParties", experiments.showBotMessagesInGlobalParties());
        copyTo.setBooleanValue("useNativePlayerSpotifyGuests", experiments.useNativePlayerSpotifyGuests());
        copyTo.setBooleanValue("useNativePlayerSpotifyHost", experiments.useNativePlayerSpotifyHost());
        // Durations, counts and frequencies are written as ints and read back with getIntValue.
        // Their unit comes only from the field names, such as InMs or InDays; no conversion
        // happens here.
        copyTo.setIntValue("inAppNotificationDurationInMs", experiments.inAppNotificationDurationInMs());
        // initialWalletCoins is written as a double, like the two coin rewards below, and toObject
        // reads all three with getDoubleValue. If the value type changes on one side, the other
        // side has to change with it.
        copyTo.setDoubleValue("initialWalletCoins", experiments.initialWalletCoins());
        copyTo.setIntValue("minTimeBetweenEachStickerInMs", experiments.minTimeBetweenEachStickerInMs());
        copyTo.setIntValue("promptPushAppLaunchFrequency", experiments.promptPushAppLaunchFrequency());
        copyTo.setIntValue("systemReviewCooldown", experiments.systemReviewCooldown());
        copyTo.setIntValue("minPartyDurationForFeedbackDialogInMs", experiments.minPartyDurationForFeedbackDialogInMs());
        copyTo.setIntValue("minPartyCountFeedbackDialog", experiments.minPartyCountFeedbackDialog());
        copyTo.setIntValue("minDayCountFeedbackDialogInDays", experiments.minDayCountFeedbackDialogInDays());
        copyTo.setBooleanValue("feedbackDialogEnabled", experiments.feedbackDialogEnabled());
        copyTo.setDoubleValue("coinsRewardForHost", experiments.coinsRewardForHost());
        copyTo.setDoubleValue("coinsRewardForInvite", experiments.coinsRewardForInvite());
        copyTo.setIntValue("maxSmallHeartsCount", experiments.maxSmallHeartsCount());
        copyTo.setIntValue("giftIconAnimationDurationInMs", experiments.giftIconAnimationDurationInMs());
        copyTo.setBooleanValue("monetizationEnabled", experiments.monetizationEnabled());
        copyTo.setBooleanValue("autoSyncInPartyEnabled", experiments.autoSyncInPartyEnabled());
        copyTo.setBooleanValue("autoSyncButtonInOffsetPopupEnabled", experiments.autoSyncButtonInOffsetPopupEnabled());
        copyTo.setIntValue("autoSyncVolume", experiments.autoSyncVolume());
        copyTo.setBooleanValue("multiDeviceAutoSyncEnabled", experiments.multiDeviceAutoSyncEnabled());
        copyTo.setBooleanValue("askForNotificationsAtBeginning", experiments.askForNotificationsAtBeginning());
        copyTo.setBooleanValue("paywallEnabledNewUsers", experiments.paywallEnabledNewUsers());
        copyTo.setBooleanValue("paywallEnabledOldUsers", experiments.paywallEnabledOldUsers());
        copyTo.setBooleanValue("canJoinPartiesForFree", experiments.canJoinPartiesForFree());
        copyTo.setBooleanValue("canCreatePartiesForFree", experiments.canCreatePartiesForFree());
        copyTo.setBooleanValue("useSimplifiedPaywall", experiments.useSimplifiedPaywall());
        copyTo.setBooleanValue("localLanStreamingClientEnabled", experiments.localLanStreamingClientEnabled());
        copyTo.setIntValue("promptPaywallAppLaunchFrequency", experiments.promptPaywallAppLaunchFrequency());
        copyTo.setBooleanValue("rateAfterPositiveFeedback", experiments.rateAfterPositiveFeedback());
        copyTo.setIntValue("numberOfFreeParties", experiments.numberOfFreeParties());
        copyTo.setIntValue("numberOfFreeJoinParties", experiments.numberOfFreeJoinParties());
        copyTo.setBooleanValue("tutorialEnabled", experiments.tutorialEnabled());
        copyTo.setBooleanValue("skipOnboardingOnFirstLaunch", experiments.skipOnboardingOnFirstLaunch());
        copyTo.setBooleanValue("videoChatEnabled", experiments.videoChatEnabled());
        copyTo.setBooleanValue("autoJoinVideoChatEnabled", experiments.autoJoinVideoChatEnabled());
        copyTo.setBooleanValue("autoJoinNearbyVideoChatEnabled", experiments.autoJoinNearbyVideoChatEnabled());
        copyTo.setBooleanValue("useFakeVideoRoomWhileHostAlone", experiments.useFakeVideoRoomWhileHostAlone());
        // Option-typed fields are handed to their serializer together with the target object and
        // the key. The serializer decides what is stored under that key, including for a null
        // value, and deserialize in toObject has to understand what serialize wrote.
        serializer_com_misalia_shared_model_serializer_paywall_PaywallPositionOptionSerializer.serialize(copyTo, "paywallPosition", experiments.paywallPosition());
        serializer_com_misalia_shared_model_serializer_option_StickersPriceExperimentSerializer.serialize(copyTo, "stickersPrice", experiments.stickersPrice());
        serializer_com_misalia_shared_model_serializer_option_CoinPackagesExperimentSerializer.serialize(copyTo, "coinPackages", experiments.coinPackages());
        // surveyNotice, autosyncNotice, facebookLoginNotice and deezerNowAvailableNotice share one
        // NoticeOptionSerializer instance. idfaNotice is written between them with its own IDFA
        // configuration serializer.
        serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer.serialize(copyTo, "surveyNotice", experiments.surveyNotice());
        serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer.serialize(copyTo, "autosyncNotice", experiments.autosyncNotice());
        serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer.serialize(copyTo, "facebookLoginNotice", experiments.facebookLoginNotice());
        serializer_com_misalia_shared_model_serializer_option_IDFAConfigurationExperimentOptionSerializer.serialize(copyTo, "idfaNotice", experiments.idfaNotice());
        serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer.serialize(copyTo, "deezerNowAvailableNotice", experiments.deezerNowAvailableNotice());
        // The iOS and Android simplified paywall options, plus the two join variants further down,
        // all go through the same SimplifiedPaywallExperimentOptionSerializer instance and differ
        // only by key.
        serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer.serialize(copyTo, "iOSSimplifiedPaywall", experiments.iOSSimplifiedPaywall());
        serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer.serialize(copyTo, "androidSimplifiedPaywall", experiments.androidSimplifiedPaywall());
        // The multi-package paywall options for iOS and Android share one serializer instance. As
        // with the other shared serializers, only the key tells the two values apart.
        serializer_com_misalia_shared_model_serializer_paywall_MultiPackagesPaywallExperimentOptionSerializer.serialize(copyTo, "iOSMultiPackagesPaywall", experiments.iOSMultiPackagesPaywall());
        serializer_com_misalia_shared_model_serializer_paywall_MultiPackagesPaywallExperimentOptionSerializer.serialize(copyTo, "androidMultiPackagesPaywall", experiments.androidMultiPackagesPaywall());
        // Nested objects are built by their own mapper's fromObject and stored with setObject. The
        // booster overrides and the adjust overrides have the same type, so both use
        // SimplifiedPaywallBoosterOverridesMapper.
        copyTo.setObject("iOSSimplifiedPaywallBoosterOverrides", SimplifiedPaywallBoosterOverridesMapper.fromObject(experiments.iOSSimplifiedPaywallBoosterOverrides()));
        copyTo.setObject("iOSSimplifiedPaywallAdjustOverrides", SimplifiedPaywallBoosterOverridesMapper.fromObject(experiments.iOSSimplifiedPaywallAdjustOverrides()));
        serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer.serialize(copyTo, "iOSJoinSimplifiedPaywall", experiments.iOSJoinSimplifiedPaywall());
        serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer.serialize(copyTo, "androidJoinSimplifiedPaywall", experiments.androidJoinSimplifiedPaywall());
        // The list of disabled date ranges is converted whole by DateRangeMapper.fromList and
        // stored as an array. toObject reads it back with getArray and DateRangeMapper.toList.
        copyTo.setArray("paywallDisabledDateRanges", DateRangeMapper.fromList(experiments.paywallDisabledDateRanges()));
        serializer_com_misalia_shared_model_serializer_RateAppAtNthAppStartExperimentSerializer.serialize(copyTo, "rateAppAtNthAppStart", experiments.rateAppAtNthAppStart());
        copyTo.setIntValue("numberOfChancesToInviteForFreeParties", experiments.numberOfChancesToInviteForFreeParties());
        // The dismiss experiment and the delete-account retention experiment are nested objects
        // converted by their own mappers. toObject reads them back with the matching toObject of
        // the same mappers.
        copyTo.setObject("simplifiedPaywallDismiss", PaywallDismissExperimentMapper.fromObject(experiments.simplifiedPaywallDismiss()));
        copyTo.setObject("deleteAccountRetention", DeleteAccountRetentionExperimentMapper.fromObject(experiments.deleteAccountRetention()));
        copyTo.setBooleanValue("guestStreamServerEnabled", experiments.guestStreamServerEnabled());
        copyTo.setBooleanValue("paywallBouncingArrowEnabled", experiments.paywallBouncingArrowEnabled());
        // The enum is stored as the name of its constant, or as a null string when the value is
        // null. Renaming a constant therefore changes the stored text, and JSON that holds the old
        // name no longer matches any constant name when read back in toObject.
        copyTo.setString("defaultYoutubeNativeMethod", experiments.defaultYoutubeNativeMethod() != null ? experiments.defaultYoutubeNativeMethod().name() : null);
        copyTo.setBooleanValue("autoFollowRemoteGuests", experiments.autoFollowRemoteGuests());
        // Returns the same instance that was passed in, so the one-argument overload and callers
        // holding copyTo both see the filled object.
        return copyTo;
    }

    /**
     * Reads each element of the array with getObject by index and converts it with toObject,
     * keeping array order. A null array gives null. The result is wrapped with
     * Collections.unmodifiableList, so callers cannot add or remove elements. For example, an
     * array of two objects gives a read-only list of size two.
     */
    public static List<Experiments> toList(JsonArray jsonArray) {
        if(jsonArray == null) {
            return null;
        }
        List<Experiments> newList = new ArrayList<Experiments>();
        for(int i = 0; i < jsonArray.size(); i++)
        {
            // A null returned by getObject for an index becomes a null element in the list,
            // because toObject returns null for null input.
            newList.add(toObject(jsonArray.getObject(i)));
        }
        return Collections.unmodifiableList(newList);
    }

    /**
     * Builds a new ExperimentsImpl from the keys written by fromObject and returns it through the
     * Experiments type. Null input gives null. Each call creates a fresh instance, so results
     * never share state with each other.
     */
    public static Experiments toObject(JsonObject jsonObject) {
        if(jsonObject == null) {
            return null;
        }
        ExperimentsImpl generated = new ExperimentsImpl();

        // Primitive fields are read with the getter that matches the setter used in fromObject:
        // getBooleanValue, getIntValue or getDoubleValue. What comes back for a missing key is
        // decided by those JsonObject getters, not here.
        generated.setIsConfigOnline(jsonObject.getBooleanValue("isConfigOnline"));
        generated.setChatEnabled(jsonObject.getBooleanValue("chatEnabled"));
        generated.setStickersEnabled(jsonObject.getBooleanValue("stickersEnabled"));
        generated.setLiveQueryEnabled(jsonObject.getBooleanValue("liveQueryEnabled"));
        generated.setSkipOnboardingEnabled(jsonObject.getBooleanValue("skipOnboardingEnabled"));
        generated.setSpotifyLocalGuestEnabled(jsonObject.getBooleanValue("spotifyLocalGuestEnabled"));
        generated.setSoundcloudLocalGuestEnabled(jsonObject.getBooleanValue("soundcloudLocalGuestEnabled"));
        generated.setDeezerLocalGuestEnabled(jsonObject.getBooleanValue("deezerLocalGuestEnabled"));
        generated.setMusicLibraryRemoteEnabled(jsonObject.getBooleanValue("musicLibraryRemoteEnabled"));
        generated.setUseYDLExtractorForAudio(jsonObject.getBooleanValue("useYDLExtractorForAudio"));
        generated.setUseYDLExtractorForVideo(jsonObject.getBooleanValue("useYDLExtractorForVideo"));
        generated.setUseYTEExtractorForAudio(jsonObject.getBooleanValue("useYTEExtractorForAudio"));
        generated.setUseYTEExtractorForVideo(jsonObject.getBooleanValue("useYTEExtractorForVideo"));
        generated.setUseNativePlayerTimesync(jsonObject.getBooleanValue("useNativePlayerTimesync"));
        generated.setUseYoutubeSignInButton(jsonObject.getBooleanValue("useYoutubeSignInButton"));
        generated.setShowPhoneContactsPermission(jsonObject.getBooleanValue("showPhoneContactsPermission"));
        generated.setShowFacebookContactsPermission(jsonObject.getBooleanValue("showFacebookContactsPermission"));
        generated.setShowBotMessagesInGlobalParties(jsonObject.getBooleanValue("showBotMessagesInGlobalParties"));
        generated.setUseNativePlayerSpotifyGuests(jsonObject.getBooleanValue("useNativePlayerSpotifyGuests"));
        generated.setUseNativePlayerSpotifyHost(jsonObject.getBooleanValue("useNativePlayerSpotifyHost"));
        generated.setInAppNotificationDurationInMs(jsonObject.getIntValue("inAppNotificationDurationInMs"));
        generated.setInitialWalletCoins(jsonObject.getDoubleValue("initialWalletCoins"));
        generated.setMinTimeBetweenEachStickerInMs(jsonObject.getIntValue("minTimeBetweenEachStickerInMs"));
        generated.setPromptPushAppLaunchFrequency(jsonObject.getIntValue("promptPushAppLaunchFrequency"));
        generated.setSystemReviewCooldown(jsonObject.getIntValue("systemReviewCooldown"));
        generated.setMinPartyDurationForFeedbackDialogInMs(jsonObject.getIntValue("minPartyDurationForFeedbackDialogInMs"));
        generated.setMinPartyCountFeedbackDialog(jsonObject.getIntValue("minPartyCountFeedbackDialog"));
        generated.setMinDayCountFeedbackDialogInDays(jsonObject.getIntValue("minDayCountFeedbackDialogInDays"));
        generated.setFeedbackDialogEnabled(jsonObject.getBooleanValue("feedbackDialogEnabled"));
        generated.setCoinsRewardForHost(jsonObject.getDoubleValue("coinsRewardForHost"));
        generated.setCoinsRewardForInvite(jsonObject.getDoubleValue("coinsRewardForInvite"));
        generated.setMaxSmallHeartsCount(jsonObject.getIntValue("maxSmallHeartsCount"));
        generated.setGiftIconAnimationDurationInMs(jsonObject.getIntValue("giftIconAnimationDurationInMs"));
        generated.setMonetizationEnabled(jsonObject.getBooleanValue("monetizationEnabled"));
        generated.setAutoSyncInPartyEnabled(jsonObject.getBooleanValue("autoSyncInPartyEnabled"));
        generated.setAutoSyncButtonInOffsetPopupEnabled(jsonObject.getBooleanValue("autoSyncButtonInOffsetPopupEnabled"));
        generated.setAutoSyncVolume(jsonObject.getIntValue("autoSyncVolume"));
        generated.setMultiDeviceAutoSyncEnabled(jsonObject.getBooleanValue("multiDeviceAutoSyncEnabled"));
        generated.setAskForNotificationsAtBeginning(jsonObject.getBooleanValue("askForNotificationsAtBeginning"));
        generated.setPaywallEnabledNewUsers(jsonObject.getBooleanValue("paywallEnabledNewUsers"));
        generated.setPaywallEnabledOldUsers(jsonObject.getBooleanValue("paywallEnabledOldUsers"));
        generated.setCanJoinPartiesForFree(jsonObject.getBooleanValue("canJoinPartiesForFree"));
        generated.setCanCreatePartiesForFree(jsonObject.getBooleanValue("canCreatePartiesForFree"));
        generated.setUseSimplifiedPaywall(jsonObject.getBooleanValue("useSimplifiedPaywall"));
        generated.setLocalLanStreamingClientEnabled(jsonObject.getBooleanValue("localLanStreamingClientEnabled"));
        generated.setPromptPaywallAppLaunchFrequency(jsonObject.getIntValue("promptPaywallAppLaunchFrequency"));
        generated.setRateAfterPositiveFeedback(jsonObject.getBooleanValue("rateAfterPositiveFeedback"));
        generated.setNumberOfFreeParties(jsonObject.getIntValue("numberOfFreeParties"));
        generated.setNumberOfFreeJoinParties(jsonObject.getIntValue("numberOfFreeJoinParties"));
        generated.setTutorialEnabled(jsonObject.getBooleanValue("tutorialEnabled"));
        generated.setSkipOnboardingOnFirstLaunch(jsonObject.getBooleanValue("skipOnboardingOnFirstLaunch"));
        generated.setVideoChatEnabled(jsonObject.getBooleanValue("videoChatEnabled"));
        generated.setAutoJoinVideoChatEnabled(jsonObject.getBooleanValue("autoJoinVideoChatEnabled"));
        generated.setAutoJoinNearbyVideoChatEnabled(jsonObject.getBooleanValue("autoJoinNearbyVideoChatEnabled"));
        generated.setUseFakeVideoRoomWhileHostAlone(jsonObject.getBooleanValue("useFakeVideoRoomWhileHostAlone"));
        // Option fields are read back by the same serializer instance and key used to write them.
        // Each deserialize receives the whole source object plus a key and looks up its own entry.
        generated.setPaywallPosition(serializer_com_misalia_shared_model_serializer_paywall_PaywallPositionOptionSerializer.deserialize(jsonObject, "paywallPosition"));
        generated.setStickersPrice(serializer_com_misalia_shared_model_serializer_option_StickersPriceExperimentSerializer.deserialize(jsonObject, "stickersPrice"));
        generated.setCoinPackages(serializer_com_misalia_shared_model_serializer_option_CoinPackagesExperimentSerializer.deserialize(jsonObject, "coinPackages"));
        // The four notice fields are read with the shared NoticeOptionSerializer. idfaNotice is
        // read with the IDFA serializer, mirroring the write order in fromObject.
        generated.setSurveyNotice(serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer.deserialize(jsonObject, "surveyNotice"));
        generated.setAutosyncNotice(serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer.deserialize(jsonObject, "autosyncNotice"));
        generated.setFacebookLoginNotice(serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer.deserialize(jsonObject, "facebookLoginNotice"));
        generated.setIdfaNotice(serializer_com_misalia_shared_model_serializer_option_IDFAConfigurationExperimentOptionSerializer.deserialize(jsonObject, "idfaNotice"));
        generated.setDeezerNowAvailableNotice(serializer_com_misalia_shared_model_serializer_option_NoticeOptionSerializer.deserialize(jsonObject, "deezerNowAvailableNotice"));
        // The simplified paywall options and the multi-package options are read with the same
        // serializer instances used for writing; only the key selects which stored value is read.
        generated.setIOSSimplifiedPaywall(serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer.deserialize(jsonObject, "iOSSimplifiedPaywall"));
        generated.setAndroidSimplifiedPaywall(serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer.deserialize(jsonObject, "androidSimplifiedPaywall"));
        generated.setIOSMultiPackagesPaywall(serializer_com_misalia_shared_model_serializer_paywall_MultiPackagesPaywallExperimentOptionSerializer.deserialize(jsonObject, "iOSMultiPackagesPaywall"));
        generated.setAndroidMultiPackagesPaywall(serializer_com_misalia_shared_model_serializer_paywall_MultiPackagesPaywallExperimentOptionSerializer.deserialize(jsonObject, "androidMultiPackagesPaywall"));
        // Nested objects are fetched with getObject and passed to their mapper's toObject. Booster
        // and adjust overrides both go through SimplifiedPaywallBoosterOverridesMapper, just as in
        // fromObject.
        generated.setIOSSimplifiedPaywallBoosterOverrides(SimplifiedPaywallBoosterOverridesMapper.toObject(jsonObject.getObject("iOSSimplifiedPaywallBoosterOverrides")));
        generated.setIOSSimplifiedPaywallAdjustOverrides(SimplifiedPaywallBoosterOverridesMapper.toObject(jsonObject.getObject("iOSSimplifiedPaywallAdjustOverrides")));
        generated.setIOSJoinSimplifiedPaywall(serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer.deserialize(jsonObject, "iOSJoinSimplifiedPaywall"));
        generated.setAndroidJoinSimplifiedPaywall(serializer_com_misalia_shared_model_serializer_paywall_SimplifiedPaywallExperimentOptionSerializer.deserialize(jsonObject, "androidJoinSimplifiedPaywall"));
        // The date ranges come back through DateRangeMapper.toList from the array stored by
        // fromList.
        generated.setPaywallDisabledDateRanges(DateRangeMapper.toList(jsonObject.getArray("paywallDisabledDateRanges")));
        generated.setRateAppAtNthAppStart(serializer_com_misalia_shared_model_serializer_RateAppAtNthAppStartExperimentSerializer.deserialize(jsonObject, "rateAppAtNthAppStart"));
        generated.setNumberOfChancesToInviteForFreeParties(jsonObject.getIntValue("numberOfChancesToInviteForFreeParties"));
        // The dismiss and retention experiments are rebuilt by their own mappers from the nested
        // objects stored under these keys.
        generated.setSimplifiedPaywallDismiss(PaywallDismissExperimentMapper.toObject(jsonObject.getObject("simplifiedPaywallDismiss")));
        generated.setDeleteAccountRetention(DeleteAccountRetentionExperimentMapper.toObject(jsonObject.getObject("deleteAccountRetention")));
        generated.setGuestStreamServerEnabled(jsonObject.getBooleanValue("guestStreamServerEnabled"));
        generated.setPaywallBouncingArrowEnabled(jsonObject.getBooleanValue("paywallBouncingArrowEnabled"));
        // The enum is looked up by constant name among DefaultYoutubeNativeMethod.values(),
        // mirroring name() on the write side. The text is read with getStringOrEmpty rather than a
        // plain string getter.
        generated.setDefaultYoutubeNativeMethod(EnumHelper.fromName(DefaultYoutubeNativeMethod.values(), jsonObject.getStringOrEmpty("defaultYoutubeNativeMethod")));
        generated.setAutoFollowRemoteGuests(jsonObject.getBooleanValue("autoFollowRemoteGuests"));
        // All setters have run by this point; the instance is returned without any further
        // validation of the values read.
        return generated;
    }

    /**
     * Body mapper whose JSON root is an array of experiments objects. It delegates both directions
     * to the static list methods of the outer class.
     */
    public static class ListMapper extends AbstractBodyMapper<List<Experiments>> {
        @Override
        public List<Experiments> mapObject(com.dralanor.scratch.json.JsonDocument document) {
            return ExperimentsMapper.toList(document.getArray());
        }
        @Override
        public String objectToString(List<Experiments>  object) {
            return ExperimentsMapper.fromList(object).toString();
        }
    }

    @Override
    public Experiments mapObject(com.dralanor.scratch.json.JsonDocument document) {
        return ExperimentsMapper.toObject(document.getObject());
    }

    @Override
    public String objectToString(Experiments object) {
        return ExperimentsMapper.fromObject(object).toString();
    }
}
