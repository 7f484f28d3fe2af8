/*
 * Converts NoticeProcessorInstallationInfo values to and from the JSON object model, singly or in
 * arrays. toObject reads appLaunches as a primitive int and installDate with getDate into a new
 * NoticeProcessorInstallationInfoImpl. fromObject writes them back with setIntValue and setDate
 * under the same two keys. The list helpers and ListMapper loop over these two methods, and toList
 * returns an unmodifiable list.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonDocument;

import java.util.List;

public class NoticeProcessorInstallationInfoMapper extends AbstractBodyMapper<NoticeProcessorInstallationInfo> {
	public static class ListMapper extends AbstractBodyMapper<List<NoticeProcessorInstallationInfo>> {

		@Override
		public List<NoticeProcessorInstallationInfo> mapObject(JsonDocument jsonDocument) {
			return toList(jsonDocument.getArray());
		}

		@Override
		public String objectToString(List<NoticeProcessorInstallationInfo> object) {
			return fromList(object).toString();
		}
	}

	public static com.dralanor.scratch.json.JsonArray fromList(final java.util.List<NoticeProcessorInstallationInfo> list){
		if(list == null){
			return null;
		}
		// Each element gets its own fresh JSON object from the one-argument fromObject. A null
		// element turns into null passed to addObject.
		com.dralanor.scratch.json.MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
		for(NoticeProcessorInstallationInfo object : list ){
			jsonArray.addObject(fromObject(object));
		}
		return jsonArray;
	}

	public static com.dralanor.scratch.json.JsonObject fromObject(final NoticeProcessorInstallationInfo object){
		return fromObject(object, ScratchConfiguration.getJsonFactory().create());
	}
	
	public static java.util.List<NoticeProcessorInstallationInfo> toList(final com.dralanor.scratch.json.JsonArray jsonArray){
		if(jsonArray == null){
			return null;
		}
		java.util.List<NoticeProcessorInstallationInfo> list = new java.util.ArrayList<>();
		for(int i = 0;i <jsonArray.size(); i++){
			com.dralanor.scratch.json.JsonObject jsonObject = jsonArray.getObject(i);
			NoticeProcessorInstallationInfo object = toObject(jsonObject);
			list.add(object);
		}
		// The list is read-only. A null slot in the array becomes a null entry, because toObject
		// returns null for a null object.
		return java.util.Collections.unmodifiableList(list);
	}

	public static NoticeProcessorInstallationInfo toObject(final com.dralanor.scratch.json.JsonObject jsonObject){
		if(jsonObject == null){
			return null;
		}
		NoticeProcessorInstallationInfoImpl impl = new NoticeProcessorInstallationInfoImpl();
		impl.setAppLaunches(jsonObject.getIntValue("appLaunches"));
		// getDate here and setDate in fromObject must use the same key for the date to round trip.
		impl.setInstallDate(jsonObject.getDate("installDate"));
		return impl;
	}

	@Override
	public com.misalia.shared.model.configuration.NoticeProcessorInstallationInfo mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument){
		com.dralanor.scratch.json.JsonObject jsonObject = jsonDocument.getObject();
		return toObject(jsonObject);
	}

	@Override
    public String objectToString(final com.misalia.shared.model.configuration.NoticeProcessorInstallationInfo object){
    	// Builds a fresh JSON object on each call through the one-argument fromObject.
    	return fromObject(object).toString();
    }
    
	/**
	 * Fills and returns the supplied object. Validate.notNull runs before the null check.
	 */
	public static com.dralanor.scratch.json.JsonObject fromObject(final com.misalia.shared.model.configuration.NoticeProcessorInstallationInfo object, com.dralanor.scratch.json.MutableJsonObject mutableJsonObject){
		com.dralanor.scratch.core.Validate.notNull(mutableJsonObject);
		if(object == null){
			return null;
		}
		mutableJsonObject.setIntValue("appLaunches", object.appLaunches());
		mutableJsonObject.setDate("installDate", object.installDate());
		return mutableJsonObject;
	}
}
