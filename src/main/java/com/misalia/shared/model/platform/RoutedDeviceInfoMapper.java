/*
 * Converts RoutedDeviceInfo to and from the scratch JSON model. name is a plain string, uuid and
 * reportedLatency go through shared Option serializers keyed by field name, and routeType is
 * stored as the enum constant's name and looked up again with EnumHelper over
 * AudioRouteType.values(). The instance overrides and ListMapper delegate to the static helpers,
 * which always read into a RoutedDeviceInfoImpl.
 */
package com.misalia.shared.model.platform;

import com.dralanor.scratch.ScratchConfiguration;
import com.misalia.shared.model.serializer.option.IntegerOptionSerializer;
import com.misalia.shared.model.serializer.option.StringOptionSerializer;
import com.dralanor.scratch.core.EnumHelper;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutedDeviceInfoMapper extends AbstractBodyMapper<RoutedDeviceInfo>{
	
	
	/**
	 * One serializer of each kind, held statically and shared by every call to the helpers.
	 */
	private static IntegerOptionSerializer integerOptionSerializer = new IntegerOptionSerializer();
	private static StringOptionSerializer stringOptionSerializer = new StringOptionSerializer();

	
	@Override 
	public RoutedDeviceInfo mapObject(com.dralanor.scratch.json.JsonDocument document) {
		return toObject(document.getObject());
	}
	
	@Override
	public String objectToString(RoutedDeviceInfo object){
		return fromObject(object).toString();
	}

	public static JsonArray fromList(List<RoutedDeviceInfo> list) {
		// A null list gives null; elements are converted one by one in order.
		if (list == null)
			return null;
		
		MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
		for (RoutedDeviceInfo object : list) {
			jsonArray.addObject(fromObject(object));		}
		return jsonArray;
	}

	public static JsonObject fromObject(RoutedDeviceInfo object) {
		return fromObject(object, ScratchConfiguration.getJsonFactory().create());
	}

	public static List<RoutedDeviceInfo> toList(JsonArray jsonArray) {
		// A null array gives null; the result is read-only and keeps array order.
		if (jsonArray == null) 
			return null;
		
		List<RoutedDeviceInfo> result = new ArrayList<RoutedDeviceInfo>();
		for (int i = 0; i < jsonArray.size(); i++) {
			RoutedDeviceInfo object = toObject(jsonArray.getObject(i));
			result.add(object);
		};
		return Collections.unmodifiableList(result);
	}

	public static RoutedDeviceInfo toObject(JsonObject jsonObject) {
		if (jsonObject == null) 
			return null;
		
		RoutedDeviceInfoImpl object = new RoutedDeviceInfoImpl();
		object.setName(jsonObject.getString("name"));
		// Option values are read through the serializers under the same keys fromObject writes
		// them with.
		object.setUuid(stringOptionSerializer.deserialize(jsonObject, "uuid"));
		object.setReportedLatency(integerOptionSerializer.deserialize(jsonObject, "reportedLatency"));
		// The key is read with getStringOrEmpty, not getString, and matched by constant name, the
		// counterpart of name() in fromObject, so a constant written out reads back as the same
		// constant.
		object.setRouteType(EnumHelper.fromName(AudioRouteType.values(), jsonObject.getStringOrEmpty("routeType")));
		return object;
	}

	public static JsonObject fromObject(RoutedDeviceInfo object, MutableJsonObject jsonObject) {
		// Validation of the target comes first, so it runs even when object is null.
		Validate.notNull(jsonObject);
		
		if (object == null) {
			return null;
		}
		jsonObject.setString("name", object.name());
		stringOptionSerializer.serialize(jsonObject, "uuid", object.uuid());
		integerOptionSerializer.serialize(jsonObject, "reportedLatency", object.reportedLatency());
		// A null routeType is written as a null string instead of calling name() on it.
		jsonObject.setString("routeType", object.routeType() != null ? object.routeType().name() : null);
				
		return jsonObject;
	}
	
	public static class ListMapper extends AbstractBodyMapper<List<RoutedDeviceInfo>> {
		@Override
		public List<RoutedDeviceInfo> mapObject(com.dralanor.scratch.json.JsonDocument document) {
			return toList(document.getArray());
		}
		
		@Override
		public String objectToString(List<RoutedDeviceInfo> object) {
			return fromList(object).toString();
		}
	}
}
