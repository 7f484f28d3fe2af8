package com.misalia.shared.model;

import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.serializer.ColorGradientSerializer;
import com.misalia.shared.model.serializer.option.ApplicationOptionSerializer;
import com.dralanor.scratch.c.f_2;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import app.social.party.item.ParticipantSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each PartyInfo field is stored under a key named after it. fromObject and toObject must use the
 * same key strings, or a value written by one is not read back by the other.
 */
public class PartyInfoMapper extends e_2<PartyInfo> {
    /**
     * There is a single instance of each, shared by every call, since all methods here are static.
     */
    private static ApplicationOptionSerializer serializer_com_misalia_shared_model_serializer_option_ApplicationOptionSerializer = new ApplicationOptionSerializer();
    private static ColorGradientSerializer serializer_com_misalia_shared_model_serializer_ColorGradientSerializer = new ColorGradientSerializer();

    /**
     * A null list gives null rather than an empty result.
     */
    public static a fromList(List<PartyInfo> partyInfoList) {
        if (partyInfoList == null) {
            return null;
        }
        g_2 array = com.dralanor.scratch.a.e().a();
        for (PartyInfo partyInfo : partyInfoList) {
            array.b(PartyInfoMapper.fromObject(partyInfo));
        }
        return array;
    }

    public static c_2 fromObject(PartyInfo partyInfo) {
        return fromObject(partyInfo, com.dralanor.scratch.a.e().b());
    }

    /**
     * The call on json runs before the null check, so it happens even when partyInfo is null. In
     * that case the method returns null without writing to json.
     */
    public static c_2 fromObject(PartyInfo partyInfo, h_2 json) {
        l_2.e(json);
        if (partyInfo == null) {
            return null;
        }
        serializer_com_misalia_shared_model_serializer_option_ApplicationOptionSerializer.serialize(json, "application", partyInfo.application());
        json.t("code", partyInfo.code());
        json.s("port", partyInfo.port());
        json.t("host", partyInfo.host());
        json.a("startTime", partyInfo.startTime());
        json.t("hostName", partyInfo.hostName());
        json.o("bigParty", partyInfo.bigParty());
        json.t("timeURI", partyInfo.timeURI());
        json.t("deviceId", partyInfo.deviceId());
        json.u("currentSong", SongMapper.fromObject(partyInfo.currentSong()));
        // Enum values are written with name(), the constant's identifier. Renaming a
        // MusicService.Type or PlayerState constant changes the stored value, and earlier data no
        // longer matches.
        json.t("musicServiceType", partyInfo.musicServiceType() != null ? partyInfo.musicServiceType().name() : null);
        json.s("numberOfParticipants", partyInfo.numberOfParticipants());
        // This is Enum.name(), e.g. PLAYING. It is not PlayerState.getName() or toString(), which
        // give playing.
        json.t("playbackState", partyInfo.playbackState() != null ? partyInfo.playbackState().name() : null);
        json.o("isPrivate", partyInfo.isPrivate());
        json.s("version", partyInfo.version());
        json.t("minimumAppVersion", partyInfo.minimumAppVersion());
        json.o("chatEnabled", partyInfo.chatEnabled());
        json.o("useSocialAmpPlayerClientV2", partyInfo.useSocialAmpPlayerClientV2());
        json.o("hostUsesNativeYoutube", partyInfo.hostUsesNativeYoutube());
        serializer_com_misalia_shared_model_serializer_ColorGradientSerializer.serialize(json, "colors", partyInfo.colors());
        json.o("global", partyInfo.global());
        json.t("bssid", partyInfo.bssid());
        json.t("stickerName", partyInfo.stickerName());
        json.o("isPayingParty", partyInfo.isPayingParty());
        json.o("localLanStreamingEnabled", partyInfo.localLanStreamingEnabled());
        json.o("videoChatEnabled", partyInfo.videoChatEnabled());
        json.m("endpoints", PartyEndpointMapper.fromList(partyInfo.endpoints()));
        json.m("participants", ParticipantSerializer.fromList(partyInfo.participants()));
        return json;
    }

