/*
 * Maps a discovered party between a JsonObject and a DiscoveredPartyImpl, with one key per
 * accessor. Nested values go to the song, endpoint, location and participant mappers and to three
 * shared custom serializers. toObject and fromObject handle a single party, and toList and
 * fromList loop over them. ListMapper and the mapObject/objectToString overrides adapt both paths
 * to the AbstractBodyMapper contract for whole HTTP bodies. A null input at each level yields null
 * rather than an empty result. Adding a field means adding a matching read in toObject and write
 * in fromObject.
 */
package com.misalia.shared.model;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.serializer.ColorGradientSerializer;
import com.misalia.shared.model.serializer.DiscoveredPartySourceListSerializer;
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

/**
 * Converts DiscoveredParty to and from JSON. Each JSON key is spelled like its accessor, and
 * toObject and fromObject must use the same key for JsonArray field, or a value that is written out will
 * not be read back.
 */
public class DiscoveredPartyMapper extends AbstractBodyMapper<DiscoveredParty> {

	/**
	 * These serializer instances are static, created once with the class and reused by every
	 * toObject and fromObject call.
	 */
	private static ColorGradientSerializer serializer_com_misalia_shared_model_serializer_ColorGradientSerializer =
		new ColorGradientSerializer();

	private static ApplicationOptionSerializer serializer_com_misalia_shared_model_serializer_option_ApplicationOptionSerializer =
		new ApplicationOptionSerializer();

	/**
	 * One instance handles both localSourceList and sourceList, because the key is passed on each
	 * call.
	 */
	private static DiscoveredPartySourceListSerializer serializer_com_misalia_shared_model_serializer_DiscoveredPartySourceListSerializer =
		new DiscoveredPartySourceListSerializer();

	/**
	 * Body mapper for a top-level JSON array of parties, delegating each element through toList
	 * and fromList.
	 */
	public static class ListMapper extends AbstractBodyMapper<List<DiscoveredParty>> {

		@Override
		public List<DiscoveredParty> mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument) {
			return toList(jsonDocument.getArray());
		}

