package com.misalia.shared.model.configuration;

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
 * Maps MusicServiceConfiguration to and from JSON. toObject and fromObject must use identical keys
 * so that a configuration survives a round trip.
 */
public class MusicServiceConfigurationMapper extends e_2<MusicServiceConfiguration> {
	public static a fromList(List<MusicServiceConfiguration> items) {
		if (items == null) {
			return null;
		}

		g_2 array = com.dralanor.scratch.a.e().a();
		for (MusicServiceConfiguration item : items) {
			array.b(fromObject(item));
		}

		return array;
	}

	public static c_2 fromObject(MusicServiceConfiguration item) {
		return fromObject(item, com.dralanor.scratch.a.e().b());
	}

	public static List<MusicServiceConfiguration> toList(a items) {
		if (items == null) {
			return null;
		}

		List<MusicServiceConfiguration> list = new ArrayList<MusicServiceConfiguration>();
		for (int i = 0; i < items.size(); i++) {
			list.add(toObject(items.a(i)));
		}

		// The result is unmodifiable. A null array gives null, not an empty list.
		return Collections.unmodifiableList(list);
	}

	public static MusicServiceConfiguration toObject(c_2 item) {
		if (item == null) {
			return null;
		}

		MusicServiceConfigurationImpl instance = new MusicServiceConfigurationImpl();

		instance.setMusicServiceName(item.p("musicServiceName"));
		instance.setOauth2Url(item.p("oauth2Url"));
		instance.setLoginSupported(item.i("loginSupported"));
		instance.setLoginRequired(item.i("loginRequired"));
		instance.setSearchSupported(item.i("searchSupported"));
		instance.setUseWebViewSearch(item.i("useWebViewSearch"));
		instance.setForegroundPlaybackRequired(item.i("foregroundPlaybackRequired"));
		instance.setRefreshTokenUrl(item.p("refreshTokenUrl"));
		instance.setPosition(item.x("position"));
		// The JSON key is "tabs" while the field is contextTabs. Renaming either side here without
		// changing fromObject breaks the round trip.
		instance.setContextTabs(MusicServiceTabsMapper.toList(item.f("tabs")));
		instance.setAvailableForVersions(AvailableForVersionMapper.toList(item.f("availableForVersions")));
		instance.setAvailable(item.i("available"));

		return instance;
	}

	@Override
	public MusicServiceConfiguration mapObject(f_2 document) {
		return toObject(document.a());
	}

	@Override
	public String objectToString(MusicServiceConfiguration object) {
		return fromObject(object).toString();
	}

	public static c_2 fromObject(MusicServiceConfiguration instance, h_2 item) {
		// This runs before the null check on instance, so it applies to item even when nothing is
		// written into it.
		l_2.e(item);
		if (instance == null) {
			return null;
		}

		item.t("musicServiceName", instance.musicServiceName());
		item.t("oauth2Url", instance.oauth2Url());
		item.o("loginSupported", instance.loginSupported());
		item.o("loginRequired", instance.loginRequired());
		item.o("searchSupported", instance.searchSupported());
		item.o("useWebViewSearch", instance.useWebViewSearch());
		item.o("foregroundPlaybackRequired", instance.foregroundPlaybackRequired());
		item.t("refreshTokenUrl", instance.refreshTokenUrl());
		item.s("position", instance.position());
		// Uses the same "tabs" key that toObject reads into contextTabs.
		item.m("tabs", MusicServiceTabsMapper.fromList(instance.contextTabs()));
		item.m("availableForVersions", AvailableForVersionMapper.fromList(instance.availableForVersions()));
		item.o("available", instance.available());

		return item;
	}

	public static class ListMapper extends e_2<List<MusicServiceConfiguration>> {
		@Override
		public List<MusicServiceConfiguration> mapObject(f_2 document) {
			return toList(document.b());
		}

		@Override
		public String objectToString(List<MusicServiceConfiguration> object) {
			return fromList(object).toString();
		}
	}
}
