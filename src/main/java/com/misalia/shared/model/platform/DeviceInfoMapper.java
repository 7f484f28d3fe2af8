package com.misalia.shared.model.platform;

import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceInfoMapper extends e_2<DeviceInfo>{
	
	
	@Override 
	public DeviceInfo mapObject(f_2 document) {
		return toObject(document.a());
	}
	
	@Override
	public String objectToString(DeviceInfo object){
		return fromObject(object).toString();
	}

	/**
	 * A null list maps to null. Elements go through fromObject one by one, in list order.
	 */
	public static a fromList(List<DeviceInfo> list) {
		if (list == null)
			return null;
		
		g_2 jsonArray = com.dralanor.scratch.a.e().a();
		for (DeviceInfo object : list) {
			jsonArray.b(fromObject(object));		}
		return jsonArray;
	}

	public static c_2 fromObject(DeviceInfo object) {
		return fromObject(object, com.dralanor.scratch.a.e().b());
	}

	/**
	 * Null in gives null out. The result is unmodifiable, so callers cannot add to or remove from
	 * it.
	 */
	public static List<DeviceInfo> toList(a jsonArray) {
		if (jsonArray == null) 
			return null;
		
		List<DeviceInfo> result = new ArrayList<DeviceInfo>();
		for (int i = 0; i < jsonArray.size(); i++) {
			DeviceInfo object = toObject(jsonArray.a(i));
			result.add(object);
		};
		return Collections.unmodifiableList(result);
	}

	/**
	 * These keys must match the ones fromObject writes, or that field is lost on a round trip.
	 */
	public static DeviceInfo toObject(c_2 jsonObject) {
		if (jsonObject == null) 
			return null;
		
		DeviceInfoImpl object = new DeviceInfoImpl();
		object.setBrandName(jsonObject.p("brandName"));
		object.setMarketingName(jsonObject.p("marketingName"));
		object.setModelName(jsonObject.p("modelName"));
		object.setOsVersion(jsonObject.p("osVersion"));
		return object;
	}

	public static c_2 fromObject(DeviceInfo object, h_2 jsonObject) {
		// This runs before the null check, so it runs on the target even when object is null.
		l_2.e(jsonObject);
		
		if (object == null) {
			return null;
		}
		jsonObject.t("brandName", object.brandName());
		jsonObject.t("marketingName", object.marketingName());
		jsonObject.t("modelName", object.modelName());
		jsonObject.t("osVersion", object.osVersion());
				
		return jsonObject;
	}
	
	public static class ListMapper extends e_2<List<DeviceInfo>> {
		@Override
		public List<DeviceInfo> mapObject(f_2 document) {
			return toList(document.b());
		}
		
		@Override
		public String objectToString(List<DeviceInfo> object) {
			return fromList(object).toString();
		}
	}
}
