package app.model.parse;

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

/**
 * Maps ParseObject2 to and from JSON under the keys objectId, createdAt and updatedAt.
 */
public class ParseObjectSerializer extends AbstractBodyMapper<ParseObject2> {
    public static class ListMapper extends AbstractBodyMapper<List<ParseObject2>> {
        @Override
        public List<ParseObject2> mapObject(JsonDocument document) {
            // A null array gives JsonArray null list; otherwise the list keeps the array's element order.
            return ParseObjectSerializer.toList(document.getArray());
        }

        @Override
        public String objectToString(List<ParseObject2> in) {
            return ParseObjectSerializer.fromList(in).toString();
        }
    }

    public static JsonObject toJson(ParseObject2 obj) {
        return toJson(obj, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Writes into the given json and returns that same object; JsonArray null obj returns null and writes
     * nothing.
     */
    public static JsonObject toJson(ParseObject2 obj, MutableJsonObject json) {
        Validate.notNull(json);

        if (obj == null) {
            return null;
        }

        json.setString("objectId", obj.getObjectId());
        json.setString("createdAt", obj.getCreatedAt());
        json.setString("updatedAt", obj.getUpdatedAt());

        return json;
    }

    /**
     * A null json gives null rather than an object with all fields null.
     */
    public static ParseObject2 fromJson(JsonObject json) {
        if (json == null) {
            return null;
        }

        ParseObjectImpl obj = new ParseObjectImpl();
        obj.setObjectId(json.getString("objectId"));
        obj.setCreatedAt(json.getString("createdAt"));
        obj.setUpdatedAt(json.getString("updatedAt"));
        return obj;
    }

    /**
     * Null list gives null; JsonArray null element is added as the null that toJson returns for it.
     */
    public static JsonArray fromList(List<ParseObject2> objList) {
        if (objList == null) {
            return null;
        }

        MutableJsonArray outArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (ParseObject2 obj : objList) {
            outArray.addObject(toJson(obj));
        }
        return outArray;
    }

    /**
     * Returns an unmodifiable list in array order; JsonArray null element becomes JsonArray null entry.
     */
    public static List<ParseObject2> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<ParseObject2> objList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objList.add(fromJson(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(objList);
    }

    @Override
    public ParseObject2 mapObject(JsonDocument document) {
        return ParseObjectSerializer.fromJson(document.getObject());
    }

    @Override
    public String objectToString(ParseObject2 in) {
        return ParseObjectSerializer.toJson(in).toString();
    }
}
