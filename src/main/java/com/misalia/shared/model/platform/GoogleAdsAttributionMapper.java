/*
 * Converts GoogleAdsAttribution to and from the scratch JSON model, one key per field named after
 * its accessor. Strings use getString and setString, the four timestamps use the long value
 * accessors and the flag the boolean ones, so the JSON keys must stay in step between toObject and
 * fromObject. The body-mapper overrides and ListMapper delegate to the static helpers.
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

public class GoogleAdsAttributionMapper extends AbstractBodyMapper<GoogleAdsAttribution>{
	
	
	@Override 
	public GoogleAdsAttribution mapObject(JsonDocument document) {
		return toObject(document.getObject());
	}
	
	@Override
	public String objectToString(GoogleAdsAttribution object){
		return fromObject(object).toString();
	}

	public static JsonArray fromList(List<GoogleAdsAttribution> list) {
		// A null list gives null; each element goes through the single-object fromObject, which
		// asks for its own target.
		if (list == null)
			return null;
		
		MutableJsonArray jsonArray = ScratchConfiguration.getJsonFactory().create2();
		for (GoogleAdsAttribution object : list) {
			jsonArray.addObject(fromObject(object));		}
		return jsonArray;
	}

	public static JsonObject fromObject(GoogleAdsAttribution object) {
		// Asks the configured JSON factory for a target object on each call and fills it.
		return fromObject(object, ScratchConfiguration.getJsonFactory().create());
	}

	public static List<GoogleAdsAttribution> toList(JsonArray jsonArray) {
		// A null array gives null; otherwise the result is an unmodifiable list in array order.
		if (jsonArray == null) 
			return null;
		
		List<GoogleAdsAttribution> result = new ArrayList<GoogleAdsAttribution>();
		for (int i = 0; i < jsonArray.size(); i++) {
			GoogleAdsAttribution object = toObject(jsonArray.getObject(i));
			result.add(object);
		};
		return Collections.unmodifiableList(result);
	}

	public static GoogleAdsAttribution toObject(JsonObject jsonObject) {
		if (jsonObject == null) 
			return null;
		
		// Reading always yields GoogleAdsAttributionImpl, so mapped values compare with each other
		// under its exact-class equals.
		GoogleAdsAttributionImpl object = new GoogleAdsAttributionImpl();
		object.setInstallReferrer(jsonObject.getString("installReferrer"));
		object.setReferrerClickTimestampSeconds(jsonObject.getLongValue("referrerClickTimestampSeconds"));
		object.setInstallBeginTimestampSeconds(jsonObject.getLongValue("installBeginTimestampSeconds"));
		object.setGooglePlayInstantParam(jsonObject.getBooleanValue("googlePlayInstantParam"));
		object.setReferrerClickTimestampServerSeconds(jsonObject.getLongValue("referrerClickTimestampServerSeconds"));
		object.setInstallBeginTimestampServerSeconds(jsonObject.getLongValue("installBeginTimestampServerSeconds"));
		object.setInstallVersion(jsonObject.getString("installVersion"));
		return object;
	}

	public static JsonObject fromObject(GoogleAdsAttribution object, MutableJsonObject jsonObject) {
		// The target is checked even when object is null, in which case nothing is written and
		// null is returned instead of the target.
		Validate.notNull(jsonObject);
		
		if (object == null) {
			return null;
		}
		jsonObject.setString("installReferrer", object.installReferrer());
		// Timestamps and the flag come from primitives, so they are always written, as 0 or false
		// when never set.
		jsonObject.setLongValue("referrerClickTimestampSeconds", object.referrerClickTimestampSeconds());
		jsonObject.setLongValue("installBeginTimestampSeconds", object.installBeginTimestampSeconds());
		jsonObject.setBooleanValue("googlePlayInstantParam", object.googlePlayInstantParam());
		jsonObject.setLongValue("referrerClickTimestampServerSeconds", object.referrerClickTimestampServerSeconds());
		jsonObject.setLongValue("installBeginTimestampServerSeconds", object.installBeginTimestampServerSeconds());
		jsonObject.setString("installVersion", object.installVersion());
				
		return jsonObject;
	}
	
	public static class ListMapper extends AbstractBodyMapper<List<GoogleAdsAttribution>> {
		@Override
		public List<GoogleAdsAttribution> mapObject(JsonDocument document) {
			return toList(document.getArray());
		}
		
		@Override
		public String objectToString(List<GoogleAdsAttribution> object) {
			return fromList(object).toString();
		}
	}
}
