/*
 * Converts geo points between the scratch library's JSON objects and ParseGeoPoint2 values, singly
 * and as lists, and exposes both forms as HTTP body mappers. Writing sets latitude and longitude
 * as doubles and hands __type to a shared ParseGeoPointSerializer. Reading builds a
 * ParseGeoPointData from the same three keys. Null input at each level yields null, and the list
 * methods apply the single-object methods element by element.
 */
package app.model.parse;

import com.misalia.shared.model.serializer.parse.ParseGeoPointSerializer;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.http.AbstractBodyMapper;
import com.dralanor.scratch.json.JsonArray;
import com.dralanor.scratch.json.JsonObject;
import com.dralanor.scratch.json.JsonDocument;
import com.dralanor.scratch.json.MutableJsonArray;
import com.dralanor.scratch.json.MutableJsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParseGeoPointSerializer2 extends AbstractBodyMapper<ParseGeoPoint2> {
    /**
     * One static instance shared by all calls, used only to write the __type field.
     */
    private static ParseGeoPointSerializer serializer = new ParseGeoPointSerializer();

    /**
     * Body mapper for a JSON array of points, reusing toList and fromList.
     */
    public static class ListMapper extends AbstractBodyMapper<List<ParseGeoPoint2>> {
        @Override
        public List<ParseGeoPoint2> mapObject(JsonDocument document) {
            // A null array gives JsonArray null list; otherwise elements keep their array order.
            return ParseGeoPointSerializer2.toList(document.getArray());
        }

        @Override
        public String objectToString(List<ParseGeoPoint2> in) {
            // Requires a non-null list, because fromList returns null for null.
            return ParseGeoPointSerializer2.fromList(in).toString();
        }
    }

    public static JsonObject toJson(ParseGeoPoint2 obj) {
        return toJson(obj, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Writes into the given json and returns that same object; JsonArray null obj returns null and writes
     * nothing.
     */
    public static JsonObject toJson(ParseGeoPoint2 obj, MutableJsonObject json) {
        // The target is validated before obj is examined, whatever obj is.
        Validate.notNull(json);

        if (obj == null) {
            return null;
        }

        json.setDoubleValue("latitude", obj.latitude());
        json.setDoubleValue("longitude", obj.longitude());
        serializer.serialize(json, "__type", obj.type());

        return json;
    }

    /**
     * Reads latitude and longitude as doubles and __type as a string into a new ParseGeoPointData.
     */
    public static ParseGeoPoint2 fromJson(JsonObject json) {
        if (json == null) {
            return null;
        }

        ParseGeoPointData obj = new ParseGeoPointData();
        obj.setLatitude(json.getDoubleValue("latitude"));
        obj.setLongitude(json.getDoubleValue("longitude"));
        obj.setType(json.getString("__type"));
        return obj;
    }

    /**
     * Null list gives null; JsonArray null element is added as the null that toJson returns for it.
     */
    public static JsonArray fromList(List<ParseGeoPoint2> objList) {
        if (objList == null) {
            return null;
        }

        // create2 supplies an empty mutable array; elements are appended in list order.
        MutableJsonArray outArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (ParseGeoPoint2 obj : objList) {
            outArray.addObject(toJson(obj));
        }
        return outArray;
    }

    /**
     * Returns an unmodifiable list in array order; JsonArray null element becomes JsonArray null entry.
     */
    public static List<ParseGeoPoint2> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<ParseGeoPoint2> objList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objList.add(fromJson(jsonArray.getObject(i)));
        }

        // The unmodifiable wrapper keeps callers from changing the returned list.
        return Collections.unmodifiableList(objList);
    }

    @Override
    public ParseGeoPoint2 mapObject(JsonDocument document) {
        // Reads the body as a single object; a null object gives a null point.
        return ParseGeoPointSerializer2.fromJson(document.getObject());
    }

    @Override
    public String objectToString(ParseGeoPoint2 in) {
        // in must be non-null, since toJson returns null for a null point.
        return ParseGeoPointSerializer2.toJson(in).toString();
    }
}
