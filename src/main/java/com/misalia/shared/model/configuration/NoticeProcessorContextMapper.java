package com.misalia.shared.model.configuration;

import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.f_2;

import java.util.List;

/**
 * The keys dontAskAgain, lastTimeLauched and timesLauched must be spelled identically in toObject
 * and fromObject, or the value is lost on a round trip.
 */
public class NoticeProcessorContextMapper extends e_2<NoticeProcessorContext> {
	public static class ListMapper extends e_2<List<NoticeProcessorContext>> {

		@Override
		public List<NoticeProcessorContext> mapObject(f_2 jsonDocument) {
			return toList(jsonDocument.b());
		}

		@Override
		public String objectToString(List<NoticeProcessorContext> object) {
			return fromList(object).toString();
		}
	}

	public static com.dralanor.scratch.c.u.a fromList(final java.util.List<NoticeProcessorContext> list){
		if(list == null){
			return null;
		}
		com.dralanor.scratch.c.u.g_2 jsonArray = com.dralanor.scratch.a.e().a();
		for(NoticeProcessorContext object : list ){
			jsonArray.b(fromObject(object));
		}
		return jsonArray;
	}

	public static com.dralanor.scratch.c.u.c_2 fromObject(final NoticeProcessorContext object){
		return fromObject(object, com.dralanor.scratch.a.e().b());
	}
	
	/**
	 * A null array gives null, not an empty list. The result is unmodifiable, and null elements
	 * stay as null entries.
	 */
	public static java.util.List<NoticeProcessorContext> toList(final com.dralanor.scratch.c.u.a jsonArray){
		if(jsonArray == null){
			return null;
		}
		java.util.List<NoticeProcessorContext> list = new java.util.ArrayList<>();
		for(int i = 0;i <jsonArray.size(); i++){
			com.dralanor.scratch.c.u.c_2 jsonObject = jsonArray.a(i);
			NoticeProcessorContext object = toObject(jsonObject);
			list.add(object);
		}
		return java.util.Collections.unmodifiableList(list);
	}

	public static NoticeProcessorContext toObject(final com.dralanor.scratch.c.u.c_2 jsonObject){
		if(jsonObject == null){
			return null;
		}
		// Fills the Impl through setters rather than its Builder.
		NoticeProcessorContextImpl impl = new NoticeProcessorContextImpl();
		impl.setDontAskAgain(jsonObject.i("dontAskAgain"));
		impl.setLastTimeLauched(jsonObject.x("lastTimeLauched"));
		impl.setTimesLauched(jsonObject.x("timesLauched"));
		return impl;
	}

	@Override
	public com.misalia.shared.model.configuration.NoticeProcessorContext mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument){
		com.dralanor.scratch.c.u.c_2 jsonObject = jsonDocument.a();
		return toObject(jsonObject);
	}

	@Override
    public String objectToString(final com.misalia.shared.model.configuration.NoticeProcessorContext object){
    	// Throws NullPointerException for a null context, because fromObject returns null for it.
    	return fromObject(object).toString();
    }
    
	/**
	 * Writes into and returns the supplied object. l_2.e runs before the null check, so it runs
	 * for a null context too.
	 */
	public static com.dralanor.scratch.c.u.c_2 fromObject(final com.misalia.shared.model.configuration.NoticeProcessorContext object, com.dralanor.scratch.c.u.h_2 mutableJsonObject){
		com.dralanor.scratch.c.l_2.e(mutableJsonObject);
		if(object == null){
			return null;
		}
		mutableJsonObject.o("dontAskAgain", object.dontAskAgain());
		mutableJsonObject.s("lastTimeLauched", object.lastTimeLauched());
		mutableJsonObject.s("timesLauched", object.timesLauched());
		return mutableJsonObject;
	}
}
