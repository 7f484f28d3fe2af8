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
 * Maps ParsePointer to and from JSON; type() is stored under the __type key.
 */
public class ParsePointerSerializer extends e_2<ParsePointer> {
    public static class ListMapper extends e_2<List<ParsePointer>> {
        @Override
        public List<ParsePointer> mapObject(f_2 document) {
            // A null array gives a null list; otherwise the list keeps the array's element order.
            return ParsePointerSerializer.toList(document.b());
        }

        @Override
        public String objectToString(List<ParsePointer> in) {
            return ParsePointerSerializer.fromList(in).toString();
        }
    }

    public static c_2 toJson(ParsePointer obj) {
        return toJson(obj, com.dralanor.scratch.a.e().b());
    }

    /**
     * Writes five keys into the given json and returns it; a null obj returns null and writes
     * nothing.
     */
    public static c_2 toJson(ParsePointer obj, h_2 json) {
        l_2.e(json);

        if (obj == null) {
            return null;
        }

        json.t("objectId", obj.getObjectId());
        json.t("createdAt", obj.getCreatedAt());
        json.t("updatedAt", obj.getUpdatedAt());
        json.t("className", obj.getClassName());
        json.t("__type", obj.type());

        return json;
    }

    /**
     * A null json gives null; otherwise all five fields are read, __type included.
     */
    public static ParsePointer fromJson(c_2 json) {
        if (json == null) {
            return null;
        }

        ParsePointerImpl obj = new ParsePointerImpl();
        obj.setObjectId(json.p("objectId"));
        obj.setCreatedAt(json.p("createdAt"));
        obj.setUpdatedAt(json.p("updatedAt"));
        obj.setClassName(json.p("className"));
        obj.setType(json.p("__type"));
        return obj;
    }

    /**
     * Null list gives null; a null element is added as the null that toJson returns for it.
     */
    public static a fromList(List<ParsePointer> objList) {
        if (objList == null) {
            return null;
        }

        g_2 outArray = com.dralanor.scratch.a.e().a();
        for (ParsePointer obj : objList) {
            outArray.b(toJson(obj));
        }
        return outArray;
    }

    /**
     * Returns an unmodifiable list in array order; a null element becomes a null entry.
     */
    public static List<ParsePointer> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<ParsePointer> objList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objList.add(fromJson(jsonArray.a(i)));
        }

        return Collections.unmodifiableList(objList);
    }

    @Override
    public ParsePointer mapObject(f_2 document) {
        return ParsePointerSerializer.fromJson(document.a());
    }

    @Override
    public String objectToString(ParsePointer in) {
        return ParsePointerSerializer.toJson(in).toString();
    }
}
