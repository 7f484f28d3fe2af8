/*
 * Converts between JSON arrays and Java lists of Integer or String, creating arrays through the
 * factory from ScratchConfiguration. A null array becomes an immutable empty list and a null list
 * becomes an empty JSON array, so neither direction returns null.
 */
package com.dralanor.scratch.json.util;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.MutableJsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class JsonArrayConverters {
	public static List<Integer> toIntegers(final JsonArray array) {
		if (array == null) {
			return Collections.emptyList();
		}
		List<Integer> list = new ArrayList<Integer>(array.size());
		for (int i = 0; i < array.size(); i++) {
			// Element defaults carry through: a non-number element becomes a null entry here,
			// while toStrings turns a non-string element into an empty string.
			list.add(array.getInteger(i));
		}
		return list;
	}

	public static JsonArray fromIntegers(final List<Integer> list) {
		MutableJsonArray json = ScratchConfiguration.getJsonFactory().create2();
		if (list == null) {
			return json;
		}
		for (Integer value : list) {
			json.addInteger(value);
		}

		return json;
	}

	public static List<String> toStrings(final JsonArray jsonArray) {
		if (jsonArray == null) {
			return Collections.emptyList();
		}
		List<String> stringList = new ArrayList<String>(jsonArray.size());
		for (int i = 0; i < jsonArray.size(); i++) {
			stringList.add(jsonArray.getString(i));
		}
		return stringList;
	}

	public static JsonArray fromStrings(final List<String> stringList) {
		MutableJsonArray json = ScratchConfiguration.getJsonFactory().create2();
		if (stringList == null) {
			return json;
		}
		for (String value : stringList) {
			json.addString(value);
		}

		return json;
	}
}
