/*
 * Converts Location values to and from JSON objects with two double keys, latitude and longitude,
 * and reads them into a new LocationImpl. The list helpers loop over the single-object methods.
 * ListMapper and the mapObject/objectToString overrides serve whole HTTP bodies. A null input
 * gives a null output at each level.
 */
package com.misalia.shared.model;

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

public class LocationMapper extends AbstractBodyMapper<Location> {

	/**
	 * Body mapper for a JSON array of locations.
	 */
	public static class ListMapper extends AbstractBodyMapper<List<Location>> {

		@Override
		public List<Location> mapObject(JsonDocument jsonDocument) {
			return toList(jsonDocument.getArray());
		}

		@Override
		public String objectToString(List<Location> object) {
			return fromList(object).toString();
		}

	}

	public static JsonArray fromList(List<Location> objects) {
		if (objects == null) {
			return null;
		}

		MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
		for (Location object : objects) {
			jsonArray.addObject(fromObject(object));
		}

		return jsonArray;
	}

	public static JsonObject fromObject(Location object) {
		return fromObject(object, ScratchConfiguration.getJsonFactory().create());
	}

	/**
	 * Returns an unmodifiable list in array order; an empty array gives an empty list and a null
	 * array gives null.
	 */
	public static List<Location> toList(JsonArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}

		List<Location> objects = new ArrayList<Location>();
		for (int i = 0; i < jsonArray.size(); i++) {
			objects.add(toObject(jsonArray.getObject(i)));
		}

		return Collections.unmodifiableList(objects);
	}

	/**
	 * DiscoveredPartyMapper uses this for its location key, so a null object there yields a null
	 * location.
	 */
	public static Location toObject(JsonObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		LocationImpl impl = new LocationImpl();

		impl.setLatitude(jsonObject.getDoubleValue("latitude"));
		impl.setLongitude(jsonObject.getDoubleValue("longitude"));

		return impl;
	}

	@Override
	public Location mapObject(JsonDocument jsonDocument) {
		return toObject(jsonDocument.getObject());
	}

	@Override
	public String objectToString(Location object) {
		return fromObject(object).toString();
	}

	/**
	 * Validates the target first, then returns null without writing when object is null; otherwise
	 * it fills the caller's target and returns it.
	 */
	public static JsonObject fromObject(Location object, MutableJsonObject jsonObject) {
		Validate.notNull(jsonObject);

		if (object == null) {
			return null;
		}

		jsonObject.setDoubleValue("latitude", object.latitude());
		jsonObject.setDoubleValue("longitude", object.longitude());

		return jsonObject;
	}

}
