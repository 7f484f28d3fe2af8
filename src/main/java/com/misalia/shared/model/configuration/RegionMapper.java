/*
 * Converts regions between JSON and objects. Reading starts at the document's root object and goes
 * through toObject, which hands the nested configuration array to OnlineConfigurationMapper.
 * Writing mirrors this through fromObject. Null input gives null output at each level, and
 * ListMapper handles a body whose root is an array of regions.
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

public class RegionMapper extends AbstractBodyMapper<Region> {

	@Override public Region mapObject(JsonDocument rootNode) {
		return toObject(rootNode.getObject());
	}

	@Override public String objectToString(Region object) {
		return fromObject(object).toString();
	}

	public static Region toObject(JsonObject jsonNode){
		// A null node maps to a null region instead of an empty one.
		if(jsonNode == null) {
			return null;
		}

		// Only the name and onlineConfigurations keys are read; any other keys in the object are
		// ignored.
		RegionImpl.Builder builder = new RegionImpl.Builder()
				        .name(jsonNode.getString("name"))
				        .onlineConfigurations(OnlineConfigurationMapper.toList(jsonNode.getArray("onlineConfigurations")))
                ;
		
		return builder.build();
	}

	public static List<Region> toList(JsonArray jsonArray){
		if(jsonArray == null) {
			return null;
		}

		List<Region> list = new ArrayList<Region>();

		for(int i = 0; i < jsonArray.size(); i++) {
			list.add(toObject(jsonArray.getObject(i)));
		}

		// The returned list is unmodifiable, so callers cannot add to or remove from the parsed
		// regions.
		return Collections.unmodifiableList(list);
	}

	public static JsonObject fromObject(Region object){
		// Each call starts from a fresh mutable object taken from the library's JSON factory.
		return fromObject(object, ScratchConfiguration.getJsonFactory().create());
	}

	public static JsonObject fromObject(Region object, MutableJsonObject mutableNode){
		// The target node is required even when the region is null, so a null node fails here
		// before the null-region check.
		Validate.notNull(mutableNode);

		if(object == null) {
			return null;
		}

		mutableNode.setString("name", object.name());
		// The configuration list is passed to OnlineConfigurationMapper.fromList as it is,
		// including when it is null.
		mutableNode.setArray("onlineConfigurations", OnlineConfigurationMapper.fromList(object.onlineConfigurations()));

		return mutableNode;
	}

	public static JsonArray fromList(List<Region> list){
		if(list == null) {
			return null;
		}

		// Each region is written into its own new object through fromObject, in list order.
		MutableJsonArray mutableJsonArray = ScratchConfiguration.getJsonFactory().create2();
		for(Region item : list) {
			mutableJsonArray.addObject(fromObject(item));
		}

		return mutableJsonArray;
	}

	/**
	 * Handles request or response bodies whose root is a JSON array of regions.
	 */
	public static class ListMapper extends AbstractBodyMapper<List<Region>> {
		@Override public List<Region> mapObject(JsonDocument rootNode) {
			return RegionMapper.toList(rootNode.getArray());
		}

		@Override public String objectToString(List<Region> objectToString) {
			return RegionMapper.fromList(objectToString).toString();
		}
	}
}
