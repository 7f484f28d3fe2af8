/*
 * Converts SuperProperties between JSON and model objects by handing the "super_properties" field
 * to one shared MapSerialization. toObject decodes that key into a map and wraps it with the
 * Builder, and fromObject writes the map as a nested object onto a mutable node. The instance
 * methods and ListMapper adapt the static helpers to the HTTP mapper base for single objects and
 * top-level arrays. A null node, array, model or list passed to the static helpers maps to null.
 */
package com.misalia.shared.keystone.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SuperPropertiesMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<SuperProperties> {
    /**
     * One instance is shared by all static calls, and MapSerialization has no fields, so the calls
     * share no state through it.
     */
    private static MapSerialization mapSerialization;

    static {
        mapSerialization = new MapSerialization();
    }

    @Override
    public SuperProperties mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(SuperProperties o) {
        return fromObject(o).toString();
    }

    public static SuperProperties toObject(SCRATCHJsonNode jsonNode) {
        return jsonNode == null ? null : new SuperPropertiesImpl.Builder()
                .properties(mapSerialization.deserialize(jsonNode, "super_properties"))
                .build();
    }

    public static List<SuperProperties> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<SuperProperties> items = new ArrayList<>();
        for (int i = 0, n = jsonArray.size(); i < n; i++) {
            items.add(toObject(jsonArray.getNode(i)));
        }

        // Read-only list, so mutating it throws UnsupportedOperationException.
        return Collections.unmodifiableList(items);
    }

    public static SCRATCHJsonNode fromObject(SuperProperties o) {
        return fromObject(o, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(SuperProperties o, SCRATCHMutableJsonNode mutableJsonNode) {
        Validate.notNull(mutableJsonNode);
        if (o == null) {
            return null;
        }

        // Even a null properties map produces an empty "super_properties" object, because
        // serialize always writes a node.
        mapSerialization.serialize(mutableJsonNode, "super_properties", o.properties());
        return mutableJsonNode;
    }

    public static SCRATCHJsonArray fromList(List<SuperProperties> list) {
        if (list == null) {
            return null;
        }

        SCRATCHMutableJsonArray mutableJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (SuperProperties item : list) {
            // A null item makes fromObject return null, which is added as is.
            mutableJsonArray.addNode(fromObject(item));
        }
        return mutableJsonArray;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<SuperProperties>> {
        @Override
        public List<SuperProperties> mapObject(SCRATCHJsonRootNode jsonRootNode) {
            return SuperPropertiesMapper.toList(jsonRootNode.getArray());
        }

        @Override
        public String objectToString(List<SuperProperties> list) {
            return SuperPropertiesMapper.fromList(list).toString();
        }
    }
}
