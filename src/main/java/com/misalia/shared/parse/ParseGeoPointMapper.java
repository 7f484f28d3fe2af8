/*
 * Converts between JSON nodes and ParseGeoPoint values for HTTP payloads. The instance methods and
 * ListMapper delegate to static toObject/fromObject and toList/fromList, which map null to null in
 * both directions. Reading keeps whatever __type the JSON holds. Writing sends __type through the
 * shared serializer, which always writes the constant GeoPoint name.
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
 * Parse Geopoint object are simple location object .
 *
 */
public class ParseGeoPointMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ParseGeoPoint> {
    /**
     * The serializer has no fields, so one static instance serves every call.
     */
    private static ParseGeoPoint.ParseGeoPointSerializer serializer = new ParseGeoPoint.ParseGeoPointSerializer();

    @Override
    public ParseGeoPoint mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(ParseGeoPoint object) {
        return ParseGeoPointMapper.fromObject(object).toString();
    }

	public static ParseGeoPoint toObject(SCRATCHJsonNode jsonNode) {
		// A missing __type is read as null.
		return (jsonNode == null) ? null : new ParseGeoPointImpl.Builder()
				.latitude(jsonNode.getDouble("latitude"))
				.longitude(jsonNode.getDouble("longitude"))
				.__type(jsonNode.getNullableString("__type"))
				.build();
	}

	public static List<ParseGeoPoint> toList(SCRATCHJsonArray jsonArray) {
        return (jsonArray == null) ? null : toListFromJsonArray(jsonArray);
	}

    private static List<ParseGeoPoint> toListFromJsonArray(SCRATCHJsonArray jsonArray) {
        List<ParseGeoPoint> list = new ArrayList<>();
        for (int index = 0; index < jsonArray.size(); index++) {
            list.add(ParseGeoPointMapper.toObject(jsonArray.getNode(index)));
        }
        // Elements keep array order, and the returned list is unmodifiable.
        return Collections.unmodifiableList(list);
    }

	public static SCRATCHJsonNode fromObject(ParseGeoPoint object) {
		SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
		return fromObject(object, jsonNode);
	}

	/**
	 * Writes into the caller's node and returns it, or returns null without touching the node when
	 * object is null. jsonNode itself must not be null.
	 */
	public static SCRATCHJsonNode fromObject(ParseGeoPoint object, SCRATCHMutableJsonNode jsonNode) {
		SCRATCHJsonNode scratchJsonNode = null;
		Validate.notNull(jsonNode);

		if (object != null) {
			jsonNode.setDouble("latitude", object.latitude());
			jsonNode.setDouble("longitude", object.longitude());
			// The serializer ignores the key and value passed, so a stored __type never reaches
			// the output.
			serializer.serialize(jsonNode, "__type", object.__type());
			scratchJsonNode = jsonNode;
		}

		return scratchJsonNode;
	}

	public static SCRATCHJsonArray fromList(List<ParseGeoPoint> list) {
		SCRATCHJsonArray jsonArray = null;

		// A null list gives null; otherwise each element is mapped in order through fromObject.
		if (list != null) {
			SCRATCHMutableJsonArray mutableJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
			for (ParseGeoPoint object : list) {
				mutableJsonArray.addNode(fromObject(object));
			}
			jsonArray = mutableJsonArray;
		}

		return jsonArray;
	}

    /**
     * Same conversion for payloads whose root is a JSON array.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<ParseGeoPoint>> {
        @Override
        public List<ParseGeoPoint> mapObject(SCRATCHJsonRootNode rootNode) {
            return ParseGeoPointMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<ParseGeoPoint> object) {
            return ParseGeoPointMapper.fromList(object).toString();
        }

    }
}
