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
 * Maps ParseUpdated to and from JSON using the single key updatedAt.
 */
public class ParseUpdatedSerializer extends e_2<ParseUpdated> {
    public static class ListMapper extends e_2<List<ParseUpdated>> {
        @Override
        public List<ParseUpdated> mapObject(f_2 document) {
            // A null array gives a null list; otherwise the list keeps the array's element order.
            return ParseUpdatedSerializer.toList(document.b());
        }

        @Override
        public String objectToString(List<ParseUpdated> in) {
            return ParseUpdatedSerializer.fromList(in).toString();
        }
    }

    public static c_2 toJson(ParseUpdated obj) {
        return toJson(obj, com.dralanor.scratch.a.e().b());
    }

    /**
     * Writes into the given json and returns it; a null obj returns null and writes nothing.
     */
    public static c_2 toJson(ParseUpdated obj, h_2 json) {
        l_2.e(json);

        if (obj == null) {
            return null;
        }

        json.t("updatedAt", obj.getUpdatedAt());

        return json;
    }

    /**
     * A null json gives null rather than an object with a null updatedAt.
     */
    public static ParseUpdated fromJson(c_2 json) {
        if (json == null) {
            return null;
        }

        ParseUpdatedImpl obj = new ParseUpdatedImpl();
        obj.setUpdatedAt(json.p("updatedAt"));
        return obj;
    }

    /**
     * Null list gives null; a null element is added as the null that toJson returns for it.
     */
    public static a fromList(List<ParseUpdated> objList) {
        if (objList == null) {
            return null;
        }

        g_2 outArray = com.dralanor.scratch.a.e().a();
        for (ParseUpdated obj : objList) {
            outArray.b(toJson(obj));
        }
        return outArray;
    }

    /**
     * Returns an unmodifiable list in array order; a null element becomes a null entry.
     */
    public static List<ParseUpdated> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<ParseUpdated> objList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objList.add(fromJson(jsonArray.a(i)));
        }

        return Collections.unmodifiableList(objList);
    }

    @Override
    public ParseUpdated mapObject(f_2 document) {
        return ParseUpdatedSerializer.fromJson(document.a());
    }

    @Override
    public String objectToString(ParseUpdated in) {
        return ParseUpdatedSerializer.toJson(in).toString();
    }
}
