package app.extractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.dralanor.scratch.http.e_2;
import com.dralanor.scratch.json.a;
import com.dralanor.scratch.json.c_2;
import com.dralanor.scratch.json.f_2;
import com.dralanor.scratch.json.g_2;
import com.dralanor.scratch.json.h_2;

public class PlayerManifestSerializer extends e_2<PlayerManifest> {

    public static c_2 toJsonObject(PlayerManifest model) {
        h_2 jsonObjectMutable = com.dralanor.scratch.a.e().b();

        return writeJson(model, jsonObjectMutable);
    }

    /**
     * Returns null for a null model; otherwise writes the parts key into jsonObjectMutable and
     * returns that same object.
     */
    public static c_2 writeJson(PlayerManifest model, h_2 jsonObjectMutable) {
        com.dralanor.scratch.c.l_2.e(jsonObjectMutable);

        if (model == null) {
            return null;
        }

        jsonObjectMutable.m("parts", ManifestPartSerializer.fromList(model.parts()));
        return jsonObjectMutable;
    }

    /**
     * A null object gives null; parts are decoded through ManifestPartSerializer.toList.
     */
    public static PlayerManifest fromJsonObject(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        PlayerManifestImpl model = new PlayerManifestImpl();

        model.setParts(ManifestPartSerializer.toList(jsonObject.f("parts")));
        return model;
    }

    /**
     * A null list gives null; each entry goes through toJsonObject, which returns null for a null
     * entry.
     */
    public static a fromList(List<PlayerManifest> models) {
        if (models == null) {
            return null;
        }

        g_2 mutableJsonArray = com.dralanor.scratch.a.e().a();

        for (PlayerManifest model : models) {
            mutableJsonArray.b(toJsonObject(model));
        }

        return mutableJsonArray;
    }

    /**
     * The result is unmodifiable; a null array gives null, and elements keep their order.
     */
    public static List<PlayerManifest> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<PlayerManifest> models = new ArrayList<PlayerManifest>();

        for (int i = 0; i < jsonArray.size(); i++) {
            models.add(fromJsonObject(jsonArray.a(i)));
        }

        return Collections.unmodifiableList(models);
    }

    @Override
    public PlayerManifest mapObject(f_2 jsonDocument) {
        return fromJsonObject(jsonDocument.a());
    }

    @Override
    public String objectToString(PlayerManifest object) {
        return toJsonObject(object).toString();
    }

    /**
     * List form of the serializer, built on the static toList and fromList.
     */
    public static class PlayerManifestListSerializer extends e_2<List<PlayerManifest>> {
        @Override
        public List<PlayerManifest> mapObject(f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<PlayerManifest> object) {
            return fromList(object).toString();
        }
    }
}
