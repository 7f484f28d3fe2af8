/*
 * Converts keywords to and from JSON objects with the keys text, start, duration and singerId.
 * serializeTo writes into a caller-supplied object, and serialize writes into one taken from the
 * configured factory. fromList and toList apply these conversions element by element, while
 * mapObject, objectToString and the nested list mapper connect them to AbstractBodyMapper.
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

public class LyricsKeywordSerializer extends AbstractBodyMapper<LyricsKeyword> {

    /**
     * Takes its target from the JSON factory's create(), then leaves all field writing to
     * serializeTo.
     */
    public static JsonObject serialize(LyricsKeyword obj) {
        return serializeTo(obj, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }
	
    public static JsonObject serializeTo(LyricsKeyword obj, MutableJsonObject jsonObject) {
        Validate.notNull(jsonObject);
        // A null keyword yields null, not the given jsonObject, and Validate.e still runs first.
        if (obj == null) return null;

        // These four keys must match the ones read in deserialize, or a round trip loses fields.
        jsonObject.setString("text", obj.getText());
        jsonObject.setDoubleValue("start", obj.start());
        jsonObject.setDoubleValue("duration", obj.duration());
        jsonObject.setString("singerId", obj.getSingerId());

        return jsonObject;
    }
	
    public static LyricsKeyword deserialize(JsonObject jsonObject) {
        if (jsonObject == null) return null;
        // No defaults are applied here: each field takes exactly what the JSON getters return.
        LyricsKeywordImpl obj = new LyricsKeywordImpl();

        obj.setText(jsonObject.getString("text"));
        obj.setStart(jsonObject.getDoubleValue("start"));
        obj.setDuration(jsonObject.getDoubleValue("duration"));
        obj.setSingerId(jsonObject.getString("singerId"));

        return obj;
    }

    public static JsonArray fromList(List<LyricsKeyword> objList) {
		if (objList == null) return null;

		// Each element is serialized into its own object in list order, so index i of the array is
		// element i of objList.
		MutableJsonArray objArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
		for (LyricsKeyword obj : objList) {
			objArray.addObject(serialize(obj));
		}

		return objArray;
	}

    public static List<LyricsKeyword> toList(JsonArray objArray) {
		if (objArray == null) return null;

		List<LyricsKeyword> objList = new ArrayList<>();
		for (int i = 0; i < objArray.size(); i++) {
			objList.add(deserialize(objArray.getObject(i)));
		}

		// The returned list is unmodifiable, so callers that need to edit keywords must copy it
		// first.
		return Collections.unmodifiableList(objList);
	}

    @Override
    public  LyricsKeyword mapObject(JsonDocument jsonDocument) {
        // Reads the document root as an object; the list form is handled by
        // LyricsKeywordListSerializer.
        return deserialize(jsonDocument.getObject());
    }

    @Override
    public String objectToString(LyricsKeyword o) {
        // serialize returns null for JsonArray null keyword, so toString here throws NullPointerException.
        return serialize(o).toString();
    }

    public static class LyricsKeywordListSerializer extends AbstractBodyMapper<List<LyricsKeyword>> {
        @Override
        public List<LyricsKeyword> mapObject(JsonDocument jsonDocument) {
            return LyricsKeywordSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<LyricsKeyword> objects) {
            // Element order of the list is kept in the JSON array text.
            return LyricsKeywordSerializer.fromList(objects).toString();
        }
    }
}
