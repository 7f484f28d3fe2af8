package com.misalia.shared.model.configuration;

import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.f_2;

import java.util.List;

/**
 * Converts MusicServiceTabs to and from JSON. The keys read in toObject must match the keys
 * written in fromObject, or a round trip drops that field.
 */
public class MusicServiceTabsMapper extends e_2<MusicServiceTabs> {
	public static class ListMapper extends e_2<List<MusicServiceTabs>> {

		@Override
		public List<MusicServiceTabs> mapObject(f_2 jsonDocument) {
			return toList(jsonDocument.b());
		}

		@Override
		public String objectToString(List<MusicServiceTabs> object) {
			// fromList returns null for a null list, so toString then throws NullPointerException.
			// Callers must pass a list.
			return fromList(object).toString();
		}
	}

	public static com.dralanor.scratch.c.u.a fromList(final java.util.List<MusicServiceTabs> list){
		if(list == null){
			return null;
		}
		com.dralanor.scratch.c.u.g_2 jsonArray = com.dralanor.scratch.a.e().a();
		for(MusicServiceTabs object : list ){
			jsonArray.b(fromObject(object));
		}
		return jsonArray;
	}

	public static com.dralanor.scratch.c.u.c_2 fromObject(final MusicServiceTabs object){
		return fromObject(object, com.dralanor.scratch.a.e().b());
	}
	
	/**
	 * A null array gives null, not an empty list. The result is unmodifiable, and a null element
	 * becomes a null entry at its index.
	 */
	public static java.util.List<MusicServiceTabs> toList(final com.dralanor.scratch.c.u.a jsonArray){
		if(jsonArray == null){
			return null;
		}
		java.util.List<MusicServiceTabs> list = new java.util.ArrayList<>();
		for(int i = 0;i <jsonArray.size(); i++){
			com.dralanor.scratch.c.u.c_2 jsonObject = jsonArray.a(i);
			MusicServiceTabs object = toObject(jsonObject);
			list.add(object);
		}
		return java.util.Collections.unmodifiableList(list);
	}

	public static MusicServiceTabs toObject(final com.dralanor.scratch.c.u.c_2 jsonObject){
		if(jsonObject == null){
			return null;
		}
		MusicServiceTabsImpl impl = new MusicServiceTabsImpl();
		impl.setContextKey(jsonObject.p("contextKey"));
		// The stored text is matched against the enum values, and fromObject writes it with
		// name(). Renaming a constant of MusicService.Type or ServicePlan stops already stored
		// data from mapping back.
		impl.setMusicServiceType(com.dralanor.scratch.c.f_2.a(com.misalia.shared.model.music.MusicService.Type.values(), jsonObject.y("musicServiceType")));
		impl.setServicePlan(com.dralanor.scratch.c.f_2.a(com.misalia.shared.model.ServicePlan.values(), jsonObject.y("servicePlan")));
		impl.setTabs(com.misalia.shared.model.configuration.MusicServiceTabMapper.toList(jsonObject.f("tabs")));
		return impl;
	}

	@Override
	public com.misalia.shared.model.configuration.MusicServiceTabs mapObject(com.dralanor.scratch.c.u.f_2 jsonDocument){
		com.dralanor.scratch.c.u.c_2 jsonObject = jsonDocument.a();
		return toObject(jsonObject);
	}

	@Override
    public String objectToString(final com.misalia.shared.model.configuration.MusicServiceTabs object){
    	return fromObject(object).toString();
    }
    
	/**
	 * Fills and returns the supplied object itself. The l_2.e call runs before the null check, so
	 * it runs even when object is null and null is returned.
	 */
	public static com.dralanor.scratch.c.u.c_2 fromObject(final com.misalia.shared.model.configuration.MusicServiceTabs object, com.dralanor.scratch.c.u.h_2 mutableJsonObject){
		com.dralanor.scratch.c.l_2.e(mutableJsonObject);
		if(object == null){
			return null;
		}
		mutableJsonObject.t("contextKey", object.contextKey());
		mutableJsonObject.t("musicServiceType", object.musicServiceType() != null ? object.musicServiceType().name() : null);
		mutableJsonObject.t("servicePlan", object.servicePlan() != null ? object.servicePlan().name() : null);
		mutableJsonObject.m("tabs", com.misalia.shared.model.configuration.MusicServiceTabMapper.fromList(object.tabs()));
		return mutableJsonObject;
	}
}
