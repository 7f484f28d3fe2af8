/*
 * Maps lines to JSON objects with the keys keywords, singerId, pageId, start and duration, nesting
 * the keyword array through LyricsKeywordSerializer. deserialize reverses serializeTo key by key.
 * The list helpers and body-mapper classes reuse these two methods for arrays and whole documents.
 */
package app.lyrics;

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

public class LyricsLineSerializer extends AbstractBodyMapper<LyricsLine> {

    public static JsonObject serialize(LyricsLine obj) {
        return serializeTo(obj, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }
	
    public static JsonObject serializeTo(LyricsLine obj, MutableJsonObject jsonObject) {
        // The target goes through Validate.notNull before obj is tested, so that check runs even
        // for a null line.
        Validate.notNull(jsonObject);
        if (obj == null) return null;

        // fromList returns null for JsonArray null keywords list, and that null is passed on as is.
        jsonObject.setArray("keywords", LyricsKeywordSerializer.fromList(obj.keywords()));
        jsonObject.setString("singerId", obj.getSingerId());
        jsonObject.setString("pageId", obj.getPageId());
        // Times are written as plain doubles, with no rounding or unit conversion.
        jsonObject.setDoubleValue("start", obj.start());
        jsonObject.setDoubleValue("duration", obj.duration());

        return jsonObject;
    }
	
    public static LyricsLine deserialize(JsonObject jsonObject) {
        if (jsonObject == null) return null;
        LyricsLineImpl obj = new LyricsLineImpl();

        // If getArray yields null, toList returns null and the line keeps a null keyword list.
        obj.setKeywords(LyricsKeywordSerializer.toList(jsonObject.getArray("keywords")));
        obj.setSingerId(jsonObject.getString("singerId"));
        obj.setPageId(jsonObject.getString("pageId"));
        obj.setStart(jsonObject.getDoubleValue("start"));
        obj.setDuration(jsonObject.getDoubleValue("duration"));

        return obj;
    }

    public static JsonArray fromList(List<LyricsLine> objList) {
		if (objList == null) return null;

		// Lines are appended in list order; a null element is passed to addObject as null through
		// serialize.
		MutableJsonArray objArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
		for (LyricsLine obj : objList) {
			objArray.addObject(serialize(obj));
		}

		return objArray;
	}

    public static List<LyricsLine> toList(JsonArray objArray) {
		if (objArray == null) return null;

		List<LyricsLine> objList = new ArrayList<>();
		for (int i = 0; i < objArray.size(); i++) {
			objList.add(deserialize(objArray.getObject(i)));
		}

		// The outer list is unmodifiable, and each non-null inner keyword list is too, since it
		// also comes from toList.
		return Collections.unmodifiableList(objList);
	}

    @Override
    public  LyricsLine mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    @Override
    public String objectToString(LyricsLine o) {
        // Throws NullPointerException for JsonArray null line, since serialize returns null.
        return serialize(o).toString();
    }

    public static class LyricsLineListSerializer extends AbstractBodyMapper<List<LyricsLine>> {
        @Override
        public List<LyricsLine> mapObject(JsonDocument jsonDocument) {
            return LyricsLineSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<LyricsLine> objects) {
            // Outputs a JSON array whose elements follow the list order.
            return LyricsLineSerializer.fromList(objects).toString();
        }
    }
}
