/*
 * Converts JSON nodes holding an "updatedAt" string to ParseUpdated objects and back, singly or as
 * lists, reading and writing the same key. The static methods do the work; mapObject and
 * objectToString here and in ListMapper adapt them to the HTTP mapper base class.
 */
package com.misalia.shared.parse;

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

public class ParseUpdatedMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ParseUpdated> {

    public static ParseUpdated toObject(final SCRATCHJsonNode node) {
        // A null node maps to null, not to an object with a null timestamp.
        if (node == null) {
            return null;
        }
        
        ParseUpdatedImpl parseUpdated = new ParseUpdatedImpl();
        parseUpdated.setUpdatedAt(node.getNullableString("updatedAt"));

        return parseUpdated;
    }

    public static List<ParseUpdated> toList(final SCRATCHJsonArray array) {
        if (array == null) {
            return null;
        }

        List<ParseUpdated> objects = new ArrayList<>();
        for (int i = 0 ; i < array.size() ; ++i) {
            objects.add(toObject(array.getNode(i)));
        }

        // Read-only wrapper holding one entry per array index, in order.
        return Collections.unmodifiableList(objects);
    }

    public static SCRATCHJsonNode fromObject(final ParseUpdated data) {
        return fromObject(data, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(final ParseUpdated data, SCRATCHMutableJsonNode inputNode) {
        // Runs before the null-data check, so a null target always fails; null data returns null
        // rather than the target.
        Validate.notNull(inputNode);
        SCRATCHMutableJsonNode node = inputNode;

        if (data == null) {
            return null;
        }

        // Writes into the caller's node and returns that same node, not a copy.
        node.setString("updatedAt", data.updatedAt());

        return node;
    }

    public static SCRATCHJsonArray fromList(final List<ParseUpdated> objects) {
        if (objects == null) {
            return null;
        }

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        // Elements are converted in list order, each into a fresh node from the factory.
        for (ParseUpdated object: objects) {
            array.addNode(fromObject(object));
        }

        return array;
    }

    @Override
    public ParseUpdated mapObject(SCRATCHJsonRootNode node) {
        return toObject(node.getObject());
    }

    @Override
    public String objectToString(ParseUpdated object) {
        return fromObject(object).toString();
    }
    
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<ParseUpdated>> {

        @Override
        public List<ParseUpdated> mapObject(SCRATCHJsonRootNode node) {
            // The root is read as an array here, unlike mapObject in the outer class, which reads
            // an object.
            return toList(node.getArray());
        }

        @Override
        public String objectToString(List<ParseUpdated> object) {
            return fromList(object).toString();
        }

    } 


}
