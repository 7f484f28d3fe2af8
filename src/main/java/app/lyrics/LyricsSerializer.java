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
 * Root mapper: style plus singers and lines, each nested through its own serializer.
 */
public class LyricsSerializer extends e_2<Lyrics> {

    public static c_2 serialize(Lyrics obj) {
        return serializeTo(obj, com.dralanor.scratch.a.e().b());
    }
	
    public static c_2 serializeTo(Lyrics obj, h_2 jsonObject) {
        l_2.e(jsonObject);
        // Null lyrics give null instead of the passed jsonObject.
        if (obj == null) return null;

        jsonObject.t("style", obj.style());
        jsonObject.m("singers", LyricsSingersSerializer.fromList(obj.getSingers()));
        // Lines carry their keywords, so this call serializes the whole tree.
        jsonObject.m("lines", LyricsLineSerializer.fromList(obj.getLines()));

        return jsonObject;
    }
	
    public static Lyrics deserialize(c_2 jsonObject) {
        if (jsonObject == null) return null;
        LyricsImpl obj = new LyricsImpl();

        // The keys read here must match those written in serializeTo.
        obj.setStyle(jsonObject.p("style"));
        obj.setSingers(LyricsSingersSerializer.toList(jsonObject.f("singers")));
        // Both lists come back unmodifiable, so setSingers and setLines are the way to replace
        // them.
        obj.setLines(LyricsLineSerializer.toList(jsonObject.f("lines")));

        return obj;
    }

    public static a fromList(List<Lyrics> objList) {
		if (objList == null) return null;

		g_2 objArray = com.dralanor.scratch.a.e().a();
		for (Lyrics obj : objList) {
			objArray.b(serialize(obj));
		}

		return objArray;
	}

    /**
     * A null array gives null, not an empty list, and the result cannot be changed.
     */
    public static List<Lyrics> toList(a objArray) {
		if (objArray == null) return null;

		List<Lyrics> objList = new ArrayList<>();
		for (int i = 0; i < objArray.size(); i++) {
			objList.add(deserialize(objArray.a(i)));
		}

		return Collections.unmodifiableList(objList);
	}

    @Override
    public  Lyrics mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    @Override
    public String objectToString(Lyrics o) {
        return serialize(o).toString();
    }

    public static class LyricsListSerializer extends e_2<List<Lyrics>> {
        @Override
        public List<Lyrics> mapObject(f_2 jsonDocument) {
            return LyricsSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<Lyrics> objects) {
            // A null list makes fromList return null, so toString throws NullPointerException.
            return LyricsSerializer.fromList(objects).toString();
        }
    }
}
