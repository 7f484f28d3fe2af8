/*
 * Converts party snapshots to and from JSON objects created by ScratchConfiguration's factory,
 * using one key per field named after its accessor. Writing goes from PartyInfo through
 * fromObject, and reading goes from JSON through toObject, which always builds a PartyInfoImpl.
 * fromList and toList apply the same conversions to each list element. The nested song, endpoints,
 * participants, application and colors are handed to their own mappers or serializers. Enum fields
 * are written as constant names and read back by name. The outer class is the body mapper for one
 * party; the nested ListMapper handles a list.
 */
package com.misalia.shared.model;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.serializer.ColorGradientSerializer;
import com.misalia.shared.model.serializer.option.ApplicationOptionSerializer;
import com.dralanor.scratch.core.EnumHelper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import app.social.party.item.ParticipantSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PartyInfoMapper extends AbstractBodyMapper<PartyInfo> {
    /**
     * One shared instance, created when the class loads. Both fromObject and toObject use it for
     * the application key.
     */
    private static ApplicationOptionSerializer serializer_com_misalia_shared_model_serializer_option_ApplicationOptionSerializer = new ApplicationOptionSerializer();
    /**
     * Shared the same way, for the colors key.
     */
    private static ColorGradientSerializer serializer_com_misalia_shared_model_serializer_ColorGradientSerializer = new ColorGradientSerializer();

    /**
     * Returns null for a null list. Otherwise it adds one JSON object per entry, in list order.
     */
    public static JsonArray fromList(List<PartyInfo> partyInfoList) {
        if (partyInfoList == null) {
            return null;
        }
        // create2 supplies the MutableJsonArray that collects the entries, while create in
        // fromObject supplies a mutable object.
        MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
        for (PartyInfo partyInfo : partyInfoList) {
            array.addObject(PartyInfoMapper.fromObject(partyInfo));
        }
        return array;
    }

    /**
     * Convenience form that writes into a new object from the factory.
     */
    public static JsonObject fromObject(PartyInfo partyInfo) {
        return fromObject(partyInfo, ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Writes into the given json and returns that same object, or returns null when partyInfo is
     * null. json goes through Validate.notNull first, even when partyInfo is null.
     */
    public static JsonObject fromObject(PartyInfo partyInfo, MutableJsonObject json) {
        Validate.notNull(json);
        if (partyInfo == null) {
            return null;
        }
        serializer_com_misalia_shared_model_serializer_option_ApplicationOptionSerializer.serialize(json, "application", partyInfo.application());
        json.setString("code", partyInfo.code());
        json.setIntValue("port", partyInfo.port());
        json.setString("host", partyInfo.host());
        json.setLongValue("startTime", partyInfo.startTime());
        json.setString("hostName", partyInfo.hostName());
        json.setBooleanValue("bigParty", partyInfo.bigParty());
        json.setString("timeURI", partyInfo.timeURI());
        json.setString("deviceId", partyInfo.deviceId());
        // The nested song goes through SongMapper. Endpoints and participants below go through
        // their own list converters in the same way.
        json.setObject("currentSong", SongMapper.fromObject(partyInfo.currentSong()));
        // Enums are written with name(), and a null enum becomes a null string value.
        json.setString("musicServiceType", partyInfo.musicServiceType() != null ? partyInfo.musicServiceType().name() : null);
        json.setIntValue("numberOfParticipants", partyInfo.numberOfParticipants());
        // For playbackState this writes PLAYING, not the lowercase playing that
        // PlayerState.toString returns.
        json.setString("playbackState", partyInfo.playbackState() != null ? partyInfo.playbackState().name() : null);
        json.setBooleanValue("isPrivate", partyInfo.isPrivate());
        json.setIntValue("version", partyInfo.version());
        json.setString("minimumAppVersion", partyInfo.minimumAppVersion());
        json.setBooleanValue("chatEnabled", partyInfo.chatEnabled());
        json.setBooleanValue("useSocialAmpPlayerClientV2", partyInfo.useSocialAmpPlayerClientV2());
        json.setBooleanValue("hostUsesNativeYoutube", partyInfo.hostUsesNativeYoutube());
        serializer_com_misalia_shared_model_serializer_ColorGradientSerializer.serialize(json, "colors", partyInfo.colors());
        json.setBooleanValue("global", partyInfo.global());
        json.setString("bssid", partyInfo.bssid());
        json.setString("stickerName", partyInfo.stickerName());
        json.setBooleanValue("isPayingParty", partyInfo.isPayingParty());
        json.setBooleanValue("localLanStreamingEnabled", partyInfo.localLanStreamingEnabled());
        json.setBooleanValue("videoChatEnabled", partyInfo.videoChatEnabled());
        json.setArray("endpoints", PartyEndpointMapper.fromList(partyInfo.endpoints()));
        json.setArray("participants", ParticipantSerializer.fromList(partyInfo.participants()));
        return json;
    }

    /**
     * Passes the document's object to toObject, which returns null if that object is null.
     */
    @Override
    public PartyInfo mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument) {
        return toObject(jsonDocument.getObject());
    }

    /**
     * Needs a non-null object. fromObject returns null for a null party, and calling toString on
     * that throws NullPointerException.
     */
    @Override
    public String objectToString(PartyInfo object) {
        return fromObject(object).toString();
    }

    /**
     * Returns null for a null array. The result is read-only, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static List<PartyInfo> toList(JsonArray array) {
        if (array == null) {
            return null;
        }
        List<PartyInfo> list = new ArrayList<PartyInfo>();
        for (int i = 0; i < array.size(); i++) {
            list.add(PartyInfoMapper.toObject(array.getObject(i)));
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Builds a new PartyInfoImpl and calls each setter once, reading the same key that fromObject
     * writes for that field. What a missing key produces depends on the json getters.
     */
    public static PartyInfo toObject(JsonObject json) {
        if (json == null) {
            return null;
        }
        PartyInfoImpl partyInfoImpl = new PartyInfoImpl();
        partyInfoImpl.setApplication(serializer_com_misalia_shared_model_serializer_option_ApplicationOptionSerializer.deserialize(json, "application"));
        partyInfoImpl.setCode(json.getString("code"));
        partyInfoImpl.setPort(json.getIntValue("port"));
        partyInfoImpl.setHost(json.getString("host"));
        partyInfoImpl.setStartTime(json.getLongValue("startTime"));
        partyInfoImpl.setHostName(json.getString("hostName"));
        partyInfoImpl.setBigParty(json.getBooleanValue("bigParty"));
        partyInfoImpl.setTimeURI(json.getString("timeURI"));
        partyInfoImpl.setDeviceId(json.getString("deviceId"));
        partyInfoImpl.setCurrentSong(SongMapper.toObject(json.getObject("currentSong")));
        // Enum fields are read with getStringOrEmpty and the enum's full values() array, which
        // pairs with the name() written in fromObject.
        partyInfoImpl.setMusicServiceType(EnumHelper.fromName(MusicService.Type.values(), json.getStringOrEmpty("musicServiceType")));
        partyInfoImpl.setNumberOfParticipants(json.getIntValue("numberOfParticipants"));
        partyInfoImpl.setPlaybackState(EnumHelper.fromName(PlayerState.values(), json.getStringOrEmpty("playbackState")));
        partyInfoImpl.setIsPrivate(json.getBooleanValue("isPrivate"));
        partyInfoImpl.setVersion(json.getIntValue("version"));
        partyInfoImpl.setMinimumAppVersion(json.getString("minimumAppVersion"));
        partyInfoImpl.setChatEnabled(json.getBooleanValue("chatEnabled"));
        partyInfoImpl.setUseSocialAmpPlayerClientV2(json.getBooleanValue("useSocialAmpPlayerClientV2"));
        partyInfoImpl.setHostUsesNativeYoutube(json.getBooleanValue("hostUsesNativeYoutube"));
        partyInfoImpl.setColors(serializer_com_misalia_shared_model_serializer_ColorGradientSerializer.deserialize(json, "colors"));
        partyInfoImpl.setGlobal(json.getBooleanValue("global"));
        partyInfoImpl.setBssid(json.getString("bssid"));
        partyInfoImpl.setStickerName(json.getString("stickerName"));
        partyInfoImpl.setIsPayingParty(json.getBooleanValue("isPayingParty"));
        partyInfoImpl.setLocalLanStreamingEnabled(json.getBooleanValue("localLanStreamingEnabled"));
        partyInfoImpl.setVideoChatEnabled(json.getBooleanValue("videoChatEnabled"));
        partyInfoImpl.setEndpoints(PartyEndpointMapper.toList(json.getArray("endpoints")));
        partyInfoImpl.setParticipants(ParticipantSerializer.toList(json.getArray("participants")));
        return partyInfoImpl;
    }

    /**
     * Applies the same conversions to a JSON array body. objectToString likewise needs a non-null
     * list, because fromList returns null for null.
     */
    public static class ListMapper extends AbstractBodyMapper<List<PartyInfo>> {
        @Override
        public List<PartyInfo> mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument) {
            return PartyInfoMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<PartyInfo> object) {
            return fromList(object).toString();
        }
    }
}
