/*
 * Maps singer groups to JSON objects with a gender string and a singerIds array of singer objects,
 * using LyricsSingerSerializer for the nested elements. LyricsSerializer calls fromList and toList
 * here for the document's singers key. This class therefore sits between the top level and the
 * single-singer mapping.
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

public class LyricsSingersSerializer extends AbstractBodyMapper<LyricsSingers> {

    public static JsonObject serialize(LyricsSingers obj) {
        return serializeTo(obj, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }
	
    public static JsonObject serializeTo(LyricsSingers obj, MutableJsonObject jsonObject) {
        // Target validation comes before the null test on obj.
        Validate.notNull(jsonObject);
        if (obj == null) return null;

        jsonObject.setString("gender", obj.getGender());
        // Writes the nested singer array; a null singer list passes null to setArray.
        jsonObject.setArray("singerIds", LyricsSingerSerializer.fromList(obj.getSingerIds()));

        return jsonObject;
    }
	
    public static LyricsSingers deserialize(JsonObject jsonObject) {
        if (jsonObject == null) return null;
        LyricsSingersImpl obj = new LyricsSingersImpl();

        obj.setGender(jsonObject.getString("gender"));
        // A null singerIds array leaves the group with a null list, since toList returns null for
        // it.
        obj.setSingerIds(LyricsSingerSerializer.toList(jsonObject.getArray("singerIds")));

        return obj;
    }

    /**
     * A null list gives null, and JsonArray null element reaches objArray.b as null.
     */
    public static JsonArray fromList(List<LyricsSingers> objList) {
		if (objList == null) return null;

		// The order of groups is kept in the resulting array.
		MutableJsonArray objArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
		for (LyricsSingers obj : objList) {
			objArray.addObject(serialize(obj));
		}

		return objArray;
	}

    public static List<LyricsSingers> toList(JsonArray objArray) {
		if (objArray == null) return null;

		List<LyricsSingers> objList = new ArrayList<>();
		for (int i = 0; i < objArray.size(); i++) {
			objList.add(deserialize(objArray.getObject(i)));
		}

		// The result is unmodifiable, and nested singer lists are unmodifiable too when present,
		// since they come from LyricsSingerSerializer.toList.
		return Collections.unmodifiableList(objList);
	}

    @Override
    public  LyricsSingers mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    @Override
    public String objectToString(LyricsSingers o) {
        // A null group makes serialize return null, so this toString call then throws
        // NullPointerException.
        return serialize(o).toString();
    }

    public static class LyricsSingersListSerializer extends AbstractBodyMapper<List<LyricsSingers>> {
        @Override
        public List<LyricsSingers> mapObject(JsonDocument jsonDocument) {
            // Passes the root array to toList, which returns null if the array is null.
            return LyricsSingersSerializer.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<LyricsSingers> objects) {
            return LyricsSingersSerializer.fromList(objects).toString();
        }
    }
}
