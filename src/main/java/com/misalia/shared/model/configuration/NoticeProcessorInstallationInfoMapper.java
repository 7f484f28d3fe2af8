package com.misalia.shared.model.configuration;

import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.f_2;

import java.util.List;

public class NoticeProcessorInstallationInfoMapper extends e_2<NoticeProcessorInstallationInfo> {
	public static class ListMapper extends e_2<List<NoticeProcessorInstallationInfo>> {

		@Override
		public List<NoticeProcessorInstallationInfo> mapObject(f_2 jsonDocument) {
			return toList(jsonDocument.b());
		}

		@Override
		public String objectToString(List<NoticeProcessorInstallationInfo> object) {
			return fromList(object).toString();
		}
	}

	public static com.dralanor.scratch.c.u.a fromList(final java.util.List<NoticeProcessorInstallationInfo> list){
		if(list == null){
			return null;
		}
		com.dralanor.scratch.c.u.g_2 jsonArray = com.dralanor.scratch.a.e().a();
		for(NoticeProcessorInstallationInfo object : list ){
			jsonArray.b(fromObject(object));
		}
		return jsonArray;
	}

	public static com.dralanor.scratch.c.u.c_2 fromObject(final NoticeProcessorInstallationInfo object){
		return fromObject(object, com.dralanor.scratch.a.e().b());
	}
	
	/**
	 * A null array gives null. The result is unmodifiable, and null elements stay as null entries.
	 */
	public static java.util.List<NoticeProcessorInstallationInfo> toList(final com.dralanor.scratch.c.u.a jsonArray){
		if(jsonArray == null){
			return null;
		}
		java.util.List<NoticeProcessorInstallationInfo> list = new java.util.ArrayList<>();
		for(int i = 0;i <jsonArray.size(); i++){
			com.dralanor.scratch.c.u.c_2 jsonObject = jsonArray.a(i);
			NoticeProcessorInstallationInfo object = toObject(jsonObject);
			list.add(object);
		}
		return java.util.Collections.unmodifiableList(list);
	}

	/**
	 * The date is read with c and written with v under the same key, installDate. Changing either
	 * key loses the date on a round trip.
	 */
	public static NoticeProcessorInstallationInfo toObject(final com.dralanor.scratch.c.u.c_2 jsonObject){
		if(jsonObject == null){
			return null;
		}
		NoticeProcessorInstallationInfoImpl impl = new NoticeProcessorInstallationInfoImpl();
		impl.setAppLaunches(jsonObject.x("appLaunches"));
		impl.setInstallDate(jsonObject.c("installDate"));
		return impl;
	}

	@Override
	public com.misalia.shared.model.configuration.NoticeProcessorInstallationInfo mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument){
		com.dralanor.scratch.c.u.c_2 jsonObject = jsonDocument.a();
		return toObject(jsonObject);
	}

	@Override
    public String objectToString(final com.misalia.shared.model.configuration.NoticeProcessorInstallationInfo object){
    	// Throws NullPointerException for a null info, because fromObject returns null for it.
    	return fromObject(object).toString();
    }
    
	/**
	 * Fills and returns the supplied object. l_2.e runs before the null check.
	 */
	public static com.dralanor.scratch.c.u.c_2 fromObject(final com.misalia.shared.model.configuration.NoticeProcessorInstallationInfo object, com.dralanor.scratch.c.u.h_2 mutableJsonObject){
		com.dralanor.scratch.c.l_2.e(mutableJsonObject);
		if(object == null){
			return null;
		}
		mutableJsonObject.s("appLaunches", object.appLaunches());
		mutableJsonObject.v("installDate", object.installDate());
		return mutableJsonObject;
	}
}
