package e.a.d.payload;

import com.misalia.shared.model.SongMapper;
import com.dralanor.scratch.c.l_2;
import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts RemoveSongsPayload to and from JSON. Its "songs" key is the same one
 * AddSongsPayloadMapper uses, and serializeInto and deserialize must agree on it.
 */
public class RemoveSongsPayloadMapper extends e_2<RemoveSongsPayload> {

    public static c_2 serialize(RemoveSongsPayload removeSongsPayload) {
        return serializeInto(removeSongsPayload, com.dralanor.scratch.a.e().b());
    }

    public static c_2 serializeInto(RemoveSongsPayload removeSongsPayload, h_2 json) {
        // Runs before the null-payload check, so json reaches l_2.e even when nothing gets
        // written.
        l_2.e(json);

        // A null payload gives null, not an empty object.
        if (removeSongsPayload == null) {
            return null;
        }

        json.m("songs", SongMapper.fromList(removeSongsPayload.getSongs()));

        return json;
    }

    public static RemoveSongsPayload deserialize(c_2 json) {
        if (json == null) {
            return null;
        }

        RemoveSongsPayloadImpl model = new RemoveSongsPayloadImpl();

        model.setSongs(SongMapper.toList(json.f("songs")));

        return model;
    }

    public static a fromList(List<RemoveSongsPayload> modelList) {
        if (modelList == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();

        for (RemoveSongsPayload model : modelList) {
            // A null element serializes to null, and that null goes into the array as is.
            array.b(serialize(model));
        }

        return array;
    }

    public static List<RemoveSongsPayload> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<RemoveSongsPayload> result = new ArrayList<RemoveSongsPayload>();

        for (int i = 0; i < jsonArray.size(); i++) {
            result.add(deserialize(jsonArray.a(i)));
        }

        // Read-only result. add or remove throws UnsupportedOperationException.
        return Collections.unmodifiableList(result);
    }

    @Override
    public RemoveSongsPayload mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    /**
     * object must not be null: serialize returns null for it, and toString on that throws.
     */
    @Override
    public String objectToString(RemoveSongsPayload object) {
        return serialize(object).toString();
    }

    public static class RemoveSongsPayloadListMapper extends e_2<List<RemoveSongsPayload>> {

        @Override
        public List<RemoveSongsPayload> mapObject(f_2 jsonDocument) {
            return RemoveSongsPayloadMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<RemoveSongsPayload> object) {
            return RemoveSongsPayloadMapper.fromList(object).toString();
        }

    }
}
