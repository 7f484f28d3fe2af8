/*
 * Converts ParsePointer values to and from the scratch library's JSON objects, singly and as
 * lists, and serves both forms as HTTP body mappers. Each pointer maps to the five string keys
 * objectId, createdAt, updatedAt, className and __type, which are read back into a new
 * ParsePointerImpl. Null input at every level gives null, and the list methods apply the
 * single-object methods element by element.
 */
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

public class ParsePointerSerializer extends AbstractBodyMapper<ParsePointer> {
    /**
     * Mapper for a JSON array body, delegating to toList and fromList.
     */
    public static class ListMapper extends AbstractBodyMapper<List<ParsePointer>> {
        @Override
        public List<ParsePointer> mapObject(JsonDocument document) {
            // A null array gives JsonArray null list; otherwise the list keeps the array's element order.
            return ParsePointerSerializer.toList(document.getArray());
        }

        @Override
        public String objectToString(List<ParsePointer> in) {
            // Requires a non-null list, because fromList returns null for null.
            return ParsePointerSerializer.fromList(in).toString();
        }
    }

    public static JsonObject toJson(ParsePointer obj) {
        // Fills a new mutable object obtained from the configured JSON factory.
        return toJson(obj, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    /**
     * Writes five keys into the given json and returns it; JsonArray null obj returns null and writes
     * nothing.
     */
    public static JsonObject toJson(ParsePointer obj, MutableJsonObject json) {
        // The target is validated before obj is checked, whatever obj is.
        Validate.notNull(json);

        if (obj == null) {
            return null;
        }

        json.setString("objectId", obj.getObjectId());
        json.setString("createdAt", obj.getCreatedAt());
        json.setString("updatedAt", obj.getUpdatedAt());
        json.setString("className", obj.getClassName());
        // The type is stored under __type, the same key that fromJson reads.
        json.setString("__type", obj.type());

        return json;
    }

    /**
     * Reads the five keys that toJson writes into a new ParsePointerImpl; a null json gives null.
     */
    public static ParsePointer fromJson(JsonObject json) {
        if (json == null) {
            return null;
        }

        ParsePointerImpl obj = new ParsePointerImpl();
        obj.setObjectId(json.getString("objectId"));
        obj.setCreatedAt(json.getString("createdAt"));
        obj.setUpdatedAt(json.getString("updatedAt"));
        obj.setClassName(json.getString("className"));
        obj.setType(json.getString("__type"));
        return obj;
    }

    /**
     * Null list gives null; JsonArray null element is added as the null that toJson returns for it.
     */
    public static JsonArray fromList(List<ParsePointer> objList) {
        if (objList == null) {
            return null;
        }

        // create2 gives an empty mutable array, and elements keep the list's order.
        MutableJsonArray outArray = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();
        for (ParsePointer obj : objList) {
            outArray.addObject(toJson(obj));
        }
        return outArray;
    }

    /**
     * Returns an unmodifiable list in array order; JsonArray null element becomes JsonArray null entry.
     */
    public static List<ParsePointer> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<ParsePointer> objList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            objList.add(fromJson(jsonArray.getObject(i)));
        }

        // Wrapping prevents callers from altering the returned list.
        return Collections.unmodifiableList(objList);
    }

    @Override
    public ParsePointer mapObject(JsonDocument document) {
        // Treats the body as one object; a null object yields a null pointer.
        return ParsePointerSerializer.fromJson(document.getObject());
    }

    @Override
    public String objectToString(ParsePointer in) {
        // in must be non-null, since toJson returns null for it.
        return ParsePointerSerializer.toJson(in).toString();
    }
}
