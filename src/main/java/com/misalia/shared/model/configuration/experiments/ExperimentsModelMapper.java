/*
 * Converts the experiment configuration model to and from the JSON values of the
 * com.dralanor.scratch.json package, for a single model, for a list of models, and for whole body
 * documents. On the way in, toObject builds an ExperimentsModelImpl by passing each keyed child
 * object to a per-type experiment mapper and handing the result to the matching setter. On the way
 * out, fromObject reads each experiment through the model's accessor and stores that mapper's
 * output under the same key. The outer class handles one model as a body and ListMapper handles a
 * list; both only choose the document root and delegate to the static methods, which keep no
 * state. toList, fromList, toObject and fromObject each return null for a null input.
 */
package com.misalia.shared.model.configuration.experiments;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.configuration.experiments.deleteaccount.DeleteAccountRetentionExperimentMapper;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDisabledDateRangesMapper;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDismissExperimentMapper;
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.MultiPackagesPaywallExperimentMapper;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallBoosterOverridesMapper;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperimentMapper;
import com.misalia.shared.model.configuration.experiments.rating.RateAppAtNthAppStartExperimentMapper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts ExperimentsModel to and from values of the com.dralanor.scratch.json package. Every field
 * is carried under a fixed string key, and that key must be identical in toObject and fromObject.
 */
public class ExperimentsModelMapper extends AbstractBodyMapper<ExperimentsModel> {
    /**
     * Expects the body's root to be a JSON object, read through getObject(). The result is
     * whatever toObject builds from that root, so a null root gives a null model rather than an
     * empty one.
     */
    @Override
    public ExperimentsModel mapObject(JsonDocument document) {
        return toObject(document.getObject());
    }

    /**
     * Serializes through the one-argument fromObject, so each call writes into the object that
     * getJsonFactory().create() returns instead of into a caller-supplied target.
     */
    @Override
    public String objectToString(ExperimentsModel object) {
        // The model must be non-null: for a null model fromObject returns null, and calling
        // toString() on that null result throws NullPointerException.
        return fromObject(object).toString();
    }

    /**
     * Maps each element of a JSON array to a model and keeps the array order. A null array gives
     * null, while an empty array gives an empty list, so callers can tell a missing list from a
     * present but empty one.
     */
    public static List<ExperimentsModel> toList(JsonArray array) {
        if (array == null) {
            return null;
        } else {
            List<ExperimentsModel> list = new ArrayList<ExperimentsModel>();
            // Reads by index from 0 to size() - 1. For example, an array of three objects gives
            // getObject(0), getObject(1) and getObject(2), which produce a three-element list in
            // the same order.
            for (int i = 0; i < array.size(); ++i) {
                // If getObject(i) yields null for an element, toObject returns null for it and the
                // list keeps that null at the same position instead of skipping it.
                list.add(toObject(array.getObject(i)));
            }
            // The list is wrapped with Collections.unmodifiableList, so add, remove or set on the
            // result throws UnsupportedOperationException. Callers that need to edit it must copy
            // it first.
            return Collections.unmodifiableList(list);
        }
    }

    /**
     * Inverse of toList: each model becomes one JSON object, added in list order. A null list
     * gives null, and an empty list gives an empty array created by the factory.
     */
    public static JsonArray fromList(List<ExperimentsModel> objects) {
        if (objects == null) {
            return null;
        }

        // The array comes from the factory's create2() method, while the single-object path uses
        // create(). Both come from the same shared ScratchConfiguration factory.
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();

        for (ExperimentsModel o : objects) {
            // A null element in the list passes through fromObject as null, so addObject receives
            // null for that position. Nothing here filters nulls out.
            array.addObject((fromObject(o)));
        }
        return array;
    }

