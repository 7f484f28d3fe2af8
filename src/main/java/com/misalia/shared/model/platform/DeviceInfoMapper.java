/*
 * Converts DeviceInfo to and from the scratch JSON model field by field, using the keys brandName,
 * marketingName, modelName and osVersion. The instance methods plug into AbstractBodyMapper for
 * single-object bodies, ListMapper does the same for array bodies, and both delegate to the static
 * helpers, which can also be called directly. Reading always produces a DeviceInfoImpl.
 */
package com.misalia.shared.model.platform;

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

public class DeviceInfoMapper extends AbstractBodyMapper<DeviceInfo>{
	
	
	@Override 
	public DeviceInfo mapObject(JsonDocument document) {
		return toObject(document.getObject());
	}
	
	@Override
	public String objectToString(DeviceInfo object){
		return fromObject(object).toString();
	}

	public static JsonArray fromList(List<DeviceInfo> list) {
		// A null list maps to null, not to an empty array.
		if (list == null)
			return null;
		
		MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
		for (DeviceInfo object : list) {
			jsonArray.addObject(fromObject(object));		}
		return jsonArray;
	}

	public static JsonObject fromObject(DeviceInfo object) {
		return fromObject(object, ScratchConfiguration.getJsonFactory().create());
	}

	public static List<DeviceInfo> toList(JsonArray jsonArray) {
		// Null in, null out; an element that getObject yields as null becomes a null entry,
		// because toObject returns null for it.
		if (jsonArray == null) 
			return null;
		
		List<DeviceInfo> result = new ArrayList<DeviceInfo>();
		for (int i = 0; i < jsonArray.size(); i++) {
			DeviceInfo object = toObject(jsonArray.getObject(i));
			result.add(object);
		};
		// Callers get a read-only view, so add or remove on the result throws
		// UnsupportedOperationException.
		return Collections.unmodifiableList(result);
	}

	public static DeviceInfo toObject(JsonObject jsonObject) {
		if (jsonObject == null) 
			return null;
		
		DeviceInfoImpl object = new DeviceInfoImpl();
		object.setBrandName(jsonObject.getString("brandName"));
		object.setMarketingName(jsonObject.getString("marketingName"));
		object.setModelName(jsonObject.getString("modelName"));
		object.setOsVersion(jsonObject.getString("osVersion"));
		return object;
	}

	public static JsonObject fromObject(DeviceInfo object, MutableJsonObject jsonObject) {
		// The target is validated before the null check on object, so validation runs even when
		// there is nothing to write.
		Validate.notNull(jsonObject);
		
		if (object == null) {
			return null;
		}
		jsonObject.setString("brandName", object.brandName());
		jsonObject.setString("marketingName", object.marketingName());
		jsonObject.setString("modelName", object.modelName());
		jsonObject.setString("osVersion", object.osVersion());
				
		return jsonObject;
	}
	
	public static class ListMapper extends AbstractBodyMapper<List<DeviceInfo>> {
		@Override
		public List<DeviceInfo> mapObject(JsonDocument document) {
			return toList(document.getArray());
		}
		
		@Override
		public String objectToString(List<DeviceInfo> object) {
			return fromList(object).toString();
		}
	}
}
