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
 * Converts DorneRaReferenceScoreWeights to and from JSON. The five keys written in fromObject
 * must match the five read in toObject, or a round trip loses fields.
 */
public class DorneRaReferenceScoreWeightsMapper extends e_2<DorneRaReferenceScoreWeights> {
	public static a fromList(List<DorneRaReferenceScoreWeights> items) {
		// A null list maps to null, not to an empty array, so callers can tell an absent value
		// from an empty one.
		if (items == null) {
			return null;
		}

		g_2 array = com.dralanor.scratch.a.e().a();
		for (DorneRaReferenceScoreWeights item : items) {
			array.b(fromObject(item));
		}

		return array;
	}

	public static c_2 fromObject(DorneRaReferenceScoreWeights item) {
		return fromObject(item, com.dralanor.scratch.a.e().b());
	}

	public static List<DorneRaReferenceScoreWeights> toList(a items) {
		if (items == null) {
			return null;
		}

		List<DorneRaReferenceScoreWeights> list = new ArrayList<DorneRaReferenceScoreWeights>();
		for (int i = 0; i < items.size(); i++) {
			list.add(toObject(items.a(i)));
		}

		// The returned list is unmodifiable, so callers that need to edit it must copy it first.
		return Collections.unmodifiableList(list);
	}

	public static DorneRaReferenceScoreWeights toObject(c_2 item) {
		if (item == null) {
			return null;
		}

		DorneRaReferenceScoreWeightsImpl instance = new DorneRaReferenceScoreWeightsImpl();

		instance.setIosBias(item.j("iosBias"));
		instance.setOffsetMax(item.j("offsetMax"));
		instance.setSourceAmpWeight(item.j("sourceAmpWeight"));
		instance.setSourceAsrtWeight(item.j("sourceAsrtWeight"));
		instance.setSourceRtWeight(item.j("sourceRtWeight"));

		return instance;
	}

	@Override
	public DorneRaReferenceScoreWeights mapObject(f_2 document) {
		return toObject(document.a());
	}

	@Override
	public String objectToString(DorneRaReferenceScoreWeights object) {
		return fromObject(object).toString();
	}

	public static c_2 fromObject(DorneRaReferenceScoreWeights instance, h_2 item) {
		// This runs before the null check on instance, so it applies to item even when nothing is
		// written into it.
		l_2.e(item);
		if (instance == null) {
			return null;
		}

		item.a("iosBias", instance.iosBias());
		item.a("offsetMax", instance.offsetMax());
		item.a("sourceAmpWeight", instance.sourceAmpWeight());
		item.a("sourceAsrtWeight", instance.sourceAsrtWeight());
		item.a("sourceRtWeight", instance.sourceRtWeight());

		return item;
	}

	public static class ListMapper extends e_2<List<DorneRaReferenceScoreWeights>> {
		@Override
		public List<DorneRaReferenceScoreWeights> mapObject(f_2 document) {
			return toList(document.b());
		}

		@Override
		public String objectToString(List<DorneRaReferenceScoreWeights> object) {
			return fromList(object).toString();
		}
	}
}
