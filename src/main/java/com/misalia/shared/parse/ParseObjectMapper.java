/*
 * Maps JSON nodes to ParseObject values and back, singly or as lists, using the same three key
 * names for reading and writing. Timestamps pass through as strings with no date parsing. The
 * overridden mapObject and objectToString, in this class and in ListMapper, let the same static
 * conversions serve as HTTP body mappers.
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

public class ParseObjectMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ParseObject> {

    public static ParseObject toObject(final SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }
        
        ParseObjectImpl parseObject = new ParseObjectImpl();
        parseObject.setObjectId(node.getNullableString("objectId"));
        parseObject.setCreatedAt(node.getNullableString("createdAt"));
        parseObject.setUpdatedAt(node.getNullableString("updatedAt"));

        return parseObject;
    }

    public static List<ParseObject> toList(final SCRATCHJsonArray array) {
        if (array == null) {
            return null;
        }

        List<ParseObject> objects = new ArrayList<>();
        for (int i = 0 ; i < array.size() ; ++i) {
            objects.add(toObject(array.getNode(i)));
        }

        // Wrapped read-only; one entry is added per array index, so its size matches the array's.
        return Collections.unmodifiableList(objects);
    }

    public static SCRATCHJsonNode fromObject(final ParseObject data) {
        return fromObject(data, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(final ParseObject data, SCRATCHMutableJsonNode inputNode) {
        // A null target node is rejected before data is checked; null data then returns null and
        // leaves the target untouched.
        Validate.notNull(inputNode);
        SCRATCHMutableJsonNode node = inputNode;

        if (data == null) {
            return null;
        }

        // Writes each accessor's value as is, passing nulls through to setString, under the same
        // key toObject reads.
        node.setString("objectId", data.objectId());
        node.setString("createdAt", data.createdAt());
        node.setString("updatedAt", data.updatedAt());

        return node;
    }

    public static SCRATCHJsonArray fromList(final List<ParseObject> objects) {
        if (objects == null) {
            return null;
        }

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        // One node per element, in list order.
        for (ParseObject object: objects) {
            array.addNode(fromObject(object));
        }

        return array;
    }

    @Override
    public ParseObject mapObject(SCRATCHJsonRootNode node) {
        return toObject(node.getObject());
    }

    @Override
    public String objectToString(ParseObject object) {
        return fromObject(object).toString();
    }
    
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<ParseObject>> {

        @Override
        public List<ParseObject> mapObject(SCRATCHJsonRootNode node) {
            // ListMapper reads the root as an array and reuses the static list conversions.
            return toList(node.getArray());
        }

        @Override
        public String objectToString(List<ParseObject> object) {
            return fromList(object).toString();
        }

    } 


}
