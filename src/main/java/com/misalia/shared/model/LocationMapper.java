package com.misalia.shared.model;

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
 * Converts Location to and from JSON objects with the keys latitude and longitude.
 */
public class LocationMapper extends e_2<Location> {

	public static class ListMapper extends e_2<List<Location>> {

		@Override
		public List<Location> mapObject(f_2 jsonDocument) {
			return toList(jsonDocument.b());
		}

		@Override
		public String objectToString(List<Location> object) {
			return fromList(object).toString();
		}

	}

	/**
	 * A null list gives null rather than an empty array, and element order is kept.
	 */
	public static a fromList(List<Location> objects) {
		if (objects == null) {
			return null;
		}

		g_2 jsonArray = com.dralanor.scratch.a.e().a();
		for (Location object : objects) {
			jsonArray.b(fromObject(object));
		}

		return jsonArray;
	}

	public static c_2 fromObject(Location object) {
		return fromObject(object, com.dralanor.scratch.a.e().b());
	}

	/**
	 * Returns null for a null array. Otherwise it returns an unmodifiable list in array order,
	 * which is empty for an empty array.
	 */
	public static List<Location> toList(a jsonArray) {
		if (jsonArray == null) {
			return null;
		}

		List<Location> objects = new ArrayList<Location>();
		for (int i = 0; i < jsonArray.size(); i++) {
			objects.add(toObject(jsonArray.a(i)));
		}

		return Collections.unmodifiableList(objects);
	}

	public static Location toObject(c_2 jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		LocationImpl impl = new LocationImpl();

		impl.setLatitude(jsonObject.q("latitude"));
		impl.setLongitude(jsonObject.q("longitude"));

		return impl;
	}

	@Override
	public Location mapObject(f_2 jsonDocument) {
		return toObject(jsonDocument.a());
	}

	@Override
	public String objectToString(Location object) {
		// The location must not be null: fromObject returns null for it, and toString would then
		// throw NullPointerException.
		return fromObject(object).toString();
	}

	/**
	 * Writes into the given target and returns it. When object is null it writes nothing and
	 * returns null.
	 */
	public static c_2 fromObject(Location object, h_2 jsonObject) {
		l_2.e(jsonObject);

		if (object == null) {
			return null;
		}

		jsonObject.r("latitude", object.latitude());
		jsonObject.r("longitude", object.longitude());

		return jsonObject;
	}

}
