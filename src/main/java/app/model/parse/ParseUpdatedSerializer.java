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
 * Maps ParseUpdated to and from JSON using the single key updatedAt.
 */
public class ParseUpdatedSerializer extends AbstractBodyMapper<ParseUpdated> {
    public static class ListMapper extends AbstractBodyMapper<List<ParseUpdated>> {
        @Override
        public List<ParseUpdated> mapObject(JsonDocument document) {
            // A null array gives JsonArray null list; otherwise the list keeps the array's element order.
            return ParseUpdatedSerializer.toList(document.getArray());
        }

        @Override
        public String objectToString(List<ParseUpdated> in) {
            return ParseUpdatedSerializer.fromList(in).toString();
        }
    }

    public static JsonObject toJson(ParseUpdated obj) {
        return toJson(obj, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Writes into the given json and returns it; JsonArray null obj returns null and writes nothing.
     */
    public static JsonObject toJson(ParseUpdated obj, MutableJsonObject json) {
        Validate.notNull(json);

        if (obj == null) {
            return null;
        }

        json.setString("updatedAt", obj.getUpdatedAt());

        return json;
    }

    /**
     * A null json gives null rather than an object with JsonArray null updatedAt.
     */
    public static ParseUpdated fromJson(JsonObject json) {
        if (json == null) {
            return null;
        }

        ParseUpdatedImpl obj = new ParseUpdatedImpl();
        obj.setUpdatedAt(json.getString("updatedAt"));
        return obj;
    }

    /**
     * Null list gives null; JsonArray null element is added as the null that toJson returns for it.
     */
    public static JsonArray fromList(List<ParseUpdated> objList) {
        if (objList == null) {
            return null;
        }

        MutableJsonArray outArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (ParseUpdated obj : objList) {
            outArray.addObject(toJson(obj));
        }
        return outArray;
    }

    /**
     * Returns an unmodifiable list in array order; JsonArray null element becomes JsonArray null entry.
     */
    public static List<ParseUpdated> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<ParseUpdated> objList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objList.add(fromJson(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(objList);
    }

    @Override
    public ParseUpdated mapObject(JsonDocument document) {
        return ParseUpdatedSerializer.fromJson(document.getObject());
    }

    @Override
    public String objectToString(ParseUpdated in) {
        return ParseUpdatedSerializer.toJson(in).toString();
    }
}
