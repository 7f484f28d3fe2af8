/*
 * Converts ParseInstallations values to and from the SCRATCH JSON tree, either one object at a
 * time or as whole lists. Reading takes the "results" array from an object node and hands it to
 * ParseInstallationMapper. Writing builds a fresh mutable node and stores
 * ParseInstallationMapper's array under the same key. The nested ListMapper runs the same static
 * methods when the HTTP body is a top-level array.
 */
package com.misalia.shared.parse.installation;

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

public class ParseInstallationsMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ParseInstallations> {

    @Override
    public ParseInstallations mapObject(SCRATCHJsonRootNode rootNode) {
        // The body root must be an object here. The field mapping lives in the static toObject so
        // that the list path can reuse it.
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(ParseInstallations object) {
        return fromObject(object).toString();
    }

    /**
     * Returns null for a null node. Otherwise it returns a new ParseInstallationsImpl whose
     * results are read from the "results" key alone.
     */
    public static ParseInstallations toObject(SCRATCHJsonNode node) {
        if (node == null)
            return null;

        ParseInstallationsImpl impl = new ParseInstallationsImpl();
        impl.setResults(ParseInstallationMapper.toList(node.getJsonArray("results")));
        return impl;
    }

    /**
     * Element order and count are kept, and each null node becomes a null entry. The list returned
     * is unmodifiable, so callers must copy it before adding to it.
     */
    public static List<ParseInstallations> toList(SCRATCHJsonArray array) {
        if (array == null)
            return null;

        List<ParseInstallations> list = new ArrayList<ParseInstallations>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getNode(i)));
        }
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(ParseInstallations object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(ParseInstallations object, SCRATCHMutableJsonNode node) {
        // The target node is checked before object is tested for null, so the check still runs on
        // calls that end up returning null.
        Validate.notNull(node);

        if (object == null)
            return null;

        node.setJsonArray("results", ParseInstallationMapper.fromList(object.results()));
        return node;
    }

    /**
     * A null element makes fromObject return null, and that null is still passed to addNode.
     */
    public static SCRATCHJsonArray fromList(List<ParseInstallations> list) {
        if (list == null)
            return null;

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (ParseInstallations object : list) {
            array.addNode(fromObject(object));
        }
        return array;
    }

    public static class ListMapper
            extends SCRATCHHttpJsonBidirectionalMapperImpl<List<ParseInstallations>> {

        @Override
        public List<ParseInstallations> mapObject(SCRATCHJsonRootNode rootNode) {
            return ParseInstallationsMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<ParseInstallations> list) {
            // The list must not be null, because fromList then returns null and toString is called
            // on that result.
            return ParseInstallationsMapper.fromList(list).toString();
        }

    }
}
