/*
 * Top-level JSON mapping for a lyrics document: style as a string, with singers and lines as
 * arrays built by the singer-group and line serializers. Those serializers in turn nest singer and
 * keyword arrays. A full document flows from Lyrics through LyricsSingers to LyricsSinger, and
 * from Lyrics through LyricsLine to LyricsKeyword. Each level is handled by its own serializer's
 * static methods.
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

public class LyricsSerializer extends AbstractBodyMapper<Lyrics> {

    public static JsonObject serialize(Lyrics obj) {
        return serializeTo(obj, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }
	
    public static JsonObject serializeTo(Lyrics obj, MutableJsonObject jsonObject) {
        // Target validation runs first, before a null lyrics short-circuits to null.
        Validate.notNull(jsonObject);
        if (obj == null) return null;

        jsonObject.setString("style", obj.style());
        // Singer groups and lines are converted by delegation; a null list on either side reaches
        // setArray as null.
        jsonObject.setArray("singers", LyricsSingersSerializer.fromList(obj.getSingers()));
        jsonObject.setArray("lines", LyricsLineSerializer.fromList(obj.getLines()));

        return jsonObject;
    }
	
    public static Lyrics deserialize(JsonObject jsonObject) {
        if (jsonObject == null) return null;
        // Fields are set in key order, but none depends on another, so the order has no effect.
        LyricsImpl obj = new LyricsImpl();

        obj.setStyle(jsonObject.getString("style"));
        obj.setSingers(LyricsSingersSerializer.toList(jsonObject.getArray("singers")));
        obj.setLines(LyricsLineSerializer.toList(jsonObject.getArray("lines")));

        return obj;
    }

    public static JsonArray fromList(List<Lyrics> objList) {
		if (objList == null) return null;

		MutableJsonArray objArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
		for (Lyrics obj : objList) {
			objArray.addObject(serialize(obj));
		}

		return objArray;
	}

    public static List<Lyrics> toList(JsonArray objArray) {
		if (objArray == null) return null;

		List<Lyrics> objList = new ArrayList<>();
		for (int i = 0; i < objArray.size(); i++) {
			objList.add(deserialize(objArray.getObject(i)));
		}

		return Collections.unmodifiableList(objList);
	}

    @Override
    public  Lyrics mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    @Override
    public String objectToString(Lyrics o) {
        // A null lyrics makes serialize return null, so this toString call then throws
        // NullPointerException.
        return serialize(o).toString();
    }

    public static class LyricsListSerializer extends AbstractBodyMapper<List<Lyrics>> {
        @Override
        public List<Lyrics> mapObject(JsonDocument jsonDocument) {
            return LyricsSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<Lyrics> objects) {
            return LyricsSerializer.fromList(objects).toString();
        }
    }
}