    /**
     * Builds a model by reading 79 keys, each through object.getObject(key) and a per-type mapper.
     * Every key string here must match the one fromObject writes for the same field, or a round
     * trip loses that field. Keys the JSON holds but this method never asks for are ignored. How a
     * missing key is handled is left to getObject and to each per-type mapper.
     */
    public static ExperimentsModel toObject(JsonObject object) {
        if (object == null) {
            return null;
        }
        // The concrete ExperimentsModelImpl is needed because the setters used below belong to it.
        // The caller only gets the ExperimentsModel type back.
        ExperimentsModelImpl model = new ExperimentsModelImpl();
        // Each line follows one pattern: the key, the mapper for that experiment's value type, and
        // the setter with the matching name. For example, "useSimplifiedPaywall" goes through
        // BooleanExperimentMapper into setUseSimplifiedPaywall.
        model.setUseSimplifiedPaywall(BooleanExperimentMapper.toObject(object.getObject("useSimplifiedPaywall")));
        model.setIOSSimplifiedPaywall(SimplifiedPaywallExperimentMapper.toObject(object.getObject("iOSSimplifiedPaywall")));
        model.setAndroidSimplifiedPaywall(SimplifiedPaywallExperimentMapper.toObject(object.getObject("androidSimplifiedPaywall")));
        // The iOS and Android variants of a paywall experiment share one mapper class and differ
        // only in key and setter. Changing MultiPackagesPaywallExperimentMapper changes both
        // platforms at once.
        model.setIOSMultiPackagesPaywall(MultiPackagesPaywallExperimentMapper.toObject(object.getObject("iOSMultiPackagesPaywall")));
        model.setAndroidMultiPackagesPaywall(MultiPackagesPaywallExperimentMapper.toObject(object.getObject("androidMultiPackagesPaywall")));
        // The booster and adjust overrides share SimplifiedPaywallBoosterOverridesMapper, so both
        // keys hold JSON of the same shape. Only the key and the setter tell them apart.
        model.setIOSSimplifiedPaywallBoosterOverrides(SimplifiedPaywallBoosterOverridesMapper.toObject(object.getObject("iOSSimplifiedPaywallBoosterOverrides")));
        model.setIOSSimplifiedPaywallAdjustOverrides(SimplifiedPaywallBoosterOverridesMapper.toObject(object.getObject("iOSSimplifiedPaywallAdjustOverrides")));
        model.setIOSJoinSimplifiedPaywall(SimplifiedPaywallExperimentMapper.toObject(object.getObject("iOSJoinSimplifiedPaywall")));
        model.setAndroidJoinSimplifiedPaywall(SimplifiedPaywallExperimentMapper.toObject(object.getObject("androidJoinSimplifiedPaywall")));
        model.setMonetizationEnabled(BooleanExperimentMapper.toObject(object.getObject("monetizationEnabled")));
        model.setPaywallEnabledNewUsers(BooleanExperimentMapper.toObject(object.getObject("paywallEnabledNewUsers")));
        model.setPaywallEnabledOldUsers(BooleanExperimentMapper.toObject(object.getObject("paywallEnabledOldUsers")));
        // Date ranges, like every other field, arrive as one nested JSON object under their key
        // and are read with getObject, not as an array at this level.
        model.setPaywallDisabledDateRanges(PaywallDisabledDateRangesMapper.toObject(object.getObject("paywallDisabledDateRanges")));
        model.setCanJoinPartiesForFree(BooleanExperimentMapper.toObject(object.getObject("canJoinPartiesForFree")));
        model.setCanCreatePartiesForFree(BooleanExperimentMapper.toObject(object.getObject("canCreatePartiesForFree")));
        model.setPaywallPositionExperiment(StringExperimentMapper.toObject(object.getObject("paywallPositionExperiment")));
        model.setPromptPaywallAppLaunchFrequency(IntegerExperimentMapper.toObject(object.getObject("promptPaywallAppLaunchFrequency")));
        model.setNumberOfChancesToInviteForFreeParties(IntegerExperimentMapper.toObject(object.getObject("numberOfChancesToInviteForFreeParties")));
        model.setSimplifiedPaywallDismiss(PaywallDismissExperimentMapper.toObject(object.getObject("simplifiedPaywallDismiss")));
        model.setDeleteAccountRetention(DeleteAccountRetentionExperimentMapper.toObject(object.getObject("deleteAccountRetention")));
        model.setNumberOfFreeParties(IntegerExperimentMapper.toObject(object.getObject("numberOfFreeParties")));
        model.setNumberOfFreeJoinParties(IntegerExperimentMapper.toObject(object.getObject("numberOfFreeJoinParties")));
        model.setPaywallBouncingArrowEnabled(BooleanExperimentMapper.toObject(object.getObject("paywallBouncingArrowEnabled")));
        model.setSpotifyLocalGuestEnabled(BooleanExperimentMapper.toObject(object.getObject("spotifyLocalGuestEnabled")));
        model.setSoundcloudLocalGuestEnabled(BooleanExperimentMapper.toObject(object.getObject("soundcloudLocalGuestEnabled")));
        model.setDeezerLocalGuestEnabled(BooleanExperimentMapper.toObject(object.getObject("deezerLocalGuestEnabled")));
        model.setMusicLibraryRemoteEnabled(BooleanExperimentMapper.toObject(object.getObject("musicLibraryRemoteEnabled")));
        model.setUseYDLExtractorForAudio(BooleanExperimentMapper.toObject(object.getObject("useYDLExtractorForAudio")));
        model.setUseYDLExtractorForVideo(BooleanExperimentMapper.toObject(object.getObject("useYDLExtractorForVideo")));
        model.setUseYTEExtractorForAudio(BooleanExperimentMapper.toObject(object.getObject("useYTEExtractorForAudio")));
        model.setUseYTEExtractorForVideo(BooleanExperimentMapper.toObject(object.getObject("useYTEExtractorForVideo")));
        model.setDefaultYoutubeNativeMethod(StringExperimentMapper.toObject(object.getObject("defaultYoutubeNativeMethod")));
        model.setUseNativePlayerSpotifyGuests(BooleanExperimentMapper.toObject(object.getObject("useNativePlayerSpotifyGuests")));
        model.setUseNativePlayerSpotifyHost(BooleanExperimentMapper.toObject(object.getObject("useNativePlayerSpotifyHost")));
        model.setAutoSyncInPartyEnabled(BooleanExperimentMapper.toObject(object.getObject("autoSyncInPartyEnabled")));
        model.setAutoSyncButtonInOffsetPopupEnabled(BooleanExperimentMapper.toObject(object.getObject("autoSyncButtonInOffsetPopupEnabled")));
        model.setMultiDeviceAutoSyncEnabled(BooleanExperimentMapper.toObject(object.getObject("multiDeviceAutoSyncEnabled")));
        model.setAutoSyncVolume(IntegerExperimentMapper.toObject(object.getObject("autoSyncVolume")));
        model.setMinPartyDurationForFeedbackDialogInMs(IntegerExperimentMapper.toObject(object.getObject("minPartyDurationForFeedbackDialogInMs")));
        model.setMinPartyCountFeedbackDialog(IntegerExperimentMapper.toObject(object.getObject("minPartyCountFeedbackDialog")));
        model.setMinDayCountFeedbackDialogInDays(IntegerExperimentMapper.toObject(object.getObject("minDayCountFeedbackDialogInDays")));
        model.setFeedbackDialogEnabled(BooleanExperimentMapper.toObject(object.getObject("feedbackDialogEnabled")));
        model.setSystemReviewCooldown(IntegerExperimentMapper.toObject(object.getObject("systemReviewCooldown")));
        model.setRateAfterPositiveFeedback(BooleanExperimentMapper.toObject(object.getObject("rateAfterPositiveFeedback")));
        // This field uses its own mapper class, not IntegerExperimentMapper, so its JSON shape is
        // defined by RateAppAtNthAppStartExperimentMapper.
        model.setRateAppAtNthAppStart(RateAppAtNthAppStartExperimentMapper.toObject(object.getObject("rateAppAtNthAppStart")));
        model.setStickersEnabled(BooleanExperimentMapper.toObject(object.getObject("stickersEnabled")));
        // Numeric fields are split between IntegerExperimentMapper and DoubleExperimentMapper.
        // Moving a field from one to the other changes how it is read here and written in
        // fromObject, and both places must change together.
        model.setInitialWalletCoins(DoubleExperimentMapper.toObject(object.getObject("initialWalletCoins")));
        model.setMinTimeBetweenEachStickerInMs(IntegerExperimentMapper.toObject(object.getObject("minTimeBetweenEachStickerInMs")));
        model.setCoinsRewardForHost(DoubleExperimentMapper.toObject(object.getObject("coinsRewardForHost")));
        model.setCoinsRewardForInvite(DoubleExperimentMapper.toObject(object.getObject("coinsRewardForInvite")));
        model.setCoinPackages(CoinPackagesExperimentMapper.toObject(object.getObject("coinPackages")));
        model.setStickersPrice(StickersPriceExperimentMapper.toObject(object.getObject("stickersPrice")));
        model.setGiftIconAnimationDurationInMs(IntegerExperimentMapper.toObject(object.getObject("giftIconAnimationDurationInMs")));
        // The four notice keys share NoticeExperimentMapper, so each of them holds a notice object
        // of the same shape.
        model.setSurveyNotice(NoticeExperimentMapper.toObject(object.getObject("surveyNotice")));
        model.setFacebookLoginNotice(NoticeExperimentMapper.toObject(object.getObject("facebookLoginNotice")));
        model.setAutosyncNotice(NoticeExperimentMapper.toObject(object.getObject("autosyncNotice")));
        model.setDeezerNowAvailableNotice(NoticeExperimentMapper.toObject(object.getObject("deezerNowAvailableNotice")));
        model.setVideoChatEnabled(BooleanExperimentMapper.toObject(object.getObject("videoChatEnabled")));
        model.setUseFakeVideoRoomWhileHostAlone(BooleanExperimentMapper.toObject(object.getObject("useFakeVideoRoomWhileHostAlone")));
        model.setAutoJoinVideoChatEnabled(BooleanExperimentMapper.toObject(object.getObject("autoJoinVideoChatEnabled")));
        model.setAutoJoinNearbyVideoChatEnabled(BooleanExperimentMapper.toObject(object.getObject("autoJoinNearbyVideoChatEnabled")));
        model.setChatEnabled(BooleanExperimentMapper.toObject(object.getObject("chatEnabled")));
        model.setMaxSmallHeartsCount(IntegerExperimentMapper.toObject(object.getObject("maxSmallHeartsCount")));
        model.setShowBotMessagesInGlobalParties(BooleanExperimentMapper.toObject(object.getObject("showBotMessagesInGlobalParties")));
        model.setLiveQueryEnabled(BooleanExperimentMapper.toObject(object.getObject("liveQueryEnabled")));
        model.setTutorialEnabled(BooleanExperimentMapper.toObject(object.getObject("tutorialEnabled")));
        model.setAskForNotificationsAtBeginning(BooleanExperimentMapper.toObject(object.getObject("askForNotificationsAtBeginning")));
        model.setSkipOnboardingEnabled(BooleanExperimentMapper.toObject(object.getObject("skipOnboardingEnabled")));
        model.setSkipOnboardingOnFirstLaunch(BooleanExperimentMapper.toObject(object.getObject("skipOnboardingOnFirstLaunch")));
        model.setUseYoutubeSignInButton(BooleanExperimentMapper.toObject(object.getObject("useYoutubeSignInButton")));
        model.setShowPhoneContactsPermission(BooleanExperimentMapper.toObject(object.getObject("showPhoneContactsPermission")));
        model.setShowFacebookContactsPermission(BooleanExperimentMapper.toObject(object.getObject("showFacebookContactsPermission")));
        model.setInAppNotificationDurationInMs(IntegerExperimentMapper.toObject(object.getObject("inAppNotificationDurationInMs")));
        model.setPromptPushAppLaunchFrequency(IntegerExperimentMapper.toObject(object.getObject("promptPushAppLaunchFrequency")));
        model.setUseNativePlayerTimesync(BooleanExperimentMapper.toObject(object.getObject("useNativePlayerTimesync")));
        model.setLocalLanStreamingClientEnabled(BooleanExperimentMapper.toObject(object.getObject("localLanStreamingClientEnabled")));
        model.setGuestStreamServerEnabled(BooleanExperimentMapper.toObject(object.getObject("guestStreamServerEnabled")));
        model.setAutoFollowRemoteGuests(BooleanExperimentMapper.toObject(object.getObject("autoFollowRemoteGuests")));
        // The last key read; fromObject writes the same key last. A new experiment needs a setter
        // call here, a matching setObject call in fromObject and an accessor on the model, all
        // with the same key string.
        model.setIdfaNotice(IDFAViewConfigurationExperimentMapper.toObject(object.getObject("idfaNotice")));
        return model;
    }

