/*
 * Converts between JSON nodes and ParseGeoQuery values, handing the nested location object to
 * ParseLocationMapper in both directions. The instance methods and ListMapper wrap static
 * toObject/fromObject and toList/fromList, which map a null node, object or list to null.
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

/**
 * ParseGeoQuery object are simple location object .
 *
 */
public class ParseGeoQueryMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ParseGeoQuery> {

    @Override
    public ParseGeoQuery mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(ParseGeoQuery object) {
        return ParseGeoQueryMapper.fromObject(object).toString();
    }

	public static ParseGeoQuery toObject(SCRATCHJsonNode jsonNode) {
		// The node under location is handed to ParseLocationMapper, whose null handling decides
		// the result when the key is absent.
		return (jsonNode == null) ? null : new ParseGeoQueryImpl.Builder()
				.location(ParseLocationMapper.toObject(jsonNode.getJsonNode("location")))
				.build();
	}

	public static List<ParseGeoQuery> toList(SCRATCHJsonArray jsonArray) {
        return (jsonArray == null) ? null : toListFromJsonArray(jsonArray);
	}

    private static List<ParseGeoQuery> toListFromJsonArray(SCRATCHJsonArray jsonArray) {
        List<ParseGeoQuery> list = new ArrayList<>();
        for (int index = 0; index < jsonArray.size(); index++) {
            list.add(ParseGeoQueryMapper.toObject(jsonArray.getNode(index)));
        }
        // Array order is kept, and the result is unmodifiable.
        return Collections.unmodifiableList(list);
    }

	public static SCRATCHJsonNode fromObject(ParseGeoQuery object) {
		SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
		return fromObject(object, jsonNode);
	}

	/**
	 * Fills the caller's node and returns it; a null query returns null and leaves the node
	 * untouched. jsonNode itself must not be null.
	 */
	public static SCRATCHJsonNode fromObject(ParseGeoQuery object, SCRATCHMutableJsonNode jsonNode) {
		SCRATCHJsonNode scratchJsonNode = null;
		Validate.notNull(jsonNode);

		if (object != null) {
			// A null location is passed to ParseLocationMapper.fromObject as it is.
			jsonNode.setJsonNode("location", ParseLocationMapper.fromObject(object.location()));
			scratchJsonNode = jsonNode;
		}

		return scratchJsonNode;
	}

	public static SCRATCHJsonArray fromList(List<ParseGeoQuery> list) {
		SCRATCHJsonArray jsonArray = null;

		// A null list gives null; otherwise each element is converted in order through fromObject.
		if (list != null) {
			SCRATCHMutableJsonArray mutableJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
			for (ParseGeoQuery object : list) {
				mutableJsonArray.addNode(fromObject(object));
			}
			jsonArray = mutableJsonArray;
		}

		return jsonArray;
	}

    /**
     * Same conversion for payloads whose root is a JSON array of queries.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<ParseGeoQuery>> {
        @Override
        public List<ParseGeoQuery> mapObject(SCRATCHJsonRootNode rootNode) {
            return ParseGeoQueryMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<ParseGeoQuery> object) {
            return ParseGeoQueryMapper.fromList(object).toString();
        }

    }
}
