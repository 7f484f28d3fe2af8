package com.misalia.shared.model.configuration;

import com.misalia.shared.model.serializer.option.StringOptionSerializer;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.f_2;

import java.util.List;

public class NoticeMapper extends e_2<Notice> {
	public static class ListMapper extends e_2<List<Notice>> {

		@Override
		public List<Notice> mapObject(f_2 jsonDocument) {
			return toList(jsonDocument.b());
		}

		@Override
		public String objectToString(List<Notice> object) {
			return fromList(object).toString();
		}
	}

	/**
	 * A single static instance, shared by toObject and fromObject for the three x-typed fields.
	 */
	private static StringOptionSerializer stringOptionSerializer = new StringOptionSerializer();

	public static com.dralanor.scratch.c.u.a fromList(final java.util.List<Notice> list) {
		if (list == null) {
			return null;
		}
		com.dralanor.scratch.c.u.g_2 jsonArray = com.dralanor.scratch.a.e().a();
		for (Notice object : list) {
			jsonArray.b(fromObject(object));
		}
		return jsonArray;
	}

	public static com.dralanor.scratch.c.u.c_2 fromObject(final Notice object) {
		return fromObject(object, com.dralanor.scratch.a.e().b());
	}

	/**
	 * A null array gives null, the result is unmodifiable, and null elements stay as null entries.
	 */
	public static java.util.List<Notice> toList(final com.dralanor.scratch.c.u.a jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		java.util.List<Notice> list = new java.util.ArrayList<>();
		for (int i = 0; i < jsonArray.size(); i++) {
			com.dralanor.scratch.c.u.c_2 jsonObject = jsonArray.a(i);
			Notice object = toObject(jsonObject);
			list.add(object);
		}
		return java.util.Collections.unmodifiableList(list);
	}

	public static Notice toObject(final com.dralanor.scratch.c.u.c_2 jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		NoticeImpl impl = new NoticeImpl();
		impl.setKey(jsonObject.p("key"));
		impl.setTitle(jsonObject.p("title"));
		impl.setMessage(jsonObject.p("message"));
		impl.setImage(jsonObject.p("image"));
		impl.setStyle(jsonObject.p("style"));
		// These three go through stringOptionSerializer instead of p. Reading and writing must
		// both use it, or the JSON shapes no longer match.
		impl.setButtonTitle(stringOptionSerializer.deserialize(jsonObject, "buttonTitle"));
		impl.setUrl(stringOptionSerializer.deserialize(jsonObject, "url"));
		impl.setWebViewTitle(stringOptionSerializer.deserialize(jsonObject, "webViewTitle"));
		return impl;
	}

	@Override
	public Notice mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument) {
		com.dralanor.scratch.c.u.c_2 jsonObject = jsonDocument.a();
		return toObject(jsonObject);
	}

	@Override
	public String objectToString(final Notice object) {
		// Throws NullPointerException for a null notice, because fromObject returns null for it.
		return fromObject(object).toString();
	}

	/**
	 * key, title, message, image and style are written with t even when null. The x-typed fields
	 * are left to stringOptionSerializer.
	 */
	public static com.dralanor.scratch.c.u.c_2 fromObject(final Notice object, com.dralanor.scratch.c.u.h_2 mutableJsonObject) {
		com.dralanor.scratch.c.l_2.e(mutableJsonObject);
		if (object == null) {
			return null;
		}
		mutableJsonObject.t("key", object.key());
		mutableJsonObject.t("title", object.title());
		mutableJsonObject.t("message", object.message());
		mutableJsonObject.t("image", object.image());
		mutableJsonObject.t("style", object.style());
		stringOptionSerializer.serialize(mutableJsonObject, "buttonTitle", object.buttonTitle());
		stringOptionSerializer.serialize(mutableJsonObject, "url", object.url());
		stringOptionSerializer.serialize(mutableJsonObject, "webViewTitle", object.webViewTitle());
		return mutableJsonObject;
	}
}
