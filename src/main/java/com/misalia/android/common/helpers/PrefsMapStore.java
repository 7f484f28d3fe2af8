/*
 * Extends SharedPrefsStore so Map values can be stored. saveAll turns each Map into a JSON string
 * kept under its key with MAP_PREFIX added in front. getAll decodes such entries back into nested
 * HashMaps under the unprefixed key.
 */
package com.misalia.android.common.helpers;

import android.content.SharedPreferences;

import com.dralanor.scratch.core.storage.SharedPrefsStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PrefsMapStore extends SharedPrefsStore {

	/**
	 * Keys that start with this prefix are treated as encoded maps when read.
	 */
	private static final String MAP_PREFIX = "mappppppPREFIX_MAP@#$@%#@_";

	public PrefsMapStore(SharedPreferences sharedPreferences) {
		super(sharedPreferences);
	}

	private String encodeMap(Map<String, Object> map) {
		return new JSONObject(map).toString();
	}

	/**
	 * Nested JSONObject values become HashMaps recursively, and other values pass through unchanged. Any
	 * error yields null.
	 */
	private Object decodeValue(Object possibleObject) {
		try {
			// Recursively decode objects.
			if (possibleObject instanceof JSONObject) {
				// Values that are not JSON objects, such as arrays and JSONObject.NULL, pass
				// through as they are.
				JSONObject jsonObject = (JSONObject) possibleObject;
				Map<String, Object> map = new HashMap<>();
				Iterator<String> keys = jsonObject.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					map.put(key, decodeValue(jsonObject.get(key)));
				}
				return map;
			} else {
				return possibleObject;
			}
		} catch (Exception e) {
			return null;
		}
	}

	private Map<String, Object> decodeMap(String obj) {
		try {
			Object decodedObj = decodeValue(new JSONObject(obj));
			//noinspection unchecked
			return (Map<String, Object>) decodedObj;
		} catch (Exception e) {
			// A string that is not a valid JSON object gives null.
			return null;
		}
	}

	private String prefixKey(String key) {
		return MAP_PREFIX + key;
	}

	@Override
	public Map<String, Object> getAll() {
		Map<String, Object> entries = super.getAll();

		Map<String, Object> toBeAdded = new HashMap<>();
		for (String key : entries.keySet()) {
			Object value = entries.get(key);
			// The prefixed raw entries stay in the result beside their decoded copies:
			// PREFIX+"settings" holding "{\"a\":1}" also yields "settings" mapped to {a=1}.
			if (key.startsWith(MAP_PREFIX)) {
				//remove prefixes
				toBeAdded.put(key.substring(MAP_PREFIX.length()), decodeMap((String)value));
			}
		}

		// A decoded map replaces any plain entry with the same unprefixed key.
		entries.putAll(toBeAdded);

		return entries;
	}

	@Override
	public void saveAll(Map<String, Object> objectMap) {

		// Encoded values are collected first and applied afterwards, because changing objectMap
		// while iterating its keySet would throw ConcurrentModificationException.
		Map<String, Object> toBeAdded = new HashMap<>();
		for (String key : objectMap.keySet()) {
			Object value = objectMap.get(key);
			if (value instanceof Map) {
				//noinspection unchecked
				toBeAdded.put(key, encodeMap((Map<String, Object>) value));
			}
		}

		for (String key : toBeAdded.keySet()) {
			// The caller's map is changed in place: {"prefs": {a=1}, "n": 2} becomes {"n": 2,
			// PREFIX+"prefs": "{\"a\":1}"}.
			objectMap.remove(key);
			objectMap.put(prefixKey(key), toBeAdded.get(key));
		}

		super.saveAll(objectMap);
	}
}
