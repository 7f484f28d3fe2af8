/*
 * Reads and writes the single "location" key of an OnlinePartyLocation, and hands the point itself
 * to ParseGeoPointMapper. The static methods do the work, while the instance methods and
 * ListMapper adapt them to the HTTP body mapper base, taking the root node as an object or as an
 * array. The two-argument fromObject writes into a node the caller supplies, which lets another
 * mapper merge the location key into its own node.
 */
package com.misalia.shared.parse.onlineparty;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.misalia.shared.parse.ParseGeoPointMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps OnlinePartyLocation to and from JSON. Its only key, "location", goes through ParseGeoPointMapper.
 */
public class OnlinePartyLocationMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<OnlinePartyLocation> {

    @Override
    public OnlinePartyLocation mapObject(SCRATCHJsonRootNode rootNode) {
        // The root must be a JSON object here.
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(OnlinePartyLocation object) {
        return fromObject(object).toString();
    }

    /**
     * A null node gives null. Otherwise an instance is always built, even when keys are missing.
     */
    public static OnlinePartyLocation toObject(SCRATCHJsonNode node) {
        if (node == null)
            return null;

        OnlinePartyLocationImpl impl = new OnlinePartyLocationImpl();
        // Whatever ParseGeoPointMapper returns for a missing "location" key becomes the field
        // value.
        impl.setLocation(ParseGeoPointMapper.toObject(node.getJsonNode("location")));
        return impl;
    }

    public static List<OnlinePartyLocation> toList(SCRATCHJsonArray array) {
        if (array == null)
            return null;

        // Node order is kept; two nodes give two entries, each built by toObject.
        List<OnlinePartyLocation> list = new ArrayList<OnlinePartyLocation>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getNode(i)));
        }
        // Read-only view, so changes to the returned list throw.
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(OnlinePartyLocation object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(OnlinePartyLocation object, SCRATCHMutableJsonNode node) {
        // The node is checked before object, so a null node is rejected even when object is null.
        Validate.notNull(node);

        // For a null object, the supplied node is left untouched and null is returned, so a caller
        // merging into its own node gets no "location" key.
        if (object == null)
            return null;

        node.setJsonNode("location", ParseGeoPointMapper.fromObject(object.location()));
        return node;
    }

    public static SCRATCHJsonArray fromList(List<OnlinePartyLocation> list) {
        if (list == null)
            return null;

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (OnlinePartyLocation object : list) {
            // A null entry in the list makes fromObject return null, and that null is passed to
            // addNode as is.
            array.addNode(fromObject(object));
        }
        return array;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<OnlinePartyLocation>> {

        @Override
        public List<OnlinePartyLocation> mapObject(SCRATCHJsonRootNode rootNode) {
            return OnlinePartyLocationMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<OnlinePartyLocation> list) {
            // The list must not be null, because fromList returns null for it and toString is then
            // called on that result.
            return OnlinePartyLocationMapper.fromList(list).toString();
        }

    }
}
