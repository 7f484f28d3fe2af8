package app.model.parse;

import com.misalia.shared.model.serializer.parse.ParseGeoPointSerializer;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps ParseGeoPoint2 to and from JSON under the keys latitude, longitude and __type.
 */
public class ParseGeoPointSerializer2 extends e_2<ParseGeoPoint2> {
    private static ParseGeoPointSerializer serializer = new ParseGeoPointSerializer();

    public static class ListMapper extends e_2<List<ParseGeoPoint2>> {
        @Override
        public List<ParseGeoPoint2> mapObject(f_2 document) {
            // A null array gives a null list; otherwise elements keep their array order.
            return ParseGeoPointSerializer2.toList(document.b());
        }

        @Override
        public String objectToString(List<ParseGeoPoint2> in) {
            // A null list makes fromList return null, so toString is then called on null.
            return ParseGeoPointSerializer2.fromList(in).toString();
        }
    }

    public static c_2 toJson(ParseGeoPoint2 obj) {
        return toJson(obj, com.dralanor.scratch.a.e().b());
    }

    /**
     * Writes into the given json and returns that same object; a null obj returns null and writes
     * nothing.
     */
    public static c_2 toJson(ParseGeoPoint2 obj, h_2 json) {
        l_2.e(json);

        if (obj == null) {
            return null;
        }

        json.r("latitude", obj.latitude());
        json.r("longitude", obj.longitude());
        // __type is written through the shared ParseGeoPointSerializer, not put directly like the
        // coordinates.
        serializer.serialize(json, "__type", obj.type());

        return json;
    }

    /**
     * A null json gives null, not an empty point.
     */
    public static ParseGeoPoint2 fromJson(c_2 json) {
        if (json == null) {
            return null;
        }

        ParseGeoPointData obj = new ParseGeoPointData();
        obj.setLatitude(json.q("latitude"));
        obj.setLongitude(json.q("longitude"));
        obj.setType(json.p("__type"));
        return obj;
    }

    /**
     * Null list gives null; a null element is added as the null that toJson returns for it.
     */
    public static a fromList(List<ParseGeoPoint2> objList) {
        if (objList == null) {
            return null;
        }

        g_2 outArray = com.dralanor.scratch.a.e().a();
        for (ParseGeoPoint2 obj : objList) {
            outArray.b(toJson(obj));
        }
        return outArray;
    }

    /**
     * Returns an unmodifiable list in array order; a null element becomes a null entry.
     */
    public static List<ParseGeoPoint2> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<ParseGeoPoint2> objList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objList.add(fromJson(jsonArray.a(i)));
        }

        return Collections.unmodifiableList(objList);
    }

    @Override
    public ParseGeoPoint2 mapObject(f_2 document) {
        return ParseGeoPointSerializer2.fromJson(document.a());
    }

    @Override
    public String objectToString(ParseGeoPoint2 in) {
        return ParseGeoPointSerializer2.toJson(in).toString();
    }
}