    @Override
    public PartyInfo mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument) {
        return toObject(jsonDocument.a());
    }

    @Override
    public String objectToString(PartyInfo object) {
        // A null object makes fromObject return null, and calling toString on that throws
        // NullPointerException.
        return fromObject(object).toString();
    }

    /**
     * A null array gives null. Otherwise the result is an unmodifiable list in index order, and an
     * entry read as null becomes a null element.
     */
    public static List<PartyInfo> toList(a array) {
        if (array == null) {
            return null;
        }
        List<PartyInfo> list = new ArrayList<PartyInfo>();
        for (int i = 0; i < array.size(); i++) {
            list.add(PartyInfoMapper.toObject(array.a(i)));
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * This builds a fresh PartyInfoImpl and sets every field, one setter per key written by
     * fromObject. A null json gives null.
     */
    public static PartyInfo toObject(c_2 json) {
        if (json == null) {
            return null;
        }
        PartyInfoImpl partyInfoImpl = new PartyInfoImpl();
        partyInfoImpl.setApplication(serializer_com_misalia_shared_model_serializer_option_ApplicationOptionSerializer.deserialize(json, "application"));
        partyInfoImpl.setCode(json.p("code"));
        partyInfoImpl.setPort(json.x("port"));
        partyInfoImpl.setHost(json.p("host"));
        partyInfoImpl.setStartTime(json.j("startTime"));
        partyInfoImpl.setHostName(json.p("hostName"));
        partyInfoImpl.setBigParty(json.i("bigParty"));
        partyInfoImpl.setTimeURI(json.p("timeURI"));
        partyInfoImpl.setDeviceId(json.p("deviceId"));
        partyInfoImpl.setCurrentSong(SongMapper.toObject(json.g("currentSong")));
        partyInfoImpl.setMusicServiceType(f_2.a(MusicService.Type.values(), json.y("musicServiceType")));
        partyInfoImpl.setNumberOfParticipants(json.x("numberOfParticipants"));
        partyInfoImpl.setPlaybackState(f_2.a(PlayerState.values(), json.y("playbackState")));
        partyInfoImpl.setIsPrivate(json.i("isPrivate"));
        partyInfoImpl.setVersion(json.x("version"));
        partyInfoImpl.setMinimumAppVersion(json.p("minimumAppVersion"));
        partyInfoImpl.setChatEnabled(json.i("chatEnabled"));
        partyInfoImpl.setUseSocialAmpPlayerClientV2(json.i("useSocialAmpPlayerClientV2"));
        partyInfoImpl.setHostUsesNativeYoutube(json.i("hostUsesNativeYoutube"));
        partyInfoImpl.setColors(serializer_com_misalia_shared_model_serializer_ColorGradientSerializer.deserialize(json, "colors"));
        partyInfoImpl.setGlobal(json.i("global"));
        partyInfoImpl.setBssid(json.p("bssid"));
        partyInfoImpl.setStickerName(json.p("stickerName"));
        partyInfoImpl.setIsPayingParty(json.i("isPayingParty"));
        partyInfoImpl.setLocalLanStreamingEnabled(json.i("localLanStreamingEnabled"));
        partyInfoImpl.setVideoChatEnabled(json.i("videoChatEnabled"));
        partyInfoImpl.setEndpoints(PartyEndpointMapper.toList(json.f("endpoints")));
        partyInfoImpl.setParticipants(ParticipantSerializer.toList(json.f("participants")));
        return partyInfoImpl;
    }

    public static class ListMapper extends e_2<List<PartyInfo>> {
        @Override
        public List<PartyInfo> mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument) {
            return PartyInfoMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<PartyInfo> object) {
            // A null list makes fromList return null, so toString throws NullPointerException.
            return fromList(object).toString();
        }
    }
}
