/*
 * Converts MusicServiceTab values between JSON and model objects. toObject fills a new
 * MusicServiceTabImpl from five keys and fromObject writes the same five keys; the list methods,
 * the AbstractBodyMapper overrides and ListMapper all delegate to those two. A null at list or
 * object level comes back as null.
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

public class MusicServiceTabMapper extends AbstractBodyMapper<MusicServiceTab> {
	/**
	 * A null list gives null, not an empty array, and element order is kept.
	 */
	public static JsonArray fromList(List<MusicServiceTab> items) {
		if (items == null) {
			return null;
		}

		MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
		for (MusicServiceTab item : items) {
			array.addObject(fromObject(item));
		}

		return array;
	}

	public static JsonObject fromObject(MusicServiceTab item) {
		return fromObject(item, ScratchConfiguration.getJsonFactory().create());
	}

	/**
	 * Returns an unmodifiable list, empty for an empty array, and null only when the array itself
	 * is null.
	 */
	public static List<MusicServiceTab> toList(JsonArray items) {
		if (items == null) {
			return null;
		}

		List<MusicServiceTab> list = new ArrayList<MusicServiceTab>();
		for (int i = 0; i < items.size(); i++) {
			list.add(toObject(items.getObject(i)));
		}

		return Collections.unmodifiableList(list);
	}

	public static MusicServiceTab toObject(JsonObject item) {
		if (item == null) {
			return null;
		}

		MusicServiceTabImpl instance = new MusicServiceTabImpl();

		// The keys read here must match those written in fromObject; a mismatch drops that field
		// on a round trip.
		instance.setId(item.getString("id"));
		instance.setStringKey(item.getString("stringKey"));
		instance.setFilterWithTab(item.getBooleanValue("filterWithTab"));
		instance.setFilterWithParent(item.getBooleanValue("filterWithParent"));
		instance.setRequiresOnDemand(item.getBooleanValue("requiresOnDemand"));

		return instance;
	}

	@Override
	public MusicServiceTab mapObject(JsonDocument document) {
		return toObject(document.getObject());
	}

	@Override
	public String objectToString(MusicServiceTab object) {
		return fromObject(object).toString();
	}

	/**
	 * Writes into the caller's item and returns it. The item is checked with Validate.notNull
	 * before a null instance returns null.
	 */
	public static JsonObject fromObject(MusicServiceTab instance, MutableJsonObject item) {
		Validate.notNull(item);
		if (instance == null) {
			return null;
		}

		item.setString("id", instance.id());
		item.setString("stringKey", instance.stringKey());
		item.setBooleanValue("filterWithTab", instance.filterWithTab());
		item.setBooleanValue("filterWithParent", instance.filterWithParent());
		item.setBooleanValue("requiresOnDemand", instance.requiresOnDemand());

		return item;
	}

	/**
	 * Maps a top-level JSON array of tabs through toList and fromList.
	 */
	public static class ListMapper extends AbstractBodyMapper<List<MusicServiceTab>> {
		@Override
		public List<MusicServiceTab> mapObject(JsonDocument document) {
			return toList(document.getArray());
		}

		@Override
		public String objectToString(List<MusicServiceTab> object) {
			return fromList(object).toString();
		}
	}
}
