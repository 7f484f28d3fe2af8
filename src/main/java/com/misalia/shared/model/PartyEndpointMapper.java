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
 * Converts PartyEndpoint to and from JSON with one key per accessor. The deprecated
 * priorityPartyScriptWatch is still read and written.
 */
public class PartyEndpointMapper extends e_2<PartyEndpoint> {

	public static class ListMapper extends e_2<List<PartyEndpoint>> {

		@Override
		public List<PartyEndpoint> mapObject(f_2 jsonDocument) {
			return toList(jsonDocument.b());
		}

		@Override
		public String objectToString(List<PartyEndpoint> object) {
			return fromList(object).toString();
		}

	}

	/**
	 * A null list gives null rather than an empty array, and element order is kept.
	 */
	public static a fromList(List<PartyEndpoint> objects) {
		if (objects == null) {
			return null;
		}

		g_2 jsonArray = com.dralanor.scratch.a.e().a();
		for (PartyEndpoint object : objects) {
			jsonArray.b(fromObject(object));
		}

		return jsonArray;
	}

	public static c_2 fromObject(PartyEndpoint object) {
		return fromObject(object, com.dralanor.scratch.a.e().b());
	}

	/**
	 * Returns null for a null array. Otherwise it returns an unmodifiable list in array order.
	 */
	public static List<PartyEndpoint> toList(a jsonArray) {
		if (jsonArray == null) {
			return null;
		}

		List<PartyEndpoint> objects = new ArrayList<PartyEndpoint>();
		for (int i = 0; i < jsonArray.size(); i++) {
			objects.add(toObject(jsonArray.a(i)));
		}

		return Collections.unmodifiableList(objects);
	}

	public static PartyEndpoint toObject(c_2 jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		PartyEndpointImpl impl = new PartyEndpointImpl();

		impl.setHost(jsonObject.p("host"));
		impl.setPort(jsonObject.x("port"));
		impl.setPriorityTimeHTTP(jsonObject.x("priorityTimeHTTP"));
		impl.setPriorityTimeUDP(jsonObject.x("priorityTimeUDP"));
		impl.setPrioritySocialSync(jsonObject.x("prioritySocialSync"));
		impl.setPriorityPartyScriptPoll(jsonObject.x("priorityPartyScriptPoll"));
		impl.setPriorityPartyScriptWatch(jsonObject.x("priorityPartyScriptWatch"));
		// Unlike the int priorities, this field is an Integer and uses its own pair of read and
		// write calls. Null is a possible value and differs from 0.
		impl.setPriorityLocalLanStreaming(jsonObject.n("priorityLocalLanStreaming"));

		return impl;
	}

	@Override
	public PartyEndpoint mapObject(f_2 jsonDocument) {
		return toObject(jsonDocument.a());
	}

	@Override
	public String objectToString(PartyEndpoint object) {
		// The endpoint must not be null: fromObject returns null for it, and toString would then
		// throw NullPointerException.
		return fromObject(object).toString();
	}

	/**
	 * Fills the given target and returns it. A null endpoint writes nothing and returns null.
	 */
	public static c_2 fromObject(PartyEndpoint object, h_2 jsonObject) {
		l_2.e(jsonObject);

		if (object == null) {
			return null;
		}

		jsonObject.t("host", object.host());
		jsonObject.s("port", object.port());
		jsonObject.s("priorityTimeHTTP", object.priorityTimeHTTP());
		jsonObject.s("priorityTimeUDP", object.priorityTimeUDP());
		jsonObject.s("prioritySocialSync", object.prioritySocialSync());
		jsonObject.s("priorityPartyScriptPoll", object.priorityPartyScriptPoll());
		jsonObject.s("priorityPartyScriptWatch", object.priorityPartyScriptWatch());
		jsonObject.k("priorityLocalLanStreaming", object.priorityLocalLanStreaming());

		return jsonObject;
	}

}
