/*
 * Reads and writes OnlineParties through the SCRATCH JSON API. An object node's "results" array
 * goes to OnlinePartyMapper for each element. Going the other way, a new mutable node receives
 * OnlinePartyMapper's array under "results". Top-level arrays of such objects go through toList
 * and fromList, and the nested ListMapper uses those for bodies that are arrays.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnlinePartiesMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<OnlineParties> {

    @Override
    public OnlineParties mapObject(SCRATCHJsonRootNode rootNode) {
        // The root has to be a JSON object. An array body belongs to ListMapper instead.
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(OnlineParties object) {
        return fromObject(object).toString();
    }

    /**
     * A null node gives null rather than an empty holder, so callers must tell absent from empty
     * themselves.
     */
    public static OnlineParties toObject(SCRATCHJsonNode node) {
        if (node == null)
            return null;

        OnlinePartiesImpl impl = new OnlinePartiesImpl();
        impl.setResults(OnlinePartyMapper.toList(node.getJsonArray("results")));
        return impl;
    }

    /**
     * Each array slot maps through toObject, so a null slot becomes a null entry. The result
     * cannot be modified.
     */
    public static List<OnlineParties> toList(SCRATCHJsonArray array) {
        if (array == null)
            return null;

        List<OnlineParties> list = new ArrayList<OnlineParties>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getNode(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(OnlineParties object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(OnlineParties object, SCRATCHMutableJsonNode node) {
        // The node is validated before the object is tested for null, so a null object still needs
        // a valid target node.
        Validate.notNull(node);

        if (object == null)
            return null;

        node.setJsonArray("results", OnlinePartyMapper.fromList(object.results()));
        return node;
    }

    /**
     * The array is filled in list order. A null entry adds the null that fromObject returns for
     * it.
     */
    public static SCRATCHJsonArray fromList(List<OnlineParties> list) {
        if (list == null)
            return null;

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (OnlineParties object : list) {
            array.addNode(fromObject(object));
        }
        return array;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<OnlineParties>> {

        @Override
        public List<OnlineParties> mapObject(SCRATCHJsonRootNode rootNode) {
            return OnlinePartiesMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<OnlineParties> list) {
            // A null list reaches toString on the null that fromList returns, so callers must pass
            // a list.
            return OnlinePartiesMapper.fromList(list).toString();
        }

    }
}
