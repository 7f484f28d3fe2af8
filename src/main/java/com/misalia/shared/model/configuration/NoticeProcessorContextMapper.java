/*
 * Converts NoticeProcessorContext values to and from the JSON object model, singly or in arrays.
 * toObject reads the flag and both ints with the primitive getters getBooleanValue and getIntValue
 * into a new NoticeProcessorContextImpl. fromObject writes them back with the matching primitive
 * setters under the same three keys, so the key names must agree on both sides. ListMapper and the
 * list helpers loop over these two methods, and toList returns an unmodifiable list.
 */
package com.misalia.shared.model.configuration;

import com.dralanor.scratch.ScratchConfiguration;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonDocument;

import java.util.List;

public class NoticeProcessorContextMapper extends AbstractBodyMapper<NoticeProcessorContext> {
	public static class ListMapper extends AbstractBodyMapper<List<NoticeProcessorContext>> {

		@Override
		public List<NoticeProcessorContext> mapObject(JsonDocument jsonDocument) {
			return toList(jsonDocument.getArray());
		}

		@Override
		public String objectToString(List<NoticeProcessorContext> object) {
			return fromList(object).toString();
		}
	}

	public static com.dralanor.scratch.json.JsonArray fromList(final java.util.List<NoticeProcessorContext> list){
		if(list == null){
			return null;
		}
		// Each element gets a fresh JSON object from the one-argument fromObject. A null element
		// turns into null passed to addObject.
		com.dralanor.scratch.json.MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
		for(NoticeProcessorContext object : list ){
			jsonArray.addObject(fromObject(object));
		}
		return jsonArray;
	}

	public static com.dralanor.scratch.json.JsonObject fromObject(final NoticeProcessorContext object){
		return fromObject(object, ScratchConfiguration.getJsonFactory().create());
	}
	
	public static java.util.List<NoticeProcessorContext> toList(final com.dralanor.scratch.json.JsonArray jsonArray){
		if(jsonArray == null){
			return null;
		}
		java.util.List<NoticeProcessorContext> list = new java.util.ArrayList<>();
		for(int i = 0;i <jsonArray.size(); i++){
			com.dralanor.scratch.json.JsonObject jsonObject = jsonArray.getObject(i);
			NoticeProcessorContext object = toObject(jsonObject);
			list.add(object);
		}
		// The list is read-only. A null array slot becomes a null context, because toObject
		// returns null for a null object.
		return java.util.Collections.unmodifiableList(list);
	}

	public static NoticeProcessorContext toObject(final com.dralanor.scratch.json.JsonObject jsonObject){
		if(jsonObject == null){
			return null;
		}
		NoticeProcessorContextImpl impl = new NoticeProcessorContextImpl();
		// The three keys here must match those written in fromObject exactly, or the values won't
		// survive a round trip.
		impl.setDontAskAgain(jsonObject.getBooleanValue("dontAskAgain"));
		impl.setLastTimeLauched(jsonObject.getIntValue("lastTimeLauched"));
		impl.setTimesLauched(jsonObject.getIntValue("timesLauched"));
		return impl;
	}

	@Override
	public com.misalia.shared.model.configuration.NoticeProcessorContext mapObject(com.dralanor.scratch.json.JsonDocument jsonDocument){
		com.dralanor.scratch.json.JsonObject jsonObject = jsonDocument.getObject();
		return toObject(jsonObject);
	}

	@Override
    public String objectToString(final com.misalia.shared.model.configuration.NoticeProcessorContext object){
    	// Builds a fresh JSON object on each call through the one-argument fromObject.
    	return fromObject(object).toString();
    }
    
	/**
	 * Writes into and returns the supplied object. Validate.notNull runs before the null check, so it runs
	 * for a null context too.
	 */
	public static com.dralanor.scratch.json.JsonObject fromObject(final com.misalia.shared.model.configuration.NoticeProcessorContext object, com.dralanor.scratch.json.MutableJsonObject mutableJsonObject){
		com.dralanor.scratch.core.Validate.notNull(mutableJsonObject);
		if(object == null){
			return null;
		}
		mutableJsonObject.setBooleanValue("dontAskAgain", object.dontAskAgain());
		mutableJsonObject.setIntValue("lastTimeLauched", object.lastTimeLauched());
		mutableJsonObject.setIntValue("timesLauched", object.timesLauched());
		return mutableJsonObject;
	}
}