		@Override
		public String objectToString(List<DiscoveredParty> object) {
			return fromList(object).toString();
		}

	}

	/**
	 * Builds a new array with one object per party, in list order; a null list gives null and an
	 * empty list gives an empty array.
	 */
	public static JsonArray fromList(List<DiscoveredParty> objects) {
		if (objects == null) {
			return null;
		}

		MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
		for (DiscoveredParty object : objects) {
			jsonArray.addObject(fromObject(object));
		}

		return jsonArray;
	}

	/**
	 * Convenience overload that writes into a new empty object taken from the configured JSON
	 * factory.
	 */
	public static JsonObject fromObject(DiscoveredParty object) {
		return fromObject(object, ScratchConfiguration.getJsonFactory().create());
	}

	/**
	 * Returns an unmodifiable list, so callers that need to edit it must copy it first. The list
	 * has one entry per array element, and an element for which getObject yields null becomes a
	 * null entry.
	 */
	public static List<DiscoveredParty> toList(JsonArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}

		List<DiscoveredParty> objects = new ArrayList<DiscoveredParty>();
		for (int i = 0; i < jsonArray.size(); i++) {
			objects.add(toObject(jsonArray.getObject(i)));
		}

		return Collections.unmodifiableList(objects);
	}

	public static DiscoveredParty toObject(JsonObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		// Reads each key in the same order fromObject writes it, so a read without a matching
		// write is easy to spot.
		DiscoveredPartyImpl impl = new DiscoveredPartyImpl();

		// The application option is not read through a plain getter; the shared serializer reads
		// it from the object under the key it is given.
		impl.setApplication(serializer_com_misalia_shared_model_serializer_option_ApplicationOptionSerializer.deserialize(jsonObject, "application"));
		impl.setCode(jsonObject.getString("code"));
		impl.setPort(jsonObject.getIntValue("port"));
		impl.setHost(jsonObject.getString("host"));
		impl.setStartTime(jsonObject.getLongValue("startTime"));
		impl.setHostName(jsonObject.getString("hostName"));
		impl.setBigParty(jsonObject.getBooleanValue("bigParty"));
		impl.setTimeURI(jsonObject.getString("timeURI"));
		impl.setDeviceId(jsonObject.getString("deviceId"));
		impl.setCurrentSong(SongMapper.toObject(jsonObject.getObject("currentSong")));
		// Enums are stored by constant name and resolved through EnumHelper against the type's
		// values(), so the stored text must be the form name() produces.
		impl.setMusicServiceType(EnumHelper.fromName(MusicService.Type.values(), jsonObject.getStringOrEmpty("musicServiceType")));
		impl.setNumberOfParticipants(jsonObject.getIntValue("numberOfParticipants"));
		impl.setPlaybackState(EnumHelper.fromName(PlayerState.values(), jsonObject.getStringOrEmpty("playbackState")));
		impl.setIsPrivate(jsonObject.getBooleanValue("isPrivate"));
		impl.setVersion(jsonObject.getIntValue("version"));
		impl.setMinimumAppVersion(jsonObject.getString("minimumAppVersion"));
		impl.setChatEnabled(jsonObject.getBooleanValue("chatEnabled"));
		impl.setUseSocialAmpPlayerClientV2(jsonObject.getBooleanValue("useSocialAmpPlayerClientV2"));
		impl.setHostUsesNativeYoutube(jsonObject.getBooleanValue("hostUsesNativeYoutube"));
		impl.setColors(serializer_com_misalia_shared_model_serializer_ColorGradientSerializer.deserialize(jsonObject, "colors"));
		impl.setGlobal(jsonObject.getBooleanValue("global"));
		impl.setBssid(jsonObject.getString("bssid"));
		impl.setStickerName(jsonObject.getString("stickerName"));
		impl.setIsPayingParty(jsonObject.getBooleanValue("isPayingParty"));
		impl.setLocalLanStreamingEnabled(jsonObject.getBooleanValue("localLanStreamingEnabled"));
		impl.setVideoChatEnabled(jsonObject.getBooleanValue("videoChatEnabled"));
		// endpoints reuses PartyEndpointMapper.toList, so it arrives as an unmodifiable list, or
		// null when no array is found.
		impl.setEndpoints(PartyEndpointMapper.toList(jsonObject.getArray("endpoints")));
		impl.setParticipants(ParticipantSerializer.toList(jsonObject.getArray("participants")));
		impl.setSource(EnumHelper.fromName(DiscoveredParty.Source.values(), jsonObject.getStringOrEmpty("source")));
		impl.setSortingScore(jsonObject.getDoubleValue("sortingScore"));
		impl.setLocalParty(jsonObject.getBooleanValue("localParty"));
		// LocationMapper.toObject returns null for a null object, so a missing location leaves the
		// field null.
		impl.setLocation(LocationMapper.toObject(jsonObject.getObject("location")));
		impl.setFollowingHost(jsonObject.getBooleanValue("followingHost"));
		// userProfileInfo is read with ParticipantSerializer.fromMap here and written with toMap
		// in fromObject, so the two must change together.
		impl.setUserProfileInfo(ParticipantSerializer.fromMap(jsonObject.getObject("userProfileInfo")));
		impl.setLocalSourceList(serializer_com_misalia_shared_model_serializer_DiscoveredPartySourceListSerializer.deserialize(jsonObject, "localSourceList"));
		impl.setSourceList(serializer_com_misalia_shared_model_serializer_DiscoveredPartySourceListSerializer.deserialize(jsonObject, "sourceList"));
		// distanceMeter uses getDouble rather than getDoubleValue, matching setDouble in
		// fromObject, and the two calls must stay paired.
		impl.setDistanceMeter(jsonObject.getDouble("distanceMeter"));

		return impl;
	}

	/**
	 * Single-party body mapping; the document root is taken as an object and passed to toObject.
	 */
	@Override
	public DiscoveredParty mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument) {
		return toObject(jsonDocument.getObject());
	}

	@Override
	public String objectToString(DiscoveredParty object) {
		return fromObject(object).toString();
	}

	/**
	 * Writes every field into the caller's target and returns that same target, which lets a
	 * caller prefill or reuse an object. The target is validated before object is checked; a null
	 * object writes nothing and returns null.
	 */
	public static JsonObject fromObject(DiscoveredParty object, MutableJsonObject jsonObject) {
		Validate.notNull(jsonObject);

		if (object == null) {
			return null;
		}

		serializer_com_misalia_shared_model_serializer_option_ApplicationOptionSerializer.serialize(jsonObject, "application", object.application());
		jsonObject.setString("code", object.code());
		jsonObject.setIntValue("port", object.port());
		jsonObject.setString("host", object.host());
		jsonObject.setLongValue("startTime", object.startTime());
		jsonObject.setString("hostName", object.hostName());
		jsonObject.setBooleanValue("bigParty", object.bigParty());
		jsonObject.setString("timeURI", object.timeURI());
		jsonObject.setString("deviceId", object.deviceId());
		jsonObject.setObject("currentSong", SongMapper.fromObject(object.currentSong()));
		// Enums are written as name(), or null when unset, which is the form toObject resolves
		// back with EnumHelper.fromName.
		jsonObject.setString("musicServiceType", object.musicServiceType() != null ? object.musicServiceType().name() : null);
		jsonObject.setIntValue("numberOfParticipants", object.numberOfParticipants());
		jsonObject.setString("playbackState", object.playbackState() != null ? object.playbackState().name() : null);
		jsonObject.setBooleanValue("isPrivate", object.isPrivate());
		jsonObject.setIntValue("version", object.version());
		jsonObject.setString("minimumAppVersion", object.minimumAppVersion());
		jsonObject.setBooleanValue("chatEnabled", object.chatEnabled());
		jsonObject.setBooleanValue("useSocialAmpPlayerClientV2", object.useSocialAmpPlayerClientV2());
		jsonObject.setBooleanValue("hostUsesNativeYoutube", object.hostUsesNativeYoutube());
		serializer_com_misalia_shared_model_serializer_ColorGradientSerializer.serialize(jsonObject, "colors", object.colors());
		jsonObject.setBooleanValue("global", object.global());
		jsonObject.setString("bssid", object.bssid());
		jsonObject.setString("stickerName", object.stickerName());
		jsonObject.setBooleanValue("isPayingParty", object.isPayingParty());
		jsonObject.setBooleanValue("localLanStreamingEnabled", object.localLanStreamingEnabled());
		jsonObject.setBooleanValue("videoChatEnabled", object.videoChatEnabled());
		// Lists and nested objects are written through the same mappers toObject reads them with,
		// so their shape survives a round trip.
		jsonObject.setArray("endpoints", PartyEndpointMapper.fromList(object.endpoints()));
		jsonObject.setArray("participants", ParticipantSerializer.fromList(object.participants()));
		jsonObject.setString("source", object.source() != null ? object.source().name() : null);
		jsonObject.setDoubleValue("sortingScore", object.sortingScore());
		jsonObject.setBooleanValue("localParty", object.localParty());
		jsonObject.setObject("location", LocationMapper.fromObject(object.location()));
		jsonObject.setBooleanValue("followingHost", object.followingHost());
		jsonObject.setObject("userProfileInfo", ParticipantSerializer.toMap(object.userProfileInfo()));
		serializer_com_misalia_shared_model_serializer_DiscoveredPartySourceListSerializer.serialize(jsonObject, "localSourceList", object.localSourceList());
		serializer_com_misalia_shared_model_serializer_DiscoveredPartySourceListSerializer.serialize(jsonObject, "sourceList", object.sourceList());
		jsonObject.setDouble("distanceMeter", object.distanceMeter());

		return jsonObject;
	}

}
