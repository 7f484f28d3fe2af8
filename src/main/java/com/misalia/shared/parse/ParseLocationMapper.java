/*
 * Converts location queries between JSON nodes and ParseLocation objects, singly or as lists.
 * Reading builds a ParseLocationImpl from the unprefixed keys "nearSphere" and
 * "maxDistanceInKilometers". Writing goes through the two shared serializers from ParseLocation,
 * which write "$"-prefixed keys instead, so written output does not carry the keys toObject reads.
 * The instance methods used for HTTP bodies delegate to the static ones.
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

public class ParseLocationMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ParseLocation> {

    /**
     * A null node yields null rather than an empty object.
     */
    public static ParseLocation toObject(final SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }
        
        ParseLocationImpl parseLocation = new ParseLocationImpl();
        // The nested point is handed to ParseGeoPointMapper with whatever getJsonNode returns for
        // the key.
        parseLocation.setNearSphere(ParseGeoPointMapper.toObject(node.getJsonNode("nearSphere")));
        parseLocation.setMaxDistanceInKilometers(node.getNullableDouble("maxDistanceInKilometers"));

        return parseLocation;
    }

    public static List<ParseLocation> toList(final SCRATCHJsonArray array) {
        if (array == null) {
            return null;
        }

        List<ParseLocation> objects = new ArrayList<>();
        for (int i = 0 ; i < array.size() ; ++i) {
            objects.add(toObject(array.getNode(i)));
        }

        // Read-only, so callers cannot add to or remove from the mapped list.
        return Collections.unmodifiableList(objects);
    }

    public static SCRATCHJsonNode fromObject(final ParseLocation data) {
        return fromObject(data, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(final ParseLocation data, SCRATCHMutableJsonNode inputNode) {
        // Checked before the null-data test, so a null target node fails even when data is null;
        // null data returns null, not the empty node.
        Validate.notNull(inputNode);
        SCRATCHMutableJsonNode node = inputNode;

        if (data == null) {
            return null;
        }

        // Both serializers write their own key names and ignore the key strings passed here.
        nearSphereSerializer.serialize(node, "nearSphere", data.nearSphere());
        maxDistanceSerializer.serialize(node, "maxDistanceInKilometers", data.maxDistanceInKilometers());

        return node;
    }

    public static SCRATCHJsonArray fromList(final List<ParseLocation> objects) {
        if (objects == null) {
            return null;
        }

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        // Keeps list order; each element is converted into a new node of its own.
        for (ParseLocation object: objects) {
            array.addNode(fromObject(object));
        }

        return array;
    }

    @Override
    public ParseLocation mapObject(SCRATCHJsonRootNode node) {
        return toObject(node.getObject());
    }

    @Override
    public String objectToString(ParseLocation object) {
        return fromObject(object).toString();
    }
    
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<ParseLocation>> {

        @Override
        public List<ParseLocation> mapObject(SCRATCHJsonRootNode node) {
            return toList(node.getArray());
        }

        @Override
        public String objectToString(List<ParseLocation> object) {
            return fromList(object).toString();
        }

    } 

    /**
     * Single shared serializer instances, reused by every fromObject call; the serializers have no
     * fields.
     */
    private static ParseLocation.NearSphereSerializer nearSphereSerializer = new ParseLocation.NearSphereSerializer();

    private static ParseLocation.MaxDistanceSerializer maxDistanceSerializer = new ParseLocation.MaxDistanceSerializer();

}
