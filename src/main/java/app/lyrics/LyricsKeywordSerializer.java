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
 * Maps LyricsKeyword to and from JSON under the keys text, start, duration and singerId. Both
 * directions must use the same names.
 */
public class LyricsKeywordSerializer extends e_2<LyricsKeyword> {

    public static c_2 serialize(LyricsKeyword obj) {
        return serializeTo(obj, com.dralanor.scratch.a.e().b());
    }
	
    public static c_2 serializeTo(LyricsKeyword obj, h_2 jsonObject) {
        l_2.e(jsonObject);
        // A null keyword yields null, not the given jsonObject, and l_2.e still runs first.
        if (obj == null) return null;

        jsonObject.t("text", obj.getText());
        jsonObject.r("start", obj.start());
        jsonObject.r("duration", obj.duration());
        jsonObject.t("singerId", obj.getSingerId());

        return jsonObject;
    }
	
    public static LyricsKeyword deserialize(c_2 jsonObject) {
        if (jsonObject == null) return null;
        LyricsKeywordImpl obj = new LyricsKeywordImpl();

        obj.setText(jsonObject.p("text"));
        obj.setStart(jsonObject.q("start"));
        obj.setDuration(jsonObject.q("duration"));
        obj.setSingerId(jsonObject.p("singerId"));

        return obj;
    }

    /**
     * A null list gives null, not an empty array. A null element reaches objArray.b as null,
     * because serialize returns null for it.
     */
    public static a fromList(List<LyricsKeyword> objList) {
		if (objList == null) return null;

		g_2 objArray = com.dralanor.scratch.a.e().a();
		for (LyricsKeyword obj : objList) {
			objArray.b(serialize(obj));
		}

		return objArray;
	}

    /**
     * A null array gives null. The result is unmodifiable, so add or remove throws
     * UnsupportedOperationException.
     */
    public static List<LyricsKeyword> toList(a objArray) {
		if (objArray == null) return null;

		List<LyricsKeyword> objList = new ArrayList<>();
		for (int i = 0; i < objArray.size(); i++) {
			objList.add(deserialize(objArray.a(i)));
		}

		return Collections.unmodifiableList(objList);
	}

    @Override
    public  LyricsKeyword mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    @Override
    public String objectToString(LyricsKeyword o) {
        // serialize returns null for a null keyword, so toString here throws NullPointerException.
        return serialize(o).toString();
    }

    public static class LyricsKeywordListSerializer extends e_2<List<LyricsKeyword>> {
        @Override
        public List<LyricsKeyword> mapObject(f_2 jsonDocument) {
            return LyricsKeywordSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<LyricsKeyword> objects) {
            return LyricsKeywordSerializer.fromList(objects).toString();
        }
    }
}
