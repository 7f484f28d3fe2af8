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

public class GoogleAdsAttributionMapper extends e_2<GoogleAdsAttribution>{
	
	
	@Override 
	public GoogleAdsAttribution mapObject(f_2 document) {
		return toObject(document.a());
	}
	
	@Override
	public String objectToString(GoogleAdsAttribution object){
		return fromObject(object).toString();
	}

	/**
	 * A null list maps to null. Elements go through fromObject one by one, in list order.
	 */
	public static a fromList(List<GoogleAdsAttribution> list) {
		if (list == null)
			return null;
		
		g_2 jsonArray = com.dralanor.scratch.a.e().a();
		for (GoogleAdsAttribution object : list) {
			jsonArray.b(fromObject(object));		}
		return jsonArray;
	}

	public static c_2 fromObject(GoogleAdsAttribution object) {
		return fromObject(object, com.dralanor.scratch.a.e().b());
	}

	/**
	 * Null in gives null out. The result is unmodifiable, so callers cannot add to or remove from
	 * it.
	 */
	public static List<GoogleAdsAttribution> toList(a jsonArray) {
		if (jsonArray == null) 
			return null;
		
		List<GoogleAdsAttribution> result = new ArrayList<GoogleAdsAttribution>();
		for (int i = 0; i < jsonArray.size(); i++) {
			GoogleAdsAttribution object = toObject(jsonArray.a(i));
			result.add(object);
		};
		return Collections.unmodifiableList(result);
	}

	/**
	 * These keys must match the ones fromObject writes. The timestamps and the flag land in
	 * primitive fields, so they can never be null here.
	 */
	public static GoogleAdsAttribution toObject(c_2 jsonObject) {
		if (jsonObject == null) 
			return null;
		
		GoogleAdsAttributionImpl object = new GoogleAdsAttributionImpl();
		object.setInstallReferrer(jsonObject.p("installReferrer"));
		object.setReferrerClickTimestampSeconds(jsonObject.j("referrerClickTimestampSeconds"));
		object.setInstallBeginTimestampSeconds(jsonObject.j("installBeginTimestampSeconds"));
		object.setGooglePlayInstantParam(jsonObject.i("googlePlayInstantParam"));
		object.setReferrerClickTimestampServerSeconds(jsonObject.j("referrerClickTimestampServerSeconds"));
		object.setInstallBeginTimestampServerSeconds(jsonObject.j("installBeginTimestampServerSeconds"));
		object.setInstallVersion(jsonObject.p("installVersion"));
		return object;
	}

	/**
	 * Only the two String fields can be written as null. The timestamps and the flag are always
	 * written as primitive values.
	 */
	public static c_2 fromObject(GoogleAdsAttribution object, h_2 jsonObject) {
		// This runs before the null check, so it runs on the target even when object is null.
		l_2.e(jsonObject);
		
		if (object == null) {
			return null;
		}
		jsonObject.t("installReferrer", object.installReferrer());
		jsonObject.a("referrerClickTimestampSeconds", object.referrerClickTimestampSeconds());
		jsonObject.a("installBeginTimestampSeconds", object.installBeginTimestampSeconds());
		jsonObject.o("googlePlayInstantParam", object.googlePlayInstantParam());
		jsonObject.a("referrerClickTimestampServerSeconds", object.referrerClickTimestampServerSeconds());
		jsonObject.a("installBeginTimestampServerSeconds", object.installBeginTimestampServerSeconds());
		jsonObject.t("installVersion", object.installVersion());
				
		return jsonObject;
	}
	
	public static class ListMapper extends e_2<List<GoogleAdsAttribution>> {
		@Override
		public List<GoogleAdsAttribution> mapObject(f_2 document) {
			return toList(document.b());
		}
		
		@Override
		public String objectToString(List<GoogleAdsAttribution> object) {
			return fromList(object).toString();
		}
	}
}
