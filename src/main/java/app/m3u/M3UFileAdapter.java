package app.m3u;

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
 * Maps M3U files to and from JSON.
 */
public class M3UFileAdapter extends e_2<M3UContent> {

    /**
     * Overload that supplies its own target object.
     */
    public static c_2 toJsonObject(M3UContent model) {
        return M3UFileAdapter.toJsonObject(model, com.dralanor.scratch.a.e().b());
    }

    /**
     * A null model returns null, not the passed object; otherwise segments go under the key
     * "segments".
     */
    public static c_2 toJsonObject(M3UContent model, h_2 json) {
        l_2.e(json);
        if (model == null) {
            return null;
        }
        // The key must stay "segments" to match fromJsonObject.
        json.m("segments", M3USegmentAdapter.fromList(model.getSegments()));
        return json;
    }

    /**
     * A null input gives null; otherwise a new M3UFile whose segments come from the "segments"
     * entry.
     */
    public static M3UContent fromJsonObject(c_2 json) {
        if (json == null) {
            return null;
        }
        final M3UFile model = new M3UFile();
        model.setSegments(M3USegmentAdapter.toList(json.f("segments")));
        return model;
    }

    /**
     * A null list gives null rather than an empty array; each element is written in order.
     */
    public static a fromList(List<M3UContent> models) {
        if (models == null) {
            return null;
        }
        final g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (final M3UContent model : models) {
            jsonArray.b(M3UFileAdapter.toJsonObject(model));
        }
        return jsonArray;
    }

    /**
     * A null array gives null. The result is unmodifiable, and a null entry stays a null element.
     */
    public static List<M3UContent> toList(a json) {
        if (json == null) {
            return null;
        }
        final List<M3UContent> models = new ArrayList<M3UContent>();
        for (int i = 0; i < json.size(); i++) {
            models.add(M3UFileAdapter.fromJsonObject(json.a(i)));
        }
        return Collections.unmodifiableList(models);
    }

    @Override
    public M3UContent mapObject(f_2 jsonAdapter) {
        return M3UFileAdapter.fromJsonObject(jsonAdapter.a());
    }

    @Override
    public String objectToString(M3UContent object) {
        return toJsonObject(object).toString();
    }

    /**
     * List form of the adapter, sharing the same null rules.
     */
    public static class M3UFileListAdapter extends e_2<List<M3UContent>> {
        @Override
        public List<M3UContent> mapObject(f_2 jsonAdapter) {
            return M3UFileAdapter.toList(jsonAdapter.b());
        }

        @Override
        public String objectToString(List<M3UContent> object) {
            return M3UFileAdapter.fromList(object).toString();
        }
    }
}
