/*
 * Converts MusicServiceConfiguration values between JSON and model objects, in the same pattern as
 * the other mappers here. Static toObject and fromObject handle one object, toList and fromList
 * loop over them, and the AbstractBodyMapper overrides and ListMapper delegate to those. Nested
 * lists are handed to MusicServiceTabsMapper and AvailableForVersionMapper in both directions, so
 * their JSON layout is defined there.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.ScratchConfiguration;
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

public class MusicServiceConfigurationMapper extends AbstractBodyMapper<MusicServiceConfiguration> {
	public static JsonArray fromList(List<MusicServiceConfiguration> items) {
		if (items == null) {
			return null;
		}

		MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
		for (MusicServiceConfiguration item : items) {
			array.addObject(fromObject(item));
		}

		return array;
	}

	public static JsonObject fromObject(MusicServiceConfiguration item) {
		return fromObject(item, ScratchConfiguration.getJsonFactory().create());
	}

	/**
	 * A null array gives null and an empty array gives an empty list; the result cannot be
	 * modified.
	 */
	public static List<MusicServiceConfiguration> toList(JsonArray items) {
		if (items == null) {
			return null;
		}

		List<MusicServiceConfiguration> list = new ArrayList<MusicServiceConfiguration>();
		for (int i = 0; i < items.size(); i++) {
			list.add(toObject(items.getObject(i)));
		}

		return Collections.unmodifiableList(list);
	}

	public static MusicServiceConfiguration toObject(JsonObject item) {
		if (item == null) {
			return null;
		}

		// Strings come from getString, flags from getBooleanValue and position from getIntValue,
		// each under the same key that fromObject writes.
		MusicServiceConfigurationImpl instance = new MusicServiceConfigurationImpl();

		instance.setMusicServiceName(item.getString("musicServiceName"));
		instance.setOauth2Url(item.getString("oauth2Url"));
		instance.setLoginSupported(item.getBooleanValue("loginSupported"));
		instance.setLoginRequired(item.getBooleanValue("loginRequired"));
		instance.setSearchSupported(item.getBooleanValue("searchSupported"));
		instance.setUseWebViewSearch(item.getBooleanValue("useWebViewSearch"));
		instance.setForegroundPlaybackRequired(item.getBooleanValue("foregroundPlaybackRequired"));
		instance.setRefreshTokenUrl(item.getString("refreshTokenUrl"));
		instance.setPosition(item.getIntValue("position"));
		// The JSON key is tabs while the model field is contextTabs. The writer in fromObject uses
		// tabs as well, so renaming one side without the other drops the tab lists on a round
		// trip.
		instance.setContextTabs(MusicServiceTabsMapper.toList(item.getArray("tabs")));
		instance.setAvailableForVersions(AvailableForVersionMapper.toList(item.getArray("availableForVersions")));
		instance.setAvailable(item.getBooleanValue("available"));

		return instance;
	}

	@Override
	public MusicServiceConfiguration mapObject(JsonDocument document) {
		return toObject(document.getObject());
	}

	@Override
	public String objectToString(MusicServiceConfiguration object) {
		return fromObject(object).toString();
	}

	public static JsonObject fromObject(MusicServiceConfiguration instance, MutableJsonObject item) {
		// As in the other mappers, a null item reaches Validate.notNull before a null instance is
		// checked.
		Validate.notNull(item);
		if (instance == null) {
			return null;
		}

		item.setString("musicServiceName", instance.musicServiceName());
		item.setString("oauth2Url", instance.oauth2Url());
		item.setBooleanValue("loginSupported", instance.loginSupported());
		item.setBooleanValue("loginRequired", instance.loginRequired());
		item.setBooleanValue("searchSupported", instance.searchSupported());
		item.setBooleanValue("useWebViewSearch", instance.useWebViewSearch());
		item.setBooleanValue("foregroundPlaybackRequired", instance.foregroundPlaybackRequired());
		item.setString("refreshTokenUrl", instance.refreshTokenUrl());
		item.setIntValue("position", instance.position());
		item.setArray("tabs", MusicServiceTabsMapper.fromList(instance.contextTabs()));
		// Each nested list passes through its own mapper's fromList, and the resulting array is
		// stored under the key.
		item.setArray("availableForVersions", AvailableForVersionMapper.fromList(instance.availableForVersions()));
		item.setBooleanValue("available", instance.available());

		return item;
	}

	/**
	 * Maps a top-level JSON array of configurations through toList and fromList.
	 */
	public static class ListMapper extends AbstractBodyMapper<List<MusicServiceConfiguration>> {
		@Override
		public List<MusicServiceConfiguration> mapObject(JsonDocument document) {
			return toList(document.getArray());
		}

		@Override
		public String objectToString(List<MusicServiceConfiguration> object) {
			return fromList(object).toString();
		}
	}
}
