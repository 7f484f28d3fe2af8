/*
 * Converts SortHint values to and from node objects with keys billingPackageId and toTop.
 * BillingPackageExperimentMapper uses toList and fromList for an experiment's sortHints array, and
 * ListMapper applies the same list conversion to an array at the root.
 */
package com.misalia.shared.model.configuration.experiments;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.mapping.ObjectMapper;
import com.dralanor.scratch.core.node.ArrayNode;
import com.dralanor.scratch.core.node.MutableArrayNode;
import com.dralanor.scratch.core.node.MutableObjectNode;
import com.dralanor.scratch.core.node.ObjectNode;
import com.dralanor.scratch.core.node.RootNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortHintMapper extends ObjectMapper<SortHint> {

	@Override
	public SortHint mapObject(RootNode wrapper) {
		return toObject(wrapper.getObject());
	}

	@Override
	public String objectToString(SortHint object) {
		return fromObject(object).toString();
	}

	/**
	 * A null node gives null; otherwise a new SortHintImpl is filled from the two keys.
	 */
	public static SortHint toObject(ObjectNode mapNode) {
		if (mapNode == null) {
			return null;
		}
		SortHintImpl object = new SortHintImpl();
		object.setBillingPackageId(mapNode.getString("billingPackageId"));
		object.setToTop(mapNode.getBoolean("toTop"));
		return object;
	}

	/**
	 * A null array gives null, not an empty list; elements are mapped in index order and the list
	 * is returned unmodifiable.
	 */
	public static List<SortHint> toList(ArrayNode arrayNode) {
		if (arrayNode == null) {
			return null;
		}
		List<SortHint> objectList = new ArrayList<SortHint>();
		for (int i = 0; i < arrayNode.size(); i++) {
			objectList.add(toObject(arrayNode.getObject(i)));
		}
		return Collections.unmodifiableList(objectList);
	}

	public static ObjectNode fromObject(SortHint object) {
		return fromObject(object, com.dralanor.scratch.NodeFactories.getInstance().createObjectNode());
	}

	/**
	 * The target node is validated before the null check on object; for a non-null hint both keys
	 * are written into that node, which is returned.
	 */
	public static ObjectNode fromObject(SortHint object, MutableObjectNode nodeFactory) {
		Validate.notNull(nodeFactory);
		if (object == null) {
			return null;
		}
		nodeFactory.put("billingPackageId", object.billingPackageId());
		nodeFactory.put("toTop", object.toTop());
		return nodeFactory;
	}

	/**
	 * Each hint becomes its own new node through fromObject, appended in list order.
	 */
	public static ArrayNode fromList(List<SortHint> objectList) {
		if (objectList == null) {
			return null;
		}
		MutableArrayNode arrayNodeStore = com.dralanor.scratch.NodeFactories.getInstance().createArrayNode();
		for (SortHint object : objectList) {
			arrayNodeStore.add(fromObject(object));
		}
		return arrayNodeStore;
	}

	public static class ListMapper extends ObjectMapper<List<SortHint>> {

		@Override
		public List<SortHint> mapObject(RootNode arrayWrapper) {
			return SortHintMapper.toList(arrayWrapper.getArray());
		}

		@Override
		public String objectToString(List<SortHint> objectList) {
			return SortHintMapper.fromList(objectList).toString();
		}

	}
}
