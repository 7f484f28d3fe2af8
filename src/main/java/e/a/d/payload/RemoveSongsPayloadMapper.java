/*
 * Converts RemoveSongsPayload values to and from JSON objects holding a songs array, with
 * SongMapper handling each song. The JSON shape is the same as the one AddSongsPayloadMapper uses,
 * so the body alone does not tell the two apart. serializeInto writes into a supplied object,
 * serialize supplies a new one from the JSON factory, and deserialize builds a
 * RemoveSongsPayloadImpl. The list methods, the overrides and the nested list mapper repeat this
 * for lists and root arrays.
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

public class RemoveSongsPayloadMapper extends AbstractBodyMapper<RemoveSongsPayload> {

    public static JsonObject serialize(RemoveSongsPayload removeSongsPayload) {
        return serializeInto(removeSongsPayload, com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create());
    }

    public static JsonObject serializeInto(RemoveSongsPayload removeSongsPayload, MutableJsonObject json) {
        // Runs before the null-payload check, so json reaches Validate.e even when nothing gets
        // written.
        Validate.notNull(json);

        // With a null payload the method returns null and writes nothing into json.
        if (removeSongsPayload == null) {
            return null;
        }

        json.setArray("songs", SongMapper.fromList(removeSongsPayload.getSongs()));

        return json;
    }

    public static RemoveSongsPayload deserialize(JsonObject json) {
        if (json == null) {
            return null;
        }

        // A non-null json always yields a new RemoveSongsPayloadImpl, with songs taken from
        // SongMapper.toList of the songs array.
        RemoveSongsPayloadImpl model = new RemoveSongsPayloadImpl();

        model.setSongs(SongMapper.toList(json.getArray("songs")));

        return model;
    }

    public static JsonArray fromList(List<RemoveSongsPayload> modelList) {
        if (modelList == null) {
            return null;
        }

        MutableJsonArray array = com.dralanor.scratch.ScratchConfiguration.getJsonFactory().create2();

        for (RemoveSongsPayload model : modelList) {
            // A null list element reaches addObject as null, since serialize returns null for it.
            array.addObject(serialize(model));
        }

        return array;
    }

    public static List<RemoveSongsPayload> toList(JsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<RemoveSongsPayload> result = new ArrayList<RemoveSongsPayload>();

        for (int i = 0; i < jsonArray.size(); i++) {
            result.add(deserialize(jsonArray.getObject(i)));
        }

        return Collections.unmodifiableList(result);
    }

    @Override
    public RemoveSongsPayload mapObject(JsonDocument jsonDocument) {
        return deserialize(jsonDocument.getObject());
    }

    @Override
    public String objectToString(RemoveSongsPayload object) {
        // Needs a non-null object: serialize returns null for null, and toString on it throws
        // NullPointerException.
        return serialize(object).toString();
    }

    public static class RemoveSongsPayloadListMapper extends AbstractBodyMapper<List<RemoveSongsPayload>> {

        @Override
        public List<RemoveSongsPayload> mapObject(JsonDocument jsonDocument) {
            return RemoveSongsPayloadMapper.toList(jsonDocument.getArray());
        }

        @Override
        public String objectToString(List<RemoveSongsPayload> object) {
            return RemoveSongsPayloadMapper.fromList(object).toString();
        }

    }
}
