/*
 * Converts Notice values to and from the JSON object model, singly or as arrays. Reading goes
 * through mapObject or toList into toObject, and writing goes through objectToString or fromList
 * into fromObject. The five plain string fields are copied with getString and setString, while the
 * three Option fields go through one shared StringOptionSerializer in both directions. toObject
 * returns a NoticeImpl for any non-null input, and toList wraps its result as an unmodifiable
 * list.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.serializer.option.StringOptionSerializer;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonDocument;

import java.util.List;

public class NoticeMapper extends AbstractBodyMapper<Notice> {
	public static class ListMapper extends AbstractBodyMapper<List<Notice>> {

		@Override
		public List<Notice> mapObject(JsonDocument jsonDocument) {
			return toList(jsonDocument.getArray());
		}

		@Override
		public String objectToString(List<Notice> object) {
			return fromList(object).toString();
		}
	}

	/**
	 * One serializer instance is shared by every call in this class, on both the reading and the
	 * writing side.
	 */
	private static StringOptionSerializer stringOptionSerializer = new StringOptionSerializer();

	public static com.dralanor.scratch.json.JsonArray fromList(final java.util.List<Notice> list) {
		if (list == null) {
			return null;
		}
		com.dralanor.scratch.json.MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
		for (Notice object : list) {
			jsonArray.addObject(fromObject(object));
		}
		return jsonArray;
	}

	public static com.dralanor.scratch.json.JsonObject fromObject(final Notice object) {
		return fromObject(object, ScratchConfiguration.getJsonFactory().create());
	}

	public static java.util.List<Notice> toList(final com.dralanor.scratch.json.JsonArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		java.util.List<Notice> list = new java.util.ArrayList<>();
		for (int i = 0; i < jsonArray.size(); i++) {
			com.dralanor.scratch.json.JsonObject jsonObject = jsonArray.getObject(i);
			Notice object = toObject(jsonObject);
			list.add(object);
		}
		// The list is read-only. An array slot that getObject returns as null turns into a null
		// Notice entry.
		return java.util.Collections.unmodifiableList(list);
	}

	public static Notice toObject(final com.dralanor.scratch.json.JsonObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		NoticeImpl impl = new NoticeImpl();
		impl.setKey(jsonObject.getString("key"));
		impl.setTitle(jsonObject.getString("title"));
		impl.setMessage(jsonObject.getString("message"));
		impl.setImage(jsonObject.getString("image"));
		impl.setStyle(jsonObject.getString("style"));
		// The serializer is given the key name and reads the value itself. The same key strings
		// must therefore appear in fromObject's serialize calls for a round trip to restore these
		// fields.
		impl.setButtonTitle(stringOptionSerializer.deserialize(jsonObject, "buttonTitle"));
		impl.setUrl(stringOptionSerializer.deserialize(jsonObject, "url"));
		impl.setWebViewTitle(stringOptionSerializer.deserialize(jsonObject, "webViewTitle"));
		return impl;
	}

	@Override
	public Notice mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument) {
		com.dralanor.scratch.json.JsonObject jsonObject = jsonDocument.getObject();
		return toObject(jsonObject);
	}

	@Override
	public String objectToString(final Notice object) {
		return fromObject(object).toString();
	}

	/**
	 * Writes into and returns the caller's object rather than a copy. The target is validated
	 * before the notice is checked for null, and a null notice returns null with the target left
	 * unwritten.
	 */
	public static com.dralanor.scratch.json.JsonObject fromObject(final Notice object, com.dralanor.scratch.json.MutableJsonObject mutableJsonObject) {
		com.dralanor.scratch.core.Validate.notNull(mutableJsonObject);
		if (object == null) {
			return null;
		}
		mutableJsonObject.setString("key", object.key());
		mutableJsonObject.setString("title", object.title());
		mutableJsonObject.setString("message", object.message());
		mutableJsonObject.setString("image", object.image());
		mutableJsonObject.setString("style", object.style());
		stringOptionSerializer.serialize(mutableJsonObject, "buttonTitle", object.buttonTitle());
		stringOptionSerializer.serialize(mutableJsonObject, "url", object.url());
		stringOptionSerializer.serialize(mutableJsonObject, "webViewTitle", object.webViewTitle());
		return mutableJsonObject;
	}
}
