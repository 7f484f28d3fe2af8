/*
 * Converts BillingPackageStyle values to and from node objects, using one key per field named
 * after the accessor. The three font styles are nested objects handled by FontStyleMapper, so a
 * null nested node becomes a null font style. BillingPackageExperimentMapper relies on toList and
 * fromList here for its billingPackageStyles array.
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

public class BillingPackageStyleMapper extends ObjectMapper<BillingPackageStyle> {

	@Override
	public BillingPackageStyle mapObject(RootNode wrapper) {
		return toObject(wrapper.getObject());
	}

	@Override
	public String objectToString(BillingPackageStyle object) {
		return fromObject(object).toString();
	}

	/**
	 * Builds a new BillingPackageStyleImpl on each call, and returns null rather than an empty
	 * style for a null node.
	 */
	public static BillingPackageStyle toObject(ObjectNode mapNode) {
		if (mapNode == null) {
			return null;
		}
		BillingPackageStyleImpl object = new BillingPackageStyleImpl();
		object.setBillingPackageId(mapNode.getString("billingPackageId"));
		// Each font style key is read as an object node and passed to FontStyleMapper.toObject,
		// which returns null when given null.
		object.setTitleFontStyle(FontStyleMapper.toObject(mapNode.getObject("titleFontStyle")));
		object.setPriceFontStyle(FontStyleMapper.toObject(mapNode.getObject("priceFontStyle")));
		object.setDescriptionFontStyle(FontStyleMapper.toObject(mapNode.getObject("descriptionFontStyle")));
		object.setTitleString(mapNode.getString("titleString"));
		object.setPriceFormatString(mapNode.getString("priceFormatString"));
		object.setDescriptionFormatString(mapNode.getString("descriptionFormatString"));
		return object;
	}

	/**
	 * Maps elements in index order and returns an unmodifiable list; a null array gives null, not
	 * an empty list.
	 */
	public static List<BillingPackageStyle> toList(ArrayNode arrayNode) {
		if (arrayNode == null) {
			return null;
		}
		List<BillingPackageStyle> objectList = new ArrayList<BillingPackageStyle>();
		for (int i = 0; i < arrayNode.size(); i++) {
			objectList.add(toObject(arrayNode.getObject(i)));
		}
		return Collections.unmodifiableList(objectList);
	}

	public static ObjectNode fromObject(BillingPackageStyle object) {
		return fromObject(object, com.dralanor.scratch.NodeFactories.getInstance().createObjectNode());
	}

	/**
	 * Validates the target before testing object, then writes all seven keys into it and returns
	 * that same node; a null object yields null and leaves the target unchanged.
	 */
	public static ObjectNode fromObject(BillingPackageStyle object, MutableObjectNode nodeFactory) {
		Validate.notNull(nodeFactory);
		if (object == null) {
			return null;
		}
		nodeFactory.put("billingPackageId", object.billingPackageId());
		// Each font style is written as its own fresh object node from FontStyleMapper, not into
		// nodeFactory.
		nodeFactory.put("titleFontStyle", FontStyleMapper.fromObject(object.titleFontStyle()));
		nodeFactory.put("priceFontStyle", FontStyleMapper.fromObject(object.priceFontStyle()));
		nodeFactory.put("descriptionFontStyle", FontStyleMapper.fromObject(object.descriptionFontStyle()));
		nodeFactory.put("titleString", object.titleString());
		nodeFactory.put("priceFormatString", object.priceFormatString());
		nodeFactory.put("descriptionFormatString", object.descriptionFormatString());
		return nodeFactory;
	}

	/**
	 * A null list gives null; otherwise one node per element is appended in list order.
	 */
	public static ArrayNode fromList(List<BillingPackageStyle> objectList) {
		if (objectList == null) {
			return null;
		}
		MutableArrayNode arrayNodeStore = com.dralanor.scratch.NodeFactories.getInstance().createArrayNode();
		for (BillingPackageStyle object : objectList) {
			arrayNodeStore.add(fromObject(object));
		}
		return arrayNodeStore;
	}

	public static class ListMapper extends ObjectMapper<List<BillingPackageStyle>> {

		@Override
		public List<BillingPackageStyle> mapObject(RootNode arrayWrapper) {
			return BillingPackageStyleMapper.toList(arrayWrapper.getArray());
		}

		@Override
		public String objectToString(List<BillingPackageStyle> objectList) {
			return BillingPackageStyleMapper.fromList(objectList).toString();
		}

	}
}
