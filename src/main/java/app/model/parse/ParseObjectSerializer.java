package app.model.parse;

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
 * Maps ParseObject2 to and from JSON under the keys objectId, createdAt and updatedAt.
 */
public class ParseObjectSerializer extends e_2<ParseObject2> {
    public static class ListMapper extends e_2<List<ParseObject2>> {
        @Override
        public List<ParseObject2> mapObject(f_2 document) {
            // A null array gives a null list; otherwise the list keeps the array's element order.
            return ParseObjectSerializer.toList(document.b());
        }

        @Override
        public String objectToString(List<ParseObject2> in) {
            return ParseObjectSerializer.fromList(in).toString();
        }
    }

    public static c_2 toJson(ParseObject2 obj) {
        return toJson(obj, com.dralanor.scratch.a.e().b());
    }

    /**
     * Writes into the given json and returns that same object; a null obj returns null and writes
     * nothing.
     */
    public static c_2 toJson(ParseObject2 obj, h_2 json) {
        l_2.e(json);

        if (obj == null) {
            return null;
        }

        json.t("objectId", obj.getObjectId());
        json.t("createdAt", obj.getCreatedAt());
        json.t("updatedAt", obj.getUpdatedAt());

        return json;
    }

    /**
     * A null json gives null rather than an object with all fields null.
     */
    public static ParseObject2 fromJson(c_2 json) {
        if (json == null) {
            return null;
        }

        ParseObjectImpl obj = new ParseObjectImpl();
        obj.setObjectId(json.p("objectId"));
        obj.setCreatedAt(json.p("createdAt"));
        obj.setUpdatedAt(json.p("updatedAt"));
        return obj;
    }

    /**
     * Null list gives null; a null element is added as the null that toJson returns for it.
     */
    public static a fromList(List<ParseObject2> objList) {
        if (objList == null) {
            return null;
        }

        g_2 outArray = com.dralanor.scratch.a.e().a();
        for (ParseObject2 obj : objList) {
            outArray.b(toJson(obj));
        }
        return outArray;
    }

    /**
     * Returns an unmodifiable list in array order; a null element becomes a null entry.
     */
    public static List<ParseObject2> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<ParseObject2> objList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objList.add(fromJson(jsonArray.a(i)));
        }

        return Collections.unmodifiableList(objList);
    }

    @Override
    public ParseObject2 mapObject(f_2 document) {
        return ParseObjectSerializer.fromJson(document.a());
    }

    @Override
    public String objectToString(ParseObject2 in) {
        return ParseObjectSerializer.toJson(in).toString();
    }
}
