/*
 * Converts KeystoneAnalytics between JSON nodes and model objects in both directions. Reading
 * builds a KeystoneAnalyticsImpl from the "events" array and the "device_properties" object, and
 * hands each one to EventMapper and DevicePropertiesMapper. Writing sets the same two keys on a
 * mutable node. The instance methods adapt the static helpers to the HTTP mapper base class, and
 * ListMapper does the same for top-level JSON arrays. A null node, array, model or list passed to
 * the static helpers gives back null.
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

public class KeystoneAnalyticsMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KeystoneAnalytics> {
    @Override
    public KeystoneAnalytics mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(KeystoneAnalytics o) {
        // Serializes into a fresh node created by the configured JSON factory.
        return fromObject(o).toString();
    }

    public static KeystoneAnalytics toObject(SCRATCHJsonNode jsonNode) {
        if (jsonNode == null) {
            return null;
        }

        KeystoneAnalyticsImpl impl = new KeystoneAnalyticsImpl();
        // Each nested field is converted by its own mapper, so the JSON shape of events and device
        // properties is set there, not here.
        impl.setEvents(EventMapper.toList(jsonNode.getJsonArray("events")));
        impl.setDeviceProperties(DevicePropertiesMapper.toObject(jsonNode.getJsonNode("device_properties")));
        return impl;
    }

    public static List<KeystoneAnalytics> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<KeystoneAnalytics> items = new ArrayList<>();
        // The size is read once, and each element goes through toObject, so a node that comes back
        // null becomes a null entry in the list.
        for (int i = 0, n = jsonArray.size(); i < n; i++) {
            items.add(toObject(jsonArray.getNode(i)));
        }

        // Callers get a read-only list, and any add or remove throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(items);
    }

    public static SCRATCHJsonNode fromObject(KeystoneAnalytics o) {
        return fromObject(o, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(KeystoneAnalytics o, SCRATCHMutableJsonNode mutableJsonNode) {
        // The target node is checked before the null model test, so a null node fails even when o
        // is null.
        Validate.notNull(mutableJsonNode);
        if (o == null) {
            return null;
        }

        // Writes into the caller's node in place and returns that same node, so keys other than
        // these two are kept.
        mutableJsonNode.setJsonArray("events", EventMapper.fromList(o.events()));
        mutableJsonNode.setJsonNode("device_properties", DevicePropertiesMapper.fromObject(o.deviceProperties()));
        return mutableJsonNode;
    }

    public static SCRATCHJsonArray fromList(List<KeystoneAnalytics> list) {
        if (list == null) {
            return null;
        }

        SCRATCHMutableJsonArray mutableJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KeystoneAnalytics item : list) {
            // A null item makes fromObject return null, and that null is what gets added to the
            // array.
            mutableJsonArray.addNode(fromObject(item));
        }
        return mutableJsonArray;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KeystoneAnalytics>> {
        @Override
        public List<KeystoneAnalytics> mapObject(SCRATCHJsonRootNode jsonRootNode) {
            return KeystoneAnalyticsMapper.toList(jsonRootNode.getArray());
        }

        @Override
        public String objectToString(List<KeystoneAnalytics> list) {
            return KeystoneAnalyticsMapper.fromList(list).toString();
        }
    }
}
