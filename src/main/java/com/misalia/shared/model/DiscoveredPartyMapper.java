package com.misalia.shared.model;

import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.serializer.ColorGradientSerializer;
import com.misalia.shared.model.serializer.DiscoveredPartySourceListSerializer;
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
 * Converts DiscoveredParty to and from JSON. Each JSON key is spelled like its accessor, and
 * toObject and fromObject must use the same key for a field, or a value that is written out will
 * not be read back.
 */
public class DiscoveredPartyMapper extends e_2<DiscoveredParty> {

	/**
	 * These serializer instances are shared by every call through static fields.
	 */
	private static ColorGradientSerializer serializer_com_misalia_shared_model_serializer_ColorGradientSerializer =
		new ColorGradientSerializer();

	private static ApplicationOptionSerializer serializer_com_misalia_shared_model_serializer_option_ApplicationOptionSerializer =
		new ApplicationOptionSerializer();

	private static DiscoveredPartySourceListSerializer serializer_com_misalia_shared_model_serializer_DiscoveredPartySourceListSerializer =
		new DiscoveredPartySourceListSerializer();

	public static class ListMapper extends e_2<List<DiscoveredParty>> {

		@Override
		public List<DiscoveredParty> mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument) {
			return toList(jsonDocument.b());
		}

