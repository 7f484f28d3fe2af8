/*
 * Converts BillingPackageExperiment values to and from the node tree, reading and writing the keys
 * name, ratio, billingPackageStyles and sortHints. The nested lists go through
 * BillingPackageStyleMapper and SortHintMapper, so the node shape here must stay in step with
 * theirs. ListMapper applies the same conversion to an array of experiments at the root.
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

public class BillingPackageExperimentMapper extends ObjectMapper<BillingPackageExperiment> {

	@Override
	public BillingPackageExperiment mapObject(RootNode wrapper) {
		return toObject(wrapper.getObject());
	}

	@Override
	public String objectToString(BillingPackageExperiment object) {
		return fromObject(object).toString();
	}

	/**
	 * A null node gives null; otherwise a new BillingPackageExperimentImpl is filled from the four
	 * keys, and the nested arrays are handed to the style and sort hint mappers.
	 */
	public static BillingPackageExperiment toObject(ObjectNode mapNode) {
		if (mapNode == null) {
			return null;
		}
		BillingPackageExperimentImpl object = new BillingPackageExperimentImpl();
		object.setName(mapNode.getString("name"));
		object.setRatio(mapNode.getDouble("ratio"));
		object.setBillingPackageStyles(BillingPackageStyleMapper.toList(mapNode.getArray("billingPackageStyles")));
		object.setSortHints(SortHintMapper.toList(mapNode.getArray("sortHints")));
		return object;
	}

	/**
	 * A null array gives null rather than an empty list; otherwise elements are mapped in index
	 * order and the result is wrapped as unmodifiable, so callers cannot add or remove entries.
	 */
	public static List<BillingPackageExperiment> toList(ArrayNode arrayNode) {
		if (arrayNode == null) {
			return null;
		}
		List<BillingPackageExperiment> objectList = new ArrayList<BillingPackageExperiment>();
		for (int i = 0; i < arrayNode.size(); i++) {
			objectList.add(toObject(arrayNode.getObject(i)));
		}
		return Collections.unmodifiableList(objectList);
	}

	/**
	 * Writes into a fresh object node taken from the shared NodeFactories instance.
	 */
	public static ObjectNode fromObject(BillingPackageExperiment object) {
		return fromObject(object, com.dralanor.scratch.NodeFactories.getInstance().createObjectNode());
	}

	/**
	 * The target node is validated before the null check on object, so that validation runs even
	 * when object is null; a non-null object has its keys written into the same target node, which
	 * is returned.
	 */
	public static ObjectNode fromObject(BillingPackageExperiment object, MutableObjectNode nodeFactory) {
		Validate.notNull(nodeFactory);
		if (object == null) {
			return null;
		}
		nodeFactory.put("name", object.name());
		nodeFactory.put("ratio", object.ratio());
		nodeFactory.put("billingPackageStyles", BillingPackageStyleMapper.fromList(object.billingPackageStyles()));
		nodeFactory.put("sortHints", SortHintMapper.fromList(object.sortHints()));
		return nodeFactory;
	}

	/**
	 * Builds a new array node with one entry per list element, in list order.
	 */
	public static ArrayNode fromList(List<BillingPackageExperiment> objectList) {
		if (objectList == null) {
			return null;
		}
		MutableArrayNode arrayNodeStore = com.dralanor.scratch.NodeFactories.getInstance().createArrayNode();
		for (BillingPackageExperiment object : objectList) {
			arrayNodeStore.add(fromObject(object));
		}
		return arrayNodeStore;
	}

	public static class ListMapper extends ObjectMapper<List<BillingPackageExperiment>> {

		@Override
		public List<BillingPackageExperiment> mapObject(RootNode arrayWrapper) {
			return BillingPackageExperimentMapper.toList(arrayWrapper.getArray());
		}

		@Override
		public String objectToString(List<BillingPackageExperiment> objectList) {
			return BillingPackageExperimentMapper.fromList(objectList).toString();
		}

	}
}
