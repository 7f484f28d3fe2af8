package app.lyrics;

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
 * Maps LyricsSingers under the keys gender and singerIds. Each singer nests through
 * LyricsSingerSerializer.
 */
public class LyricsSingersSerializer extends e_2<LyricsSingers> {

    public static c_2 serialize(LyricsSingers obj) {
        return serializeTo(obj, com.dralanor.scratch.a.e().b());
    }
	
    public static c_2 serializeTo(LyricsSingers obj, h_2 jsonObject) {
        l_2.e(jsonObject);
        // Null input yields null rather than the passed jsonObject.
        if (obj == null) return null;

        jsonObject.t("gender", obj.getGender());
        // singerIds holds whole singer objects, so both id and color are written for each.
        jsonObject.m("singerIds", LyricsSingerSerializer.fromList(obj.getSingerIds()));

        return jsonObject;
    }
	
    public static LyricsSingers deserialize(c_2 jsonObject) {
        if (jsonObject == null) return null;
        LyricsSingersImpl obj = new LyricsSingersImpl();

        obj.setGender(jsonObject.p("gender"));
        obj.setSingerIds(LyricsSingerSerializer.toList(jsonObject.f("singerIds")));

        return obj;
    }

    /**
     * A null list gives null, and a null element reaches objArray.b as null.
     */
    public static a fromList(List<LyricsSingers> objList) {
		if (objList == null) return null;

		g_2 objArray = com.dralanor.scratch.a.e().a();
		for (LyricsSingers obj : objList) {
			objArray.b(serialize(obj));
		}

		return objArray;
	}

    /**
     * A null array gives null, and the returned list is unmodifiable.
     */
    public static List<LyricsSingers> toList(a objArray) {
		if (objArray == null) return null;

		List<LyricsSingers> objList = new ArrayList<>();
		for (int i = 0; i < objArray.size(); i++) {
			objList.add(deserialize(objArray.a(i)));
		}

		return Collections.unmodifiableList(objList);
	}

    @Override
    public  LyricsSingers mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    @Override
    public String objectToString(LyricsSingers o) {
        return serialize(o).toString();
    }

    public static class LyricsSingersListSerializer extends e_2<List<LyricsSingers>> {
        @Override
        public List<LyricsSingers> mapObject(f_2 jsonDocument) {
            return LyricsSingersSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<LyricsSingers> objects) {
            // A null list throws NullPointerException here, since fromList returns null.
            return LyricsSingersSerializer.fromList(objects).toString();
        }
    }
}