		@Override
		public String objectToString(List<DiscoveredParty> object) {
			// The list must not be null: fromList returns null for it, and toString would then
			// throw NullPointerException.
			return fromList(object).toString();
		}

	}

	/**
	 * A null list gives null rather than an empty array. Elements keep their order, and a null
	 * element is passed to fromObject, which returns null for it.
	 */
	public static a fromList(List<DiscoveredParty> objects) {
		if (objects == null) {
			return null;
		}

		g_2 jsonArray = com.dralanor.scratch.a.e().a();
		for (DiscoveredParty object : objects) {
			jsonArray.b(fromObject(object));
		}

		return jsonArray;
	}

	public static c_2 fromObject(DiscoveredParty object) {
		return fromObject(object, com.dralanor.scratch.a.e().b());
	}

	/**
	 * Returns null for a null array and an empty list for an empty one. The result is
	 * unmodifiable, so a caller that needs to add must copy it.
	 */
	public static List<DiscoveredParty> toList(a jsonArray) {
		if (jsonArray == null) {
			return null;
		}

		List<DiscoveredParty> objects = new ArrayList<DiscoveredParty>();
		for (int i = 0; i < jsonArray.size(); i++) {
			objects.add(toObject(jsonArray.a(i)));
		}

		return Collections.unmodifiableList(objects);
	}

	public static DiscoveredParty toObject(c_2 jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		DiscoveredPartyImpl impl = new DiscoveredPartyImpl();

		impl.setApplication(serializer_com_misalia_shared_model_serializer_option_ApplicationOptionSerializer.deserialize(jsonObject, "application"));
		impl.setCode(jsonObject.p("code"));
		impl.setPort(jsonObject.x("port"));
		impl.setHost(jsonObject.p("host"));
		impl.setStartTime(jsonObject.j("startTime"));
		impl.setHostName(jsonObject.p("hostName"));
		impl.setBigParty(jsonObject.i("bigParty"));
		impl.setTimeURI(jsonObject.p("timeURI"));
		impl.setDeviceId(jsonObject.p("deviceId"));
		impl.setCurrentSong(SongMapper.toObject(jsonObject.g("currentSong")));
		// Enum fields are matched against the enum's values(). They are written by name(), so
		// renaming a constant changes the value stored in the JSON.
		impl.setMusicServiceType(f_2.a(MusicService.Type.values(), jsonObject.y("musicServiceType")));
		impl.setNumberOfParticipants(jsonObject.x("numberOfParticipants"));
		impl.setPlaybackState(f_2.a(PlayerState.values(), jsonObject.y("playbackState")));
		impl.setIsPrivate(jsonObject.i("isPrivate"));
		impl.setVersion(jsonObject.x("version"));
		impl.setMinimumAppVersion(jsonObject.p("minimumAppVersion"));
		impl.setChatEnabled(jsonObject.i("chatEnabled"));
		impl.setUseSocialAmpPlayerClientV2(jsonObject.i("useSocialAmpPlayerClientV2"));
		impl.setHostUsesNativeYoutube(jsonObject.i("hostUsesNativeYoutube"));
		impl.setColors(serializer_com_misalia_shared_model_serializer_ColorGradientSerializer.deserialize(jsonObject, "colors"));
		impl.setGlobal(jsonObject.i("global"));
		impl.setBssid(jsonObject.p("bssid"));
		impl.setStickerName(jsonObject.p("stickerName"));
		impl.setIsPayingParty(jsonObject.i("isPayingParty"));
		impl.setLocalLanStreamingEnabled(jsonObject.i("localLanStreamingEnabled"));
		impl.setVideoChatEnabled(jsonObject.i("videoChatEnabled"));
		impl.setEndpoints(PartyEndpointMapper.toList(jsonObject.f("endpoints")));
		impl.setParticipants(ParticipantSerializer.toList(jsonObject.f("participants")));
		impl.setSource(f_2.a(DiscoveredParty.Source.values(), jsonObject.y("source")));
		impl.setSortingScore(jsonObject.q("sortingScore"));
		impl.setLocalParty(jsonObject.i("localParty"));
		impl.setLocation(LocationMapper.toObject(jsonObject.g("location")));
		impl.setFollowingHost(jsonObject.i("followingHost"));
		impl.setUserProfileInfo(ParticipantSerializer.fromMap(jsonObject.g("userProfileInfo")));
		impl.setLocalSourceList(serializer_com_misalia_shared_model_serializer_DiscoveredPartySourceListSerializer.deserialize(jsonObject, "localSourceList"));
		impl.setSourceList(serializer_com_misalia_shared_model_serializer_DiscoveredPartySourceListSerializer.deserialize(jsonObject, "sourceList"));
		impl.setDistanceMeter(jsonObject.h("distanceMeter"));

		return impl;
	}

	@Override
	public DiscoveredParty mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument) {
		return toObject(jsonDocument.a());
	}

	@Override
	public String objectToString(DiscoveredParty object) {
		// The object must not be null: fromObject returns null for it, and toString would then
		// throw NullPointerException.
		return fromObject(object).toString();
	}

	/**
	 * Fills the given target and returns it instead of creating a new object. For a null object it
	 * writes nothing and returns null.
	 */
	public static c_2 fromObject(DiscoveredParty object, h_2 jsonObject) {
		// This runs before the null check, so it is applied to the target even when object is
		// null.
		l_2.e(jsonObject);

		if (object == null) {
			return null;
		}

		serializer_com_misalia_shared_model_serializer_option_ApplicationOptionSerializer.serialize(jsonObject, "application", object.application());
		jsonObject.t("code", object.code());
		jsonObject.s("port", object.port());
		jsonObject.t("host", object.host());
		jsonObject.a("startTime", object.startTime());
		jsonObject.t("hostName", object.hostName());
		jsonObject.o("bigParty", object.bigParty());
		jsonObject.t("timeURI", object.timeURI());
		jsonObject.t("deviceId", object.deviceId());
		jsonObject.u("currentSong", SongMapper.fromObject(object.currentSong()));
		// A null enum is written as null. Otherwise its name() is written, which is what toObject
		// matches against.
		jsonObject.t("musicServiceType", object.musicServiceType() != null ? object.musicServiceType().name() : null);
		jsonObject.s("numberOfParticipants", object.numberOfParticipants());
		jsonObject.t("playbackState", object.playbackState() != null ? object.playbackState().name() : null);
		jsonObject.o("isPrivate", object.isPrivate());
		jsonObject.s("version", object.version());
		jsonObject.t("minimumAppVersion", object.minimumAppVersion());
		jsonObject.o("chatEnabled", object.chatEnabled());
		jsonObject.o("useSocialAmpPlayerClientV2", object.useSocialAmpPlayerClientV2());
		jsonObject.o("hostUsesNativeYoutube", object.hostUsesNativeYoutube());
		serializer_com_misalia_shared_model_serializer_ColorGradientSerializer.serialize(jsonObject, "colors", object.colors());
		jsonObject.o("global", object.global());
		jsonObject.t("bssid", object.bssid());
		jsonObject.t("stickerName", object.stickerName());
		jsonObject.o("isPayingParty", object.isPayingParty());
		jsonObject.o("localLanStreamingEnabled", object.localLanStreamingEnabled());
		jsonObject.o("videoChatEnabled", object.videoChatEnabled());
		jsonObject.m("endpoints", PartyEndpointMapper.fromList(object.endpoints()));
		jsonObject.m("participants", ParticipantSerializer.fromList(object.participants()));
		jsonObject.t("source", object.source() != null ? object.source().name() : null);
		jsonObject.r("sortingScore", object.sortingScore());
		jsonObject.o("localParty", object.localParty());
		jsonObject.u("location", LocationMapper.fromObject(object.location()));
		jsonObject.o("followingHost", object.followingHost());
		jsonObject.u("userProfileInfo", ParticipantSerializer.toMap(object.userProfileInfo()));
		jsonObject.w("distanceMeter", object.distanceMeter());

		return jsonObject;
	}

}
