/*
 * Maps singers to JSON objects with the keys id and color, and back into LyricsSingerImpl.
 * LyricsSingersSerializer relies on fromList and toList for each group's singerIds array, so the
 * key names here also decide that nested shape.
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

public class LyricsSingerSerializer extends AbstractBodyMapper<LyricsSinger> {

    public static JsonObject serialize(LyricsSinger obj) {
        // The target object comes from the configured JSON factory, and serializeTo does the
        // writing.
        return serializeTo(obj, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }
	
    public static JsonObject serializeTo(LyricsSinger obj, MutableJsonObject jsonObject) {
        // This check runs before the null test on obj, so it applies even when no singer is given.
        Validate.notNull(jsonObject);
        if (obj == null) return null;

        // These key names must stay in step with deserialize below.
        jsonObject.setString("id", obj.id());
        jsonObject.setString("color", obj.getColor());

        return jsonObject;
    }
	
    public static LyricsSinger deserialize(JsonObject jsonObject) {
        if (jsonObject == null) return null;
        // Both fields are read as strings, and the color is stored unparsed.
        LyricsSingerImpl obj = new LyricsSingerImpl();

        obj.setId(jsonObject.getString("id"));
        obj.setColor(jsonObject.getString("color"));

        return obj;
    }

    /**
     * A null list gives null, and JsonArray null element reaches objArray.b as null.
     */
    public static JsonArray fromList(List<LyricsSinger> objList) {
		if (objList == null) return null;

		MutableJsonArray objArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
		for (LyricsSinger obj : objList) {
			objArray.addObject(serialize(obj));
		}

		return objArray;
	}

    public static List<LyricsSinger> toList(JsonArray objArray) {
		if (objArray == null) return null;

		List<LyricsSinger> objList = new ArrayList<>();
		for (int i = 0; i < objArray.size(); i++) {
			// Index order is kept, so element i of the array becomes element i of the list.
			objList.add(deserialize(objArray.getObject(i)));
		}

		// Because the result is unmodifiable, LyricsSingersImpl.getSingerIds returns a list that
		// rejects edits after deserialization.
		return Collections.unmodifiableList(objList);
	}

    @Override
    public  LyricsSinger mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    @Override
    public String objectToString(LyricsSinger o) {
        // Throws NullPointerException for JsonArray null singer, since serialize returns null.
        return serialize(o).toString();
    }

    public static class LyricsSingerListSerializer extends AbstractBodyMapper<List<LyricsSinger>> {
        @Override
        public List<LyricsSinger> mapObject(JsonDocument jsonDocument) {
            return LyricsSingerSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<LyricsSinger> objects) {
            // Array order follows the list order.
            return LyricsSingerSerializer.fromList(objects).toString();
        }
    }
}