    /**
     * Uses the object returned by ScratchConfiguration.getJsonFactory().create() as the target. The null rule and
     * the key set are the same as in the two-argument form.
     */
    public static JsonObject fromObject(ExperimentsModel object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Writes the model into the caller's target and returns that same instance, not a copy, so the
     * caller's object is changed in place. Only the 79 keys listed below are written; any other
     * keys already in the target are left as they are. Passing one target to two calls leaves the
     * second model's values under these keys.
     */
    public static JsonObject fromObject(ExperimentsModel object, MutableJsonObject mockJsonFactory) {
        // Validate.notNull is called on the supplied object before the model is checked, so it runs even when
        // the model is null.
        Validate.notNull(mockJsonFactory);
        // For a null model the target gets no writes and the caller gets null, not the target, so
        // the return value cannot be used to recover the target in that case.
        if (object == null) {
            return null;
        }
        // The key order matches the setter order in toObject, which makes it possible to compare
        // the two methods line by line. Each value is the per-type mapper's JSON form of the
        // accessor's result, stored through setObject.
        mockJsonFactory.setObject("useSimplifiedPaywall", BooleanExperimentMapper.fromObject(object.useSimplifiedPaywall()));
        mockJsonFactory.setObject("iOSSimplifiedPaywall", SimplifiedPaywallExperimentMapper.fromObject(object.iOSSimplifiedPaywall()));
        mockJsonFactory.setObject("androidSimplifiedPaywall", SimplifiedPaywallExperimentMapper.fromObject(object.androidSimplifiedPaywall()));
        mockJsonFactory.setObject("iOSMultiPackagesPaywall", MultiPackagesPaywallExperimentMapper.fromObject(object.iOSMultiPackagesPaywall()));
        mockJsonFactory.setObject("androidMultiPackagesPaywall", MultiPackagesPaywallExperimentMapper.fromObject(object.androidMultiPackagesPaywall()));
        // Both override fields go through the same mapper, matching toObject, so they come out
        // with the same shape under their two keys.
        mockJsonFactory.setObject("iOSSimplifiedPaywallBoosterOverrides", SimplifiedPaywallBoosterOverridesMapper.fromObject(object.iOSSimplifiedPaywallBoosterOverrides()));
        mockJsonFactory.setObject("iOSSimplifiedPaywallAdjustOverrides", SimplifiedPaywallBoosterOverridesMapper.fromObject(object.iOSSimplifiedPaywallAdjustOverrides()));
        mockJsonFactory.setObject("iOSJoinSimplifiedPaywall", SimplifiedPaywallExperimentMapper.fromObject(object.iOSJoinSimplifiedPaywall()));
        mockJsonFactory.setObject("androidJoinSimplifiedPaywall", SimplifiedPaywallExperimentMapper.fromObject(object.androidJoinSimplifiedPaywall()));
        mockJsonFactory.setObject("monetizationEnabled", BooleanExperimentMapper.fromObject(object.monetizationEnabled()));
        mockJsonFactory.setObject("paywallEnabledNewUsers", BooleanExperimentMapper.fromObject(object.paywallEnabledNewUsers()));
        mockJsonFactory.setObject("paywallEnabledOldUsers", BooleanExperimentMapper.fromObject(object.paywallEnabledOldUsers()));
        mockJsonFactory.setObject("paywallDisabledDateRanges", PaywallDisabledDateRangesMapper.fromObject(object.paywallDisabledDateRanges()));
        mockJsonFactory.setObject("canJoinPartiesForFree", BooleanExperimentMapper.fromObject(object.canJoinPartiesForFree()));
        mockJsonFactory.setObject("canCreatePartiesForFree", BooleanExperimentMapper.fromObject(object.canCreatePartiesForFree()));
        mockJsonFactory.setObject("paywallPositionExperiment", StringExperimentMapper.fromObject(object.paywallPositionExperiment()));
        mockJsonFactory.setObject("promptPaywallAppLaunchFrequency", IntegerExperimentMapper.fromObject(object.promptPaywallAppLaunchFrequency()));
        mockJsonFactory.setObject("numberOfChancesToInviteForFreeParties", IntegerExperimentMapper.fromObject(object.numberOfChancesToInviteForFreeParties()));
        mockJsonFactory.setObject("simplifiedPaywallDismiss", PaywallDismissExperimentMapper.fromObject(object.simplifiedPaywallDismiss()));
        mockJsonFactory.setObject("deleteAccountRetention", DeleteAccountRetentionExperimentMapper.fromObject(object.deleteAccountRetention()));
        mockJsonFactory.setObject("numberOfFreeParties", IntegerExperimentMapper.fromObject(object.numberOfFreeParties()));
        mockJsonFactory.setObject("numberOfFreeJoinParties", IntegerExperimentMapper.fromObject(object.numberOfFreeJoinParties()));
        mockJsonFactory.setObject("paywallBouncingArrowEnabled", BooleanExperimentMapper.fromObject(object.paywallBouncingArrowEnabled()));
        mockJsonFactory.setObject("spotifyLocalGuestEnabled", BooleanExperimentMapper.fromObject(object.spotifyLocalGuestEnabled()));
        mockJsonFactory.setObject("soundcloudLocalGuestEnabled", BooleanExperimentMapper.fromObject(object.soundcloudLocalGuestEnabled()));
        mockJsonFactory.setObject("deezerLocalGuestEnabled", BooleanExperimentMapper.fromObject(object.deezerLocalGuestEnabled()));
        mockJsonFactory.setObject("musicLibraryRemoteEnabled", BooleanExperimentMapper.fromObject(object.musicLibraryRemoteEnabled()));
        mockJsonFactory.setObject("useYDLExtractorForAudio", BooleanExperimentMapper.fromObject(object.useYDLExtractorForAudio()));
        mockJsonFactory.setObject("useYDLExtractorForVideo", BooleanExperimentMapper.fromObject(object.useYDLExtractorForVideo()));
        mockJsonFactory.setObject("useYTEExtractorForAudio", BooleanExperimentMapper.fromObject(object.useYTEExtractorForAudio()));
        mockJsonFactory.setObject("useYTEExtractorForVideo", BooleanExperimentMapper.fromObject(object.useYTEExtractorForVideo()));
        mockJsonFactory.setObject("defaultYoutubeNativeMethod", StringExperimentMapper.fromObject(object.defaultYoutubeNativeMethod()));
        mockJsonFactory.setObject("useNativePlayerSpotifyGuests", BooleanExperimentMapper.fromObject(object.useNativePlayerSpotifyGuests()));
        mockJsonFactory.setObject("useNativePlayerSpotifyHost", BooleanExperimentMapper.fromObject(object.useNativePlayerSpotifyHost()));
        mockJsonFactory.setObject("autoSyncInPartyEnabled", BooleanExperimentMapper.fromObject(object.autoSyncInPartyEnabled()));
        mockJsonFactory.setObject("autoSyncButtonInOffsetPopupEnabled", BooleanExperimentMapper.fromObject(object.autoSyncButtonInOffsetPopupEnabled()));
        mockJsonFactory.setObject("multiDeviceAutoSyncEnabled", BooleanExperimentMapper.fromObject(object.multiDeviceAutoSyncEnabled()));
        mockJsonFactory.setObject("autoSyncVolume", IntegerExperimentMapper.fromObject(object.autoSyncVolume()));
        mockJsonFactory.setObject("minPartyDurationForFeedbackDialogInMs", IntegerExperimentMapper.fromObject(object.minPartyDurationForFeedbackDialogInMs()));
        mockJsonFactory.setObject("minPartyCountFeedbackDialog", IntegerExperimentMapper.fromObject(object.minPartyCountFeedbackDialog()));
        mockJsonFactory.setObject("minDayCountFeedbackDialogInDays", IntegerExperimentMapper.fromObject(object.minDayCountFeedbackDialogInDays()));
        mockJsonFactory.setObject("feedbackDialogEnabled", BooleanExperimentMapper.fromObject(object.feedbackDialogEnabled()));
        mockJsonFactory.setObject("systemReviewCooldown", IntegerExperimentMapper.fromObject(object.systemReviewCooldown()));
        mockJsonFactory.setObject("rateAfterPositiveFeedback", BooleanExperimentMapper.fromObject(object.rateAfterPositiveFeedback()));
        mockJsonFactory.setObject("rateAppAtNthAppStart", RateAppAtNthAppStartExperimentMapper.fromObject(object.rateAppAtNthAppStart()));
        mockJsonFactory.setObject("stickersEnabled", BooleanExperimentMapper.fromObject(object.stickersEnabled()));
        // Fields written with DoubleExperimentMapper here are read with DoubleExperimentMapper in
        // toObject, and likewise for the integer fields. Keeping these pairs matched keeps a
        // field's numeric type the same across a round trip.
        mockJsonFactory.setObject("initialWalletCoins", DoubleExperimentMapper.fromObject(object.initialWalletCoins()));
        mockJsonFactory.setObject("minTimeBetweenEachStickerInMs", IntegerExperimentMapper.fromObject(object.minTimeBetweenEachStickerInMs()));
        mockJsonFactory.setObject("coinsRewardForHost", DoubleExperimentMapper.fromObject(object.coinsRewardForHost()));
        mockJsonFactory.setObject("coinsRewardForInvite", DoubleExperimentMapper.fromObject(object.coinsRewardForInvite()));
        mockJsonFactory.setObject("coinPackages", CoinPackagesExperimentMapper.fromObject(object.coinPackages()));
        mockJsonFactory.setObject("stickersPrice", StickersPriceExperimentMapper.fromObject(object.stickersPrice()));
        mockJsonFactory.setObject("giftIconAnimationDurationInMs", IntegerExperimentMapper.fromObject(object.giftIconAnimationDurationInMs()));
        mockJsonFactory.setObject("surveyNotice", NoticeExperimentMapper.fromObject(object.surveyNotice()));
        mockJsonFactory.setObject("facebookLoginNotice", NoticeExperimentMapper.fromObject(object.facebookLoginNotice()));
        mockJsonFactory.setObject("autosyncNotice", NoticeExperimentMapper.fromObject(object.autosyncNotice()));
        mockJsonFactory.setObject("deezerNowAvailableNotice", NoticeExperimentMapper.fromObject(object.deezerNowAvailableNotice()));
        mockJsonFactory.setObject("videoChatEnabled", BooleanExperimentMapper.fromObject(object.videoChatEnabled()));
        mockJsonFactory.setObject("useFakeVideoRoomWhileHostAlone", BooleanExperimentMapper.fromObject(object.useFakeVideoRoomWhileHostAlone()));
        mockJsonFactory.setObject("autoJoinVideoChatEnabled", BooleanExperimentMapper.fromObject(object.autoJoinVideoChatEnabled()));
        mockJsonFactory.setObject("autoJoinNearbyVideoChatEnabled", BooleanExperimentMapper.fromObject(object.autoJoinNearbyVideoChatEnabled()));
        mockJsonFactory.setObject("chatEnabled", BooleanExperimentMapper.fromObject(object.chatEnabled()));
        mockJsonFactory.setObject("maxSmallHeartsCount", IntegerExperimentMapper.fromObject(object.maxSmallHeartsCount()));
        mockJsonFactory.setObject("showBotMessagesInGlobalParties", BooleanExperimentMapper.fromObject(object.showBotMessagesInGlobalParties()));
        mockJsonFactory.setObject("liveQueryEnabled", BooleanExperimentMapper.fromObject(object.liveQueryEnabled()));
        mockJsonFactory.setObject("tutorialEnabled", BooleanExperimentMapper.fromObject(object.tutorialEnabled()));
        mockJsonFactory.setObject("askForNotificationsAtBeginning", BooleanExperimentMapper.fromObject(object.askForNotificationsAtBeginning()));
        mockJsonFactory.setObject("skipOnboardingEnabled", BooleanExperimentMapper.fromObject(object.skipOnboardingEnabled()));
        mockJsonFactory.setObject("skipOnboardingOnFirstLaunch", BooleanExperimentMapper.fromObject(object.skipOnboardingOnFirstLaunch()));
        mockJsonFactory.setObject("useYoutubeSignInButton", BooleanExperimentMapper.fromObject(object.useYoutubeSignInButton()));
        mockJsonFactory.setObject("showPhoneContactsPermission", BooleanExperimentMapper.fromObject(object.showPhoneContactsPermission()));
        mockJsonFactory.setObject("showFacebookContactsPermission", BooleanExperimentMapper.fromObject(object.showFacebookContactsPermission()));
        mockJsonFactory.setObject("inAppNotificationDurationInMs", IntegerExperimentMapper.fromObject(object.inAppNotificationDurationInMs()));
        mockJsonFactory.setObject("promptPushAppLaunchFrequency", IntegerExperimentMapper.fromObject(object.promptPushAppLaunchFrequency()));
        mockJsonFactory.setObject("useNativePlayerTimesync", BooleanExperimentMapper.fromObject(object.useNativePlayerTimesync()));
        mockJsonFactory.setObject("localLanStreamingClientEnabled", BooleanExperimentMapper.fromObject(object.localLanStreamingClientEnabled()));
        mockJsonFactory.setObject("guestStreamServerEnabled", BooleanExperimentMapper.fromObject(object.guestStreamServerEnabled()));
        mockJsonFactory.setObject("autoFollowRemoteGuests", BooleanExperimentMapper.fromObject(object.autoFollowRemoteGuests()));
        // The last write; it mirrors the last setter in toObject.
        mockJsonFactory.setObject("idfaNotice", IDFAViewConfigurationExperimentMapper.fromObject(object.idfaNotice()));
        // The returned object is the same one that was passed in, now holding every key above.
        return mockJsonFactory;
    }

    /**
     * Body mapper for a list of models: the document's root is a JSON array of model objects
     * instead of a single object. It keeps no state and only calls the outer class's static list
     * methods.
     */
    public static class ListMapper extends AbstractBodyMapper<List<ExperimentsModel>> {
        @Override
        public List<ExperimentsModel> mapObject(JsonDocument document) {
            // Reads the root through document.getArray(), while the single-model mapper reads through
            // document.getObject().
            return ExperimentsModelMapper.toList(document.getArray());
        }

        @Override
        public String objectToString(List<ExperimentsModel> object) {
            // The list must be non-null: fromList returns null for a null list, and toString() on
            // that null result throws NullPointerException. An empty list serializes as an empty
            // array.
            return ExperimentsModelMapper.fromList(object).toString();
        }
    }
}
