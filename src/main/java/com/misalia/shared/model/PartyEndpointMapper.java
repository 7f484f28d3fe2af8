/*
 * Converts PartyEndpoint values to and from JSON objects keyed by the accessor names, building
 * PartyEndpointImpl instances on the way in. DiscoveredPartyMapper uses toList and fromList for
 * its endpoints array. ListMapper and the mapObject/objectToString overrides cover whole HTTP
 * bodies. A null input gives a null output at each level.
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

public class PartyEndpointMapper extends AbstractBodyMapper<PartyEndpoint> {

	/**
	 * Body mapper for a JSON array of endpoints, working through toList and fromList.
	 */
	public static class ListMapper extends AbstractBodyMapper<List<PartyEndpoint>> {

		@Override
		public List<PartyEndpoint> mapObject(JsonDocument jsonDocument) {
			return toList(jsonDocument.getArray());
		}

		@Override
		public String objectToString(List<PartyEndpoint> object) {
			return fromList(object).toString();
		}

	}

	/**
	 * Writes one JSON object per endpoint in list order; an empty list gives an empty array.
	 */
	public static JsonArray fromList(List<PartyEndpoint> objects) {
		if (objects == null) {
			return null;
		}

		MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
		for (PartyEndpoint object : objects) {
			jsonArray.addObject(fromObject(object));
		}

		return jsonArray;
	}

	public static JsonObject fromObject(PartyEndpoint object) {
		return fromObject(object, ScratchConfiguration.getJsonFactory().create());
	}

	/**
	 * The result is unmodifiable, so callers must copy it before adding or removing entries.
	 */
	public static List<PartyEndpoint> toList(JsonArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}

		List<PartyEndpoint> objects = new ArrayList<PartyEndpoint>();
		for (int i = 0; i < jsonArray.size(); i++) {
			objects.add(toObject(jsonArray.getObject(i)));
		}

		return Collections.unmodifiableList(objects);
	}

	public static PartyEndpoint toObject(JsonObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		PartyEndpointImpl impl = new PartyEndpointImpl();

		impl.setHost(jsonObject.getString("host"));
		impl.setPort(jsonObject.getIntValue("port"));
		impl.setPriorityTimeHTTP(jsonObject.getIntValue("priorityTimeHTTP"));
		impl.setPriorityTimeUDP(jsonObject.getIntValue("priorityTimeUDP"));
		impl.setPrioritySocialSync(jsonObject.getIntValue("prioritySocialSync"));
		impl.setPriorityPartyScriptPoll(jsonObject.getIntValue("priorityPartyScriptPoll"));
		// The deprecated watch priority is still read, so its stored value survives a round trip.
		impl.setPriorityPartyScriptWatch(jsonObject.getIntValue("priorityPartyScriptWatch"));
		// Read with getInteger, not getIntValue, to fill the boxed field; fromObject writes it
		// back with setInteger, keeping the two paired.
		impl.setPriorityLocalLanStreaming(jsonObject.getInteger("priorityLocalLanStreaming"));

		return impl;
	}

	@Override
	public PartyEndpoint mapObject(JsonDocument jsonDocument) {
		return toObject(jsonDocument.getObject());
	}

	@Override
	public String objectToString(PartyEndpoint object) {
		return fromObject(object).toString();
	}

	/**
	 * Checks the target first; a null object returns null and writes nothing, otherwise it fills
	 * the caller's target and returns it so the caller can reuse or prefill it.
	 */
	public static JsonObject fromObject(PartyEndpoint object, MutableJsonObject jsonObject) {
		Validate.notNull(jsonObject);

		if (object == null) {
			return null;
		}

		jsonObject.setString("host", object.host());
		jsonObject.setIntValue("port", object.port());
		jsonObject.setIntValue("priorityTimeHTTP", object.priorityTimeHTTP());
		jsonObject.setIntValue("priorityTimeUDP", object.priorityTimeUDP());
		jsonObject.setIntValue("prioritySocialSync", object.prioritySocialSync());
		jsonObject.setIntValue("priorityPartyScriptPoll", object.priorityPartyScriptPoll());
		jsonObject.setIntValue("priorityPartyScriptWatch", object.priorityPartyScriptWatch());
		jsonObject.setInteger("priorityLocalLanStreaming", object.priorityLocalLanStreaming());

		return jsonObject;
	}

}
