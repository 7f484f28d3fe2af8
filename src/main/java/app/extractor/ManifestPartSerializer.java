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

public class ManifestPartSerializer extends e_2<ManifestPart> {

    public static c_2 toJsonObject(ManifestPart model) {
        h_2 jsonObjectMutable = com.dralanor.scratch.a.e().b();

        return writeJson(model, jsonObjectMutable);
    }

    /**
     * A null model yields null; otherwise writes file, ready, position and duration and returns
     * jsonObjectMutable.
     */
    public static c_2 writeJson(ManifestPart model, h_2 jsonObjectMutable) {
        com.dralanor.scratch.c.l_2.e(jsonObjectMutable);

        if (model == null) {
            return null;
        }

        // Key names must match those read in fromJsonObject, or values are lost on a round trip.
        jsonObjectMutable.t("file", model.getFile());
        jsonObjectMutable.o("ready", model.isReady());
        jsonObjectMutable.r("position", model.position());
        jsonObjectMutable.r("duration", model.duration());
        return jsonObjectMutable;
    }

    /**
     * A null object gives null; otherwise all four keys fill a new ManifestPartImpl.
     */
    public static ManifestPart fromJsonObject(c_2 jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        ManifestPartImpl model = new ManifestPartImpl();

        model.setFile(jsonObject.p("file"));
        model.setReady(jsonObject.i("ready"));
        model.setPosition(jsonObject.q("position"));
        model.setDuration(jsonObject.q("duration"));
        return model;
    }

    /**
     * A null list gives null; a null entry becomes whatever toJsonObject returns, which is null.
     */
    public static a fromList(List<ManifestPart> models) {
        if (models == null) {
            return null;
        }

        g_2 mutableJsonArray = com.dralanor.scratch.a.e().a();

        for (ManifestPart model : models) {
            mutableJsonArray.b(toJsonObject(model));
        }

        return mutableJsonArray;
    }

    /**
     * Order is kept and the result is unmodifiable; a null array gives null.
     */
    public static List<ManifestPart> toList(a jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<ManifestPart> models = new ArrayList<ManifestPart>();

        for (int i = 0; i < jsonArray.size(); i++) {
            models.add(fromJsonObject(jsonArray.a(i)));
        }

        return Collections.unmodifiableList(models);
    }

    @Override
    public ManifestPart mapObject(f_2 jsonDocument) {
        return fromJsonObject(jsonDocument.a());
    }

    @Override
    public String objectToString(ManifestPart object) {
        return toJsonObject(object).toString();
    }

    public static class ManifestPartListSerializer extends e_2<List<ManifestPart>> {
        @Override
        public List<ManifestPart> mapObject(f_2 jsonDocument) {
            return toList(jsonDocument.b());
        }

        @Override
        public String objectToString(List<ManifestPart> object) {
            return fromList(object).toString();
        }
    }
}
