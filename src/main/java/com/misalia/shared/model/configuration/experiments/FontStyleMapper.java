/*
 * Converts FontStyle values to and from node objects with keys size, hexColor and bold;
 * BillingPackageStyleMapper uses it for its three nested font styles. toObject and toList read,
 * fromObject and fromList write, and ListMapper handles a whole array at the root.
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

public class FontStyleMapper extends ObjectMapper<FontStyle> {

	@Override
	public FontStyle mapObject(RootNode wrapper) {
		return toObject(wrapper.getObject());
	}

	@Override
	public String objectToString(FontStyle object) {
		return fromObject(object).toString();
	}

	/**
	 * A null node gives null; otherwise a new FontStyleImpl is filled from the three keys through
	 * the node's typed getters.
	 */
	public static FontStyle toObject(ObjectNode mapNode) {
		if (mapNode == null) {
			return null;
		}
		FontStyleImpl object = new FontStyleImpl();
		object.setSize(mapNode.getInt("size"));
		object.setHexColor(mapNode.getString("hexColor"));
		object.setBold(mapNode.getBoolean("bold"));
		return object;
	}

	/**
	 * Elements are mapped in index order into a list that is then wrapped as unmodifiable.
	 */
	public static List<FontStyle> toList(ArrayNode arrayNode) {
		if (arrayNode == null) {
			return null;
		}
		List<FontStyle> objectList = new ArrayList<FontStyle>();
		for (int i = 0; i < arrayNode.size(); i++) {
			objectList.add(toObject(arrayNode.getObject(i)));
		}
		return Collections.unmodifiableList(objectList);
	}

	/**
	 * Writes into a new object node taken from the NodeFactories singleton.
	 */
	public static ObjectNode fromObject(FontStyle object) {
		return fromObject(object, com.dralanor.scratch.NodeFactories.getInstance().createObjectNode());
	}

	/**
	 * nodeFactory is validated first, even when object is null; a non-null object has its three
	 * keys written into nodeFactory, which is returned.
	 */
	public static ObjectNode fromObject(FontStyle object, MutableObjectNode nodeFactory) {
		Validate.notNull(nodeFactory);
		if (object == null) {
			return null;
		}
		nodeFactory.put("size", object.size());
		nodeFactory.put("hexColor", object.hexColor());
		nodeFactory.put("bold", object.bold());
		return nodeFactory;
	}

	/**
	 * A null list gives null; otherwise each element becomes its own node, appended in list order.
	 */
	public static ArrayNode fromList(List<FontStyle> objectList) {
		if (objectList == null) {
			return null;
		}
		MutableArrayNode arrayNodeStore = com.dralanor.scratch.NodeFactories.getInstance().createArrayNode();
		for (FontStyle object : objectList) {
			arrayNodeStore.add(fromObject(object));
		}
		return arrayNodeStore;
	}

	public static class ListMapper extends ObjectMapper<List<FontStyle>> {

		@Override
		public List<FontStyle> mapObject(RootNode arrayWrapper) {
			return FontStyleMapper.toList(arrayWrapper.getArray());
		}

		@Override
		public String objectToString(List<FontStyle> objectList) {
			return FontStyleMapper.fromList(objectList).toString();
		}

	}
}
