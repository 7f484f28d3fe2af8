/*
 * Converts AppConfiguration values to and from the scratch JSON object model, for single objects
 * and for lists. toObject reads each known key into a fresh AppConfigurationImpl, and fromObject
 * writes the same keys back into a mutable JSON object; each nested section goes to its own mapper
 * class. The mapObject and objectToString overrides connect these static converters to the
 * AbstractBodyMapper contract for one object, and the nested ListMapper does the same for a JSON
 * array of them. The key strings in toObject and fromObject are the only link between the two
 * directions, so they must stay paired.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.configuration.experiments.ExperimentsModelMapper;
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
 * Instances declare no fields, and every conversion runs through the static methods.
 */
public class AppConfigurationMapper extends AbstractBodyMapper<AppConfiguration> {
    /**
     * A null list gives null rather than an empty array. Otherwise each element is converted with
     * fromObject in list order, so array index i holds element i of the list.
     */
    public static JsonArray fromList(List<AppConfiguration> objects) {
        if (objects == null)
            return null;
        // create2 is the factory call used here for an empty mutable array, while create on the
        // object path gives the mutable object that fromObject fills.
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (AppConfiguration object : objects) {
            array.addObject(fromObject(object));
        }
        return array;
    }

    /**
     * This overload builds a new empty JSON object from the shared factory and fills it, so
     * callers never supply a target. A null object still yields null, through the two-argument
     * overload.
     */
    public static JsonObject fromObject(AppConfiguration object) {
        return fromObject(object, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * This mirrors fromList: null stays null, and each array entry is read as an object and
     * converted with toObject, keeping order. The result is wrapped unmodifiable, so for a
     * two-entry array the list has size 2 and add throws UnsupportedOperationException; callers
     * that need to edit it must copy it first.
     */
    public static List<AppConfiguration> toList(JsonArray array) {
        if (array == null)
            return null;
        List<AppConfiguration> objects = new ArrayList<>();
        for (int i = 0; i < array.size(); ++i) {
            objects.add(toObject(array.getObject(i)));
        }
        return Collections.unmodifiableList(objects);
    }

    /**
     * Reads every known key into a new AppConfigurationImpl and returns it as the AppConfiguration
     * interface. Keys not listed here are ignored. Any property added to the model has to be read
     * here and written in fromObject under the same key, or it is lost on a round trip.
     */
    public static AppConfiguration toObject(JsonObject object) {
        if (object == null)
            return null;
        AppConfigurationImpl result = new AppConfigurationImpl();
        // The getter chosen for each key fixes the JSON type it expects: getInteger, getLong,
        // getDouble, getString, a boolean accessor, or getObject for nested sections.
        result.setAutojoinTime(object.getInteger("autojoinTime"));
        result.setEndedPartyTTL(object.getInteger("endedPartyTTL"));
        result.setPartyPollingInterval(object.getInteger("partyPollingInterval"));
        result.setPartyUpdateInterval(object.getInteger("partyUpdateInterval"));
        result.setMaxPartyDistance(object.getDouble("maxPartyDistance"));
        result.setHostServesVideoSegments(object.getBooleanValue("hostServesVideoSegments"));
        result.setKeystoneURI(object.getString("keystoneURI"));
        result.setInvitePopupActivated(object.getBooleanValue("invitePopupActivated"));
        result.setBtOffsetFileName(object.getString("btOffsetFileName"));
        result.setDeviceOffsetFileName(object.getString("deviceOffsetFileName"));
        result.setWordsBlacklistFileName(object.getString("wordsBlacklistFileName"));
        result.setSpotlightKeywordsFileName(object.getString("spotlightKeywordsFileName"));
        result.setNoSegmentAutoSkipInMs(object.getLong("noSegmentAutoSkipInMs"));
        // The JSON key differs from the property name here: localPartyMaxDistance feeds
        // nearbyPartyMaxDistanceInMeters. fromObject writes it back under the same key, so
        // {"localPartyMaxDistance": 50.0} round-trips to 50.0.
        result.setNearbyPartyMaxDistanceInMeters(object.getDouble("localPartyMaxDistance"));
        result.setBleLocalPartyMaxDistanceInMeters(object.getDouble("bleLocalPartyMaxDistanceInMeters"));
        result.setMusicLibraryMaxDistanceInMeters(object.getDouble("musicLibraryMaxDistanceInMeters"));
        result.setIsFacebookLoginEnabled(object.getBooleanValue("isFacebookLoginEnabled"));
        result.setExtraFacebookPermissions(object.getString("extraFacebookPermissions"));
        result.setEventContainerItemCountCleaningThreshold(object.getInteger("eventContainerItemCountCleaningThreshold"));
        result.setEventContainerItemCountCleaningKeepCount(object.getInteger("eventContainerItemCountCleaningKeepCount"));
        result.setZalreTorParticipantKeepAliveTimeMs(object.getInteger("zalreTorParticipantKeepAliveTimeMs"));
        result.setIsYouTubeRedEnabled(object.getBooleanValue("isYouTubeRedEnabled"));
        result.setIsSoundCloudGoEnabled(object.getBooleanValue("isSoundCloudGoEnabled"));
        result.setIsSoundCloudFreeOnDemandEnabled(object.getBooleanValue("isSoundCloudFreeOnDemandEnabled"));
        result.setIsSoundCloudPremiumTabEnabled(object.getBooleanValue("isSoundCloudPremiumTabEnabled"));
        result.setMinMsgBetweenEachUpgradeMsg(object.getInteger("minMsgBetweenEachUpgradeMsg"));
        result.setOnlineYTEExtractorScriptLocation(object.getString("onlineYTEExtractorScriptLocation"));
        result.setOnlineYTSearchScriptLocation(object.getString("onlineYTSearchScriptLocation"));
        // Each nested section is passed as a raw JSON object to its own mapper's toObject, so that
        // mapper, not this class, defines the shape inside the section.
        result.setTimesyncThresholds(TimeSyncThresholdsMapper.toObject(object.getObject("timesyncThresholds")));
        result.setPaywallParams(PaywallParamsMapper.toObject(object.getObject("paywallParams")));
        result.setPartyDurationBeforeReview(PartyDurationBeforeReviewMapper.toObject(object.getObject("partyDurationBeforeReview")));
        result.setStickerBot(StickerBotConfigurationMapper.toObject(object.getObject("stickerBot")));
        result.setSyncPoorNotificationMs(object.getLong("syncPoorNotificationMs"));
        result.setAutoSyncSweetSpotThresholds(AutoSyncSweetSpotThresholdsMapper.toObject(object.getObject("autoSyncSweetSpotThresholds")));
        result.setExpirationDownloadMs(object.getLong("expirationDownloadMs"));
        result.setYtCustomSearcherTimeoutMs(object.getLong("ytCustomSearcherTimeoutMs"));
        result.setSocialSyncFailureNotifyDelay(object.getInteger("socialSyncFailureNotifyDelay"));
        result.setExperiments(ExperimentsModelMapper.toObject(object.getObject("experiments")));
        result.setDorneRaReferenceScoreWeights(DorneRaReferenceScoreWeightsMapper.toObject(object.getObject("dorneRaReferenceScoreWeights")));
        result.setHostDorneRaParam(HostDorneRaParamMapper.toObject(object.getObject("hostDorneRaParam")));
        result.setDorneRaParam(DorneRaParamMapper.toObject(object.getObject("dorneRaParam")));
        result.setAwsKeys(AwsKeysMapper.toObject(object.getObject("awsKeys")));
        result.setMaxNumberOfConnectedAmpStreams(object.getInteger("maxNumberOfConnectedAmpStreams"));
        // The other long keys use getLong and setLong, but this one uses the Value variant, here
        // and on the write side. If its type changes, both lines must be changed together.
        result.setPlayerControllerPlayDebounceInMs(object.getLongValue("playerControllerPlayDebounceInMs"));
        result.setAppLimitationFlags(AppLimitationFlagsMapper.toObject(object.getObject("appLimitationFlags")));
        result.setSocialLoginFlags(SocialLoginFlagsMapper.toObject(object.getObject("socialLoginFlags")));
        result.setAdjustIAdTrackingEnabled(object.getBooleanValue("adjustIAdTrackingEnabled"));
        result.setAdjustIAdRefusedIDFATrackingEnabled(object.getBooleanValue("adjustIAdRefusedIDFATrackingEnabled"));
        result.setPromptIDFAPermissionEnabled(object.getBooleanValue("promptIDFAPermissionEnabled"));
        result.setSharePartyUrl(object.getString("sharePartyUrl"));
        result.setUseHomeFullSizeStartPartyButton(object.getBooleanValue("useHomeFullSizeStartPartyButton"));
        result.setInMaintenance(object.getBooleanValue("inMaintenance"));
        // This is the only flag read with getBoolean rather than getBooleanValue, and setBoolean
        // matches it in fromObject; keep the pair in step.
        result.setShowLicenseAgreementView(object.getBoolean("showLicenseAgreementView"));

        return result;
    }

    /**
     * Takes the document root as a JSON object and converts it with toObject. A body whose root is
     * an array goes through ListMapper instead.
     */
    @Override
    public AppConfiguration mapObject(JsonDocument document) {
        JsonObject object = document.getObject();
        return toObject(object);
    }

    /**
     * Serializes by building a fresh JSON object with the one-argument fromObject and returning
     * its toString text.
     */
    @Override
    public String objectToString(AppConfiguration object) {
        JsonObject jsonObject = fromObject(object);
        return jsonObject.toString();
    }

    /**
     * Writes every property of object into target and returns that same target, so a
     * caller-supplied object is filled in place. target is checked before object, so a null target
     * fails even when object is null. A null object then returns null and leaves target untouched.
     */
    public static JsonObject fromObject(AppConfiguration object, MutableJsonObject target) {
        Validate.notNull(target);
        if (object == null)
            return null;
        // Each key written here must match the one read in toObject. The writes follow the same
        // order as the reads, so the pairing can be checked line by line.
        target.setInteger("autojoinTime", object.autojoinTime());
        target.setInteger("endedPartyTTL", object.endedPartyTTL());
        target.setInteger("partyPollingInterval", object.partyPollingInterval());
        target.setInteger("partyUpdateInterval", object.partyUpdateInterval());
        target.setDouble("maxPartyDistance", object.maxPartyDistance());
        target.setBooleanValue("hostServesVideoSegments", object.hostServesVideoSegments());
        target.setString("keystoneURI", object.keystoneURI());
        target.setBooleanValue("invitePopupActivated", object.invitePopupActivated());
        target.setString("btOffsetFileName", object.btOffsetFileName());
        target.setString("deviceOffsetFileName", object.deviceOffsetFileName());
        target.setString("wordsBlacklistFileName", object.wordsBlacklistFileName());
        target.setString("spotlightKeywordsFileName", object.spotlightKeywordsFileName());
        target.setLong("noSegmentAutoSkipInMs", object.noSegmentAutoSkipInMs());
        target.setDouble("localPartyMaxDistance", object.nearbyPartyMaxDistanceInMeters());
        target.setDouble("bleLocalPartyMaxDistanceInMeters", object.bleLocalPartyMaxDistanceInMeters());
        target.setDouble("musicLibraryMaxDistanceInMeters", object.musicLibraryMaxDistanceInMeters());
        target.setBooleanValue("isFacebookLoginEnabled", object.isFacebookLoginEnabled());
        target.setString("extraFacebookPermissions", object.extraFacebookPermissions());
        target.setInteger("eventContainerItemCountCleaningThreshold", object.eventContainerItemCountCleaningThreshold());
        target.setInteger("eventContainerItemCountCleaningKeepCount", object.eventContainerItemCountCleaningKeepCount());
        target.setInteger("zalreTorParticipantKeepAliveTimeMs", object.zalreTorParticipantKeepAliveTimeMs());
        target.setBooleanValue("isYouTubeRedEnabled", object.isYouTubeRedEnabled());
        target.setBooleanValue("isSoundCloudGoEnabled", object.isSoundCloudGoEnabled());
        target.setBooleanValue("isSoundCloudFreeOnDemandEnabled", object.isSoundCloudFreeOnDemandEnabled());
        target.setBooleanValue("isSoundCloudPremiumTabEnabled", object.isSoundCloudPremiumTabEnabled());
        target.setInteger("minMsgBetweenEachUpgradeMsg", object.minMsgBetweenEachUpgradeMsg());
        target.setString("onlineYTEExtractorScriptLocation", object.onlineYTEExtractorScriptLocation());
        target.setString("onlineYTSearchScriptLocation", object.onlineYTSearchScriptLocation());
        // Each nested section is converted by its own mapper's fromObject and stored with
        // setObject under the key that toObject reads back.
        target.setObject("timesyncThresholds", TimeSyncThresholdsMapper.fromObject(object.timesyncThresholds()));
        target.setObject("paywallParams", PaywallParamsMapper.fromObject(object.paywallParams()));
        target.setObject("partyDurationBeforeReview", PartyDurationBeforeReviewMapper.fromObject(object.partyDurationBeforeReview()));
        target.setObject("stickerBot", StickerBotConfigurationMapper.fromObject(object.stickerBot()));
        target.setLong("syncPoorNotificationMs", object.syncPoorNotificationMs());
        target.setObject("autoSyncSweetSpotThresholds", AutoSyncSweetSpotThresholdsMapper.fromObject(object.autoSyncSweetSpotThresholds()));
        target.setLong("expirationDownloadMs", object.expirationDownloadMs());
        target.setLong("ytCustomSearcherTimeoutMs", object.ytCustomSearcherTimeoutMs());
        target.setInteger("socialSyncFailureNotifyDelay", object.socialSyncFailureNotifyDelay());
        target.setObject("experiments", ExperimentsModelMapper.fromObject(object.experiments()));
        target.setObject("dorneRaReferenceScoreWeights", DorneRaReferenceScoreWeightsMapper.fromObject(object.dorneRaReferenceScoreWeights()));
        target.setObject("hostDorneRaParam", HostDorneRaParamMapper.fromObject(object.hostDorneRaParam()));
        target.setObject("dorneRaParam", DorneRaParamMapper.fromObject(object.dorneRaParam()));
        target.setObject("awsKeys", AwsKeysMapper.fromObject(object.awsKeys()));
        target.setInteger("maxNumberOfConnectedAmpStreams", object.maxNumberOfConnectedAmpStreams());
        target.setLongValue("playerControllerPlayDebounceInMs", object.playerControllerPlayDebounceInMs());
        target.setObject("appLimitationFlags", AppLimitationFlagsMapper.fromObject(object.appLimitationFlags()));
        target.setObject("socialLoginFlags", SocialLoginFlagsMapper.fromObject(object.socialLoginFlags()));
        target.setBooleanValue("adjustIAdTrackingEnabled", object.adjustIAdTrackingEnabled());
        target.setBooleanValue("adjustIAdRefusedIDFATrackingEnabled", object.adjustIAdRefusedIDFATrackingEnabled());
        target.setBooleanValue("promptIDFAPermissionEnabled", object.promptIDFAPermissionEnabled());
        target.setString("sharePartyUrl", object.sharePartyUrl());
        target.setBooleanValue("useHomeFullSizeStartPartyButton", object.useHomeFullSizeStartPartyButton());
        target.setBooleanValue("inMaintenance", object.inMaintenance());
        target.setBoolean("showLicenseAgreementView", object.showLicenseAgreementView());
        return target;
    }

    /**
     * Handles bodies whose root is a JSON array of configurations, calling the outer class's
     * static list converters in each direction.
     */
    public static class ListMapper extends AbstractBodyMapper<List<AppConfiguration>> {
        @Override
        public List<AppConfiguration> mapObject(JsonDocument document) {
            // getArray takes the document root as an array. toList then returns an unmodifiable
            // list, or null when the array is null.
            JsonArray array = document.getArray();
            return AppConfigurationMapper.toList(array);
        }

        @Override
        public String objectToString(List<AppConfiguration> object) {
            JsonArray jsonArray = AppConfigurationMapper.fromList(object);
            return jsonArray.toString();
        }
    }
}
