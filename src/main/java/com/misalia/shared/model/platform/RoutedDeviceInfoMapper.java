package com.misalia.shared.model.platform;

import com.misalia.shared.model.serializer.option.IntegerOptionSerializer;
import com.misalia.shared.model.serializer.option.StringOptionSerializer;
import com.dralanor.scratch.c.f_2;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutedDeviceInfoMapper extends e_2<RoutedDeviceInfo>{
	
	
	/**
	 * These are static, so one serializer pair is shared by every mapper instance and every call.
	 */
	private static IntegerOptionSerializer integerOptionSerializer = new IntegerOptionSerializer();
	private static StringOptionSerializer stringOptionSerializer = new StringOptionSerializer();

	
	@Override 
	public RoutedDeviceInfo mapObject(com.dralanor.scratch.c.u.f_2 document) {
		return toObject(document.a());
	}
	
	@Override
	public String objectToString(RoutedDeviceInfo object){
		return fromObject(object).toString();
	}

	/**
	 * A null list maps to null. Elements go through fromObject one by one, in list order.
	 */
	public static a fromList(List<RoutedDeviceInfo> list) {
		if (list == null)
			return null;
		
		g_2 jsonArray = com.dralanor.scratch.a.e().a();
		for (RoutedDeviceInfo object : list) {
			jsonArray.b(fromObject(object));		}
		return jsonArray;
	}

	public static c_2 fromObject(RoutedDeviceInfo object) {
		return fromObject(object, com.dralanor.scratch.a.e().b());
	}

	/**
	 * Null in gives null out. The result is unmodifiable, so callers cannot add to or remove from
	 * it.
	 */
	public static List<RoutedDeviceInfo> toList(a jsonArray) {
		if (jsonArray == null) 
			return null;
		
		List<RoutedDeviceInfo> result = new ArrayList<RoutedDeviceInfo>();
		for (int i = 0; i < jsonArray.size(); i++) {
			RoutedDeviceInfo object = toObject(jsonArray.a(i));
			result.add(object);
		};
		return Collections.unmodifiableList(result);
	}

	public static RoutedDeviceInfo toObject(c_2 jsonObject) {
		if (jsonObject == null) 
			return null;
		
		RoutedDeviceInfoImpl object = new RoutedDeviceInfoImpl();
		object.setName(jsonObject.p("name"));
		// uuid and reportedLatency go through the Option serializers under the same keys that
		// fromObject passes them, so both sides must change together.
		object.setUuid(stringOptionSerializer.deserialize(jsonObject, "uuid"));
		object.setReportedLatency(integerOptionSerializer.deserialize(jsonObject, "reportedLatency"));
		// This is the read side of the constant name written in fromObject. Renaming an
		// AudioRouteType constant stops older stored values from matching.
		object.setRouteType(f_2.a(AudioRouteType.values(), jsonObject.y("routeType")));
		return object;
	}

	public static c_2 fromObject(RoutedDeviceInfo object, h_2 jsonObject) {
		// This runs before the null check, so it runs on the target even when object is null.
		l_2.e(jsonObject);
		
		if (object == null) {
			return null;
		}
		jsonObject.t("name", object.name());
		stringOptionSerializer.serialize(jsonObject, "uuid", object.uuid());
		integerOptionSerializer.serialize(jsonObject, "reportedLatency", object.reportedLatency());
		// Stored by constant name, not ordinal, so reordering the constants is harmless. A null
		// routeType is written as null.
		jsonObject.t("routeType", object.routeType() != null ? object.routeType().name() : null);
				
		return jsonObject;
	}
	
	public static class ListMapper extends e_2<List<RoutedDeviceInfo>> {
		@Override
		public List<RoutedDeviceInfo> mapObject(com.dralanor.scratch.c.u.f_2 document) {
			return toList(document.b());
		}
		
		@Override
		public String objectToString(List<RoutedDeviceInfo> object) {
			return fromList(object).toString();
		}
	}
}
