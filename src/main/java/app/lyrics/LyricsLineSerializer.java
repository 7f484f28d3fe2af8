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
 * Maps LyricsLine to JSON. Keywords nest through LyricsKeywordSerializer, so its keys must stay in
 * step with this class.
 */
public class LyricsLineSerializer extends e_2<LyricsLine> {

    public static c_2 serialize(LyricsLine obj) {
        return serializeTo(obj, com.dralanor.scratch.a.e().b());
    }
	
    public static c_2 serializeTo(LyricsLine obj, h_2 jsonObject) {
        l_2.e(jsonObject);
        if (obj == null) return null;

        // fromList returns null for a null keywords list, and that null is passed on as is.
        jsonObject.m("keywords", LyricsKeywordSerializer.fromList(obj.keywords()));
        jsonObject.t("singerId", obj.getSingerId());
        jsonObject.t("pageId", obj.getPageId());
        jsonObject.r("start", obj.start());
        jsonObject.r("duration", obj.duration());

        return jsonObject;
    }
	
    public static LyricsLine deserialize(c_2 jsonObject) {
        if (jsonObject == null) return null;
        LyricsLineImpl obj = new LyricsLineImpl();

        // The keywords list built here is unmodifiable.
        obj.setKeywords(LyricsKeywordSerializer.toList(jsonObject.f("keywords")));
        obj.setSingerId(jsonObject.p("singerId"));
        obj.setPageId(jsonObject.p("pageId"));
        obj.setStart(jsonObject.q("start"));
        obj.setDuration(jsonObject.q("duration"));

        return obj;
    }

    /**
     * A null list gives null. Each line also serializes its keywords, so cost grows with the total
     * keyword count.
     */
    public static a fromList(List<LyricsLine> objList) {
		if (objList == null) return null;

		g_2 objArray = com.dralanor.scratch.a.e().a();
		for (LyricsLine obj : objList) {
			objArray.b(serialize(obj));
		}

		return objArray;
	}

    /**
     * A null array gives null, and the returned list is unmodifiable.
     */
    public static List<LyricsLine> toList(a objArray) {
		if (objArray == null) return null;

		List<LyricsLine> objList = new ArrayList<>();
		for (int i = 0; i < objArray.size(); i++) {
			objList.add(deserialize(objArray.a(i)));
		}

		return Collections.unmodifiableList(objList);
	}

    @Override
    public  LyricsLine mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    @Override
    public String objectToString(LyricsLine o) {
        // Throws NullPointerException for a null line, since serialize returns null.
        return serialize(o).toString();
    }

    public static class LyricsLineListSerializer extends e_2<List<LyricsLine>> {
        @Override
        public List<LyricsLine> mapObject(f_2 jsonDocument) {
            return LyricsLineSerializer.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<LyricsLine> objects) {
            return LyricsLineSerializer.fromList(objects).toString();
        }
    }
}
