package com.misalia.shared.model.configuration;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegionMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<Region> {

	@Override public Region mapObject(SCRATCHJsonRootNode rootNode) {
		return toObject(rootNode.getObject());
	}

	@Override public String objectToString(Region object) {
		return fromObject(object).toString();
	}

	/**
	 * A null node yields null rather than an empty region; a missing name becomes null.
	 */
	public static Region toObject(SCRATCHJsonNode jsonNode){
		if(jsonNode == null) {
			return null;
		}

		RegionImpl.Builder builder = new RegionImpl.Builder()
				        .name(jsonNode.getNullableString("name"))
				        .onlineConfigurations(OnlineConfigurationMapper.toList(jsonNode.getJsonArray("onlineConfigurations")))
                ;
		
		return builder.build();
	}

	/**
	 * A null array yields null, not an empty list; an empty array yields an empty list, and order
	 * is kept.
	 */
	public static List<Region> toList(SCRATCHJsonArray jsonArray){
		if(jsonArray == null) {
			return null;
		}

		List<Region> list = new ArrayList<Region>();

		for(int i = 0; i < jsonArray.size(); i++) {
			list.add(toObject(jsonArray.getNode(i)));
		}

		// Read-only, so callers cannot change the parsed regions.
		return Collections.unmodifiableList(list);
	}

	public static SCRATCHJsonNode fromObject(Region object){
		return fromObject(object, ScratchConfiguration.getJsonFactory().create());
	}

	/**
	 * The target node must be non-null even when the region is null; a null region returns null
	 * and writes nothing into the node.
	 */
	public static SCRATCHJsonNode fromObject(Region object, SCRATCHMutableJsonNode mutableNode){
		Validate.notNull(mutableNode);

		if(object == null) {
			return null;
		}

		mutableNode.setString("name", object.name());
		// The configuration list goes through OnlineConfigurationMapper.fromList, which also
		// receives a null list as it stands.
		mutableNode.setJsonArray("onlineConfigurations", OnlineConfigurationMapper.fromList(object.onlineConfigurations()));

		return mutableNode;
	}

	public static SCRATCHJsonArray fromList(List<Region> list){
		if(list == null) {
			return null;
		}

		SCRATCHMutableJsonArray mutableJsonArray = ScratchConfiguration.getJsonFactory().create2();
		for(Region item : list) {
			mutableJsonArray.addNode(fromObject(item));
		}

		return mutableJsonArray;
	}

	/**
	 * For payloads whose root is a bare array of regions rather than a single object.
	 */
	public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<Region>> {
		@Override public List<Region> mapObject(SCRATCHJsonRootNode rootNode) {
			return RegionMapper.toList(rootNode.getArray());
		}

		@Override public String objectToString(List<Region> objectToString) {
			return RegionMapper.fromList(objectToString).toString();
		}
	}
}
