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
 * Converts AddSongsPayload to and from JSON. The "songs" key must stay the same in serializeInto
 * and deserialize.
 */
public class AddSongsPayloadMapper extends e_2<AddSongsPayload> {

    public static c_2 serialize(AddSongsPayload addSongsPayload) {
        return serializeInto(addSongsPayload, com.dralanor.scratch.a.e().b());
    }

    public static c_2 serializeInto(AddSongsPayload addSongsPayload, h_2 json) {
        // Runs before the null-payload check, so json reaches l_2.e even when nothing gets
        // written.
        l_2.e(json);

        // A null payload gives null, not an empty object.
        if (addSongsPayload == null) {
            return null;
        }

        json.m("songs", SongMapper.fromList(addSongsPayload.getSongs()));

        return json;
    }

    public static AddSongsPayload deserialize(c_2 json) {
        if (json == null) {
            return null;
        }

        // Always builds an AddSongsPayloadImpl, even when "songs" is absent.
        AddSongsPayloadImpl model = new AddSongsPayloadImpl();

        model.setSongs(SongMapper.toList(json.f("songs")));

        return model;
    }

    public static a fromList(List<AddSongsPayload> modelList) {
        if (modelList == null) {
            return null;
        }

        g_2 array = com.dralanor.scratch.a.e().a();

        for (AddSongsPayload model : modelList) {
            // A null element serializes to null, and that null goes into the array as is.
            array.b(serialize(model));
        }

        return array;
    }

    public static List<AddSongsPayload> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<AddSongsPayload> result = new ArrayList<AddSongsPayload>();

        for (int i = 0; i < jsonArray.size(); i++) {
            result.add(deserialize(jsonArray.a(i)));
        }

        // Callers get a read-only list. add or remove throws UnsupportedOperationException.
        return Collections.unmodifiableList(result);
    }

    @Override
    public AddSongsPayload mapObject(f_2 jsonDocument) {
        return deserialize(jsonDocument.a());
    }

    /**
     * object must not be null: serialize returns null for it, and toString on that throws.
     */
    @Override
    public String objectToString(AddSongsPayload object) {
        return serialize(object).toString();
    }

    public static class AddSongsPayloadListMapper extends e_2<List<AddSongsPayload>> {

        @Override
        public List<AddSongsPayload> mapObject(f_2 jsonDocument) {
            return AddSongsPayloadMapper.toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<AddSongsPayload> object) {
            return AddSongsPayloadMapper.fromList(object).toString();
        }

    }
}
