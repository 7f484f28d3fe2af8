/*
 * Converts a regions wrapper between JSON and objects. Its results array is read and written
 * through RegionMapper, so each nested region and its online configurations pass through their own
 * mappers. Null input gives null output, and ListMapper covers a body whose root is an array of
 * such wrappers.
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

public class RegionsMapper extends AbstractBodyMapper<Regions> {

	@Override public Regions mapObject(JsonDocument rootNode) {
		return toObject(rootNode.getObject());
	}

	@Override public String objectToString(Regions object) {
		return fromObject(object).toString();
	}

	public static Regions toObject(JsonObject jsonNode){
		// A null node gives a null wrapper rather than one with empty results.
		if(jsonNode == null) {
			return null;
		}

		// Only the results key is read; other keys in the object are ignored.
		RegionsImpl.Builder builder = new RegionsImpl.Builder()
				        .results(RegionMapper.toList(jsonNode.getArray("results")))
                ;
		
		return builder.build();
	}

	public static List<Regions> toList(JsonArray jsonArray){
		if(jsonArray == null) {
			return null;
		}

		List<Regions> list = new ArrayList<Regions>();

		for(int i = 0; i < jsonArray.size(); i++) {
			list.add(toObject(jsonArray.getObject(i)));
		}

		// The parsed list is unmodifiable, like the region lists produced by RegionMapper.
		return Collections.unmodifiableList(list);
	}

	public static JsonObject fromObject(Regions object){
		return fromObject(object, ScratchConfiguration.getJsonFactory().create());
	}

	public static JsonObject fromObject(Regions object, MutableJsonObject mutableNode){
		// The target node must be non-null even when the wrapper is null, because it is checked
		// first.
		Validate.notNull(mutableNode);

		if(object == null) {
			return null;
		}

		// The results are written as the array built by RegionMapper.fromList, which gives null
		// for a null list.
		mutableNode.setArray("results", RegionMapper.fromList(object.results()));

		return mutableNode;
	}

	public static JsonArray fromList(List<Regions> list){
		if(list == null) {
			return null;
		}

		// Each wrapper becomes its own new object through fromObject, kept in list order.
		MutableJsonArray mutableJsonArray = ScratchConfiguration.getJsonFactory().create2();
		for(Regions item : list) {
			mutableJsonArray.addObject(fromObject(item));
		}

		return mutableJsonArray;
	}

	/**
	 * Handles bodies whose root is a JSON array of regions wrappers, reusing the static list
	 * conversions above.
	 */
	public static class ListMapper extends AbstractBodyMapper<List<Regions>> {
		@Override public List<Regions> mapObject(JsonDocument rootNode) {
			return RegionsMapper.toList(rootNode.getArray());
		}

		@Override public String objectToString(List<Regions> objectToString) {
			return RegionsMapper.fromList(objectToString).toString();
		}
	}
}
