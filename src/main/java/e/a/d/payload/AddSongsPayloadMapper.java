/*
 * Converts AddSongsPayload values to and from JSON objects holding one songs array, with each song
 * handled by SongMapper. serialize gets a new object from ScratchConfiguration's JSON factory and
 * fills it through serializeInto, and deserialize reads it back into an AddSongsPayloadImpl.
 * fromList and toList apply the same two steps element by element. mapObject, objectToString and
 * the nested list mapper connect these static methods to AbstractBodyMapper for single objects and
 * root arrays.
 */
package e.a.d.payload;

import com.misalia.shared.model.SongMapper;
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

public class AddSongsPayloadMapper extends AbstractBodyMapper<AddSongsPayload> {

    public static JsonObject serialize(AddSongsPayload addSongsPayload) {
        return serializeInto(addSongsPayload, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject serializeInto(AddSongsPayload addSongsPayload, MutableJsonObject json) {
        // Runs before the null-payload check, so json reaches Validate.e even when nothing gets
        // written.
        Validate.notNull(json);

        // A null payload returns null and leaves the supplied json unchanged.
        if (addSongsPayload == null) {
            return null;
        }

        json.setArray("songs", SongMapper.fromList(addSongsPayload.getSongs()));

        return json;
    }

    public static AddSongsPayload deserialize(JsonObject json) {
        if (json == null) {
            return null;
        }

        // Any non-null json gives a new AddSongsPayloadImpl, and its list is whatever
        // SongMapper.toList returns for the songs array.
        AddSongsPayloadImpl model = new AddSongsPayloadImpl();

        model.setSongs(SongMapper.toList(json.getArray("songs")));

        return model;
    }

    public static JsonArray fromList(List<AddSongsPayload> modelList) {
        if (modelList == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (AddSongsPayload model : modelList) {
            // serialize returns null for a null element, and that null is what reaches addObject.
            array.addObject(serialize(model));
        }

        return array;
    }

    public static List<AddSongsPayload> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<AddSongsPayload> result = new ArrayList<AddSongsPayload>();

        for (int i = 0; i < jsonArray.size(); i++) {
            result.add(deserialize(jsonArray.getObject(i)));
        }

        // Callers get JsonArray read-only list. add or remove throws UnsupportedOperationException.
        return Collections.unmodifiableList(result);
    }

    @Override
    public AddSongsPayload mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    @Override
    public String objectToString(AddSongsPayload object) {
        // object must be non-null: serialize returns null for null, and calling toString on that
        // throws NullPointerException.
        return serialize(object).toString();
    }

    public static class AddSongsPayloadListMapper extends AbstractBodyMapper<List<AddSongsPayload>> {

        @Override
        public List<AddSongsPayload> mapObject(JsonDocument jsonDocument) {
            // Expects the document root to be an array, and the result keeps element order.
            return AddSongsPayloadMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<AddSongsPayload> object) {
            return AddSongsPayloadMapper.fromList(object).toString();
        }

    }
}
