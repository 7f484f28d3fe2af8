/*
 * Converts DorneRaReferenceScoreWeights values between JSON and model objects through static
 * methods; the AbstractBodyMapper overrides and the nested ListMapper only delegate to them. A
 * single object goes through toObject, which fills a new DorneRaReferenceScoreWeightsImpl from
 * five long values, or through fromObject, which writes those values into a JSON object. Lists
 * pass element by element through the same two methods. A null input at list or object level
 * returns null instead of an empty result.
 */
package com.misalia.shared.model.configuration;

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

/**
 * Converts DorneRaReferenceScoreWeights to and from JSON. The five keys written in fromObject
 * must match the five read in toObject, or a round trip loses fields.
 */
public class DorneRaReferenceScoreWeightsMapper extends AbstractBodyMapper<DorneRaReferenceScoreWeights> {
	/**
	 * A null list gives null, not an empty array, and element order is kept.
	 */
	public static JsonArray fromList(List<DorneRaReferenceScoreWeights> items) {
		if (items == null) {
			return null;
		}

		MutableJsonArray array = ScratchConfiguration.getJsonFactory().create2();
		for (DorneRaReferenceScoreWeights item : items) {
			array.addObject(fromObject(item));
		}

		return array;
	}

	public static JsonObject fromObject(DorneRaReferenceScoreWeights item) {
		return fromObject(item, ScratchConfiguration.getJsonFactory().create());
	}

	/**
	 * An empty array yields an empty list, and the result is wrapped unmodifiable, so a caller
	 * that adds or removes gets UnsupportedOperationException.
	 */
	public static List<DorneRaReferenceScoreWeights> toList(JsonArray items) {
		if (items == null) {
			return null;
		}

		List<DorneRaReferenceScoreWeights> list = new ArrayList<DorneRaReferenceScoreWeights>();
		for (int i = 0; i < items.size(); i++) {
			list.add(toObject(items.getObject(i)));
		}

		return Collections.unmodifiableList(list);
	}

	public static DorneRaReferenceScoreWeights toObject(JsonObject item) {
		if (item == null) {
			return null;
		}

		// Each field is read with getLongValue, so a JSON value of 3 under iosBias makes iosBias()
		// return 3.
		DorneRaReferenceScoreWeightsImpl instance = new DorneRaReferenceScoreWeightsImpl();

		instance.setIosBias(item.getLongValue("iosBias"));
		instance.setOffsetMax(item.getLongValue("offsetMax"));
		instance.setSourceAmpWeight(item.getLongValue("sourceAmpWeight"));
		instance.setSourceAsrtWeight(item.getLongValue("sourceAsrtWeight"));
		instance.setSourceRtWeight(item.getLongValue("sourceRtWeight"));

		return instance;
	}

	@Override
	public DorneRaReferenceScoreWeights mapObject(JsonDocument document) {
		return toObject(document.getObject());
	}

	@Override
	public String objectToString(DorneRaReferenceScoreWeights object) {
		return fromObject(object).toString();
	}

	/**
	 * Writes into the caller's item and returns that same object, so keys the caller already put
	 * there stay alongside the five written here.
	 */
	public static JsonObject fromObject(DorneRaReferenceScoreWeights instance, MutableJsonObject item) {
		// The item check runs before the instance check, so a null item reaches Validate.notNull
		// even when instance is null too.
		Validate.notNull(item);
		if (instance == null) {
			return null;
		}

		item.setLongValue("iosBias", instance.iosBias());
		item.setLongValue("offsetMax", instance.offsetMax());
		item.setLongValue("sourceAmpWeight", instance.sourceAmpWeight());
		item.setLongValue("sourceAsrtWeight", instance.sourceAsrtWeight());
		item.setLongValue("sourceRtWeight", instance.sourceRtWeight());

		return item;
	}

	public static class ListMapper extends AbstractBodyMapper<List<DorneRaReferenceScoreWeights>> {
		@Override
		public List<DorneRaReferenceScoreWeights> mapObject(JsonDocument document) {
			return toList(document.getArray());
		}

		@Override
		public String objectToString(List<DorneRaReferenceScoreWeights> object) {
			return fromList(object).toString();
		}
	}
}
