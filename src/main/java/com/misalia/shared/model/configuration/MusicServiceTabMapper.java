package com.misalia.shared.model.configuration;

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

/**
 * Maps MusicServiceTab to and from JSON. The keys in toObject and fromObject must stay identical
 * so that a tab survives a round trip.
 */
public class MusicServiceTabMapper extends e_2<MusicServiceTab> {
	public static a fromList(List<MusicServiceTab> items) {
		if (items == null) {
			return null;
		}

		g_2 array = com.dralanor.scratch.a.e().a();
		for (MusicServiceTab item : items) {
			array.b(fromObject(item));
		}

		return array;
	}

	public static c_2 fromObject(MusicServiceTab item) {
		return fromObject(item, com.dralanor.scratch.a.e().b());
	}

	public static List<MusicServiceTab> toList(a items) {
		if (items == null) {
			return null;
		}

		List<MusicServiceTab> list = new ArrayList<MusicServiceTab>();
		for (int i = 0; i < items.size(); i++) {
			list.add(toObject(items.a(i)));
		}

		// The result is unmodifiable. A null array yields null, not an empty list.
		return Collections.unmodifiableList(list);
	}

	public static MusicServiceTab toObject(c_2 item) {
		if (item == null) {
			return null;
		}

		MusicServiceTabImpl instance = new MusicServiceTabImpl();

		instance.setId(item.p("id"));
		instance.setStringKey(item.p("stringKey"));
		instance.setFilterWithTab(item.i("filterWithTab"));
		instance.setFilterWithParent(item.i("filterWithParent"));
		instance.setRequiresOnDemand(item.i("requiresOnDemand"));

		return instance;
	}

	@Override
	public MusicServiceTab mapObject(f_2 document) {
		return toObject(document.a());
	}

	@Override
	public String objectToString(MusicServiceTab object) {
		return fromObject(object).toString();
	}

	public static c_2 fromObject(MusicServiceTab instance, h_2 item) {
		// This runs before the null check on instance, so it applies to item even when nothing is
		// written into it.
		l_2.e(item);
		if (instance == null) {
			return null;
		}

		item.t("id", instance.id());
		item.t("stringKey", instance.stringKey());
		item.o("filterWithTab", instance.filterWithTab());
		item.o("filterWithParent", instance.filterWithParent());
		item.o("requiresOnDemand", instance.requiresOnDemand());

		return item;
	}

	public static class ListMapper extends e_2<List<MusicServiceTab>> {
		@Override
		public List<MusicServiceTab> mapObject(f_2 document) {
			return toList(document.b());
		}

		@Override
		public String objectToString(List<MusicServiceTab> object) {
			return fromList(object).toString();
		}
	}
}
