/*
 * Converts MusicServiceTabs values to and from the JSON object model, both singly and as arrays.
 * Reading goes through mapObject or toList into toObject, which builds a MusicServiceTabsImpl
 * field by field and hands the nested tabs array to MusicServiceTabMapper.toList. Writing goes
 * through objectToString or fromList into fromObject, which takes a fresh object from the JSON
 * factory and fills it. ListMapper handles a whole list by reusing the static list methods. All
 * helpers are static and keep no state between calls.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonDocument;

import java.util.List;

public class MusicServiceTabsMapper extends AbstractBodyMapper<MusicServiceTabs> {
	/**
	 * Handles a JSON array body, routing its two methods to the enclosing class's toList and
	 * fromList.
	 */
	public static class ListMapper extends AbstractBodyMapper<List<MusicServiceTabs>> {

		@Override
		public List<MusicServiceTabs> mapObject(JsonDocument jsonDocument) {
			return toList(jsonDocument.getArray());
		}

		@Override
		public String objectToString(List<MusicServiceTabs> object) {
			// The list must be non-null here, because fromList returns null for a null list and
			// toString is then called on that result.
			return fromList(object).toString();
		}
	}

	public static com.dralanor.scratch.json.JsonArray fromList(final java.util.List<MusicServiceTabs> list){
		if(list == null){
			return null;
		}
		// Each element goes through the one-argument fromObject, so every entry gets its own new
		// JSON object. A null element yields null, which is then passed to addObject.
		com.dralanor.scratch.json.MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
		for(MusicServiceTabs object : list ){
			jsonArray.addObject(fromObject(object));
		}
		return jsonArray;
	}

	public static com.dralanor.scratch.json.JsonObject fromObject(final MusicServiceTabs object){
		return fromObject(object, ScratchConfiguration.getJsonFactory().create());
	}
	
	public static java.util.List<MusicServiceTabs> toList(final com.dralanor.scratch.json.JsonArray jsonArray){
		if(jsonArray == null){
			return null;
		}
		java.util.List<MusicServiceTabs> list = new java.util.ArrayList<>();
		for(int i = 0;i <jsonArray.size(); i++){
			com.dralanor.scratch.json.JsonObject jsonObject = jsonArray.getObject(i);
			MusicServiceTabs object = toObject(jsonObject);
			list.add(object);
		}
		// The result is read-only, so callers can't add to or reorder the mapped list. A null slot
		// in the array becomes a null element, because toObject returns null for it.
		return java.util.Collections.unmodifiableList(list);
	}

	public static MusicServiceTabs toObject(final com.dralanor.scratch.json.JsonObject jsonObject){
		if(jsonObject == null){
			return null;
		}
		MusicServiceTabsImpl impl = new MusicServiceTabsImpl();
		impl.setContextKey(jsonObject.getString("contextKey"));
		// Both enum fields are read with getStringOrEmpty and matched by constant name. This
		// mirrors fromObject, which writes name() or null.
		impl.setMusicServiceType(com.dralanor.scratch.core.EnumHelper.fromName(com.misalia.shared.model.music.MusicService.Type.values(), jsonObject.getStringOrEmpty("musicServiceType")));
		impl.setServicePlan(com.dralanor.scratch.core.EnumHelper.fromName(com.misalia.shared.model.ServicePlan.values(), jsonObject.getStringOrEmpty("servicePlan")));
		impl.setTabs(com.misalia.shared.model.configuration.MusicServiceTabMapper.toList(jsonObject.getArray("tabs")));
		return impl;
	}

	@Override
	public com.misalia.shared.model.configuration.MusicServiceTabs mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument){
		com.dralanor.scratch.json.JsonObject jsonObject = jsonDocument.getObject();
		return toObject(jsonObject);
	}

	@Override
    public String objectToString(final com.misalia.shared.model.configuration.MusicServiceTabs object){
    	return fromObject(object).toString();
    }
    
	/**
	 * Fills and returns the supplied object itself. The Validate.notNull call runs before the null check, so
	 * it runs even when object is null and null is returned.
	 */
	public static com.dralanor.scratch.json.JsonObject fromObject(final com.misalia.shared.model.configuration.MusicServiceTabs object, com.dralanor.scratch.json.MutableJsonObject mutableJsonObject){
		com.dralanor.scratch.core.Validate.notNull(mutableJsonObject);
		if(object == null){
			return null;
		}
		mutableJsonObject.setString("contextKey", object.contextKey());
		mutableJsonObject.setString("musicServiceType", object.musicServiceType() != null ? object.musicServiceType().name() : null);
		mutableJsonObject.setString("servicePlan", object.servicePlan() != null ? object.servicePlan().name() : null);
		mutableJsonObject.setArray("tabs", com.misalia.shared.model.configuration.MusicServiceTabMapper.fromList(object.tabs()));
		return mutableJsonObject;
	}
}
