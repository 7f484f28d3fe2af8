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
 * Maps M3U segments to and from JSON.
 */
public class M3USegmentAdapter extends e_2<M3USegment> {

    /**
     * Overload that supplies its own target object.
     */
    public static c_2 toJsonObject(M3USegment model) {
        return M3USegmentAdapter.toJsonObject(model, com.dralanor.scratch.a.e().b());
    }

    /**
     * A null model returns null, not the passed object.
     */
    public static c_2 toJsonObject(M3USegment model, h_2 json) {
        l_2.e(json);
        if (model == null) {
            return null;
        }
        // The keys "relativeURL" and "duration" must match fromJsonObject, or round trips lose
        // fields.
        json.t("relativeURL", model.getUrl());
        json.r("duration", model.duration());
        return json;
    }

    /**
     * A null input gives null; otherwise URL and duration are read from the same keys written
     * above.
     */
    public static M3USegment fromJsonObject(c_2 json) {
        if (json == null) {
            return null;
        }
        final M3USegmentImpl model = new M3USegmentImpl();
        model.setUrl(json.p("relativeURL"));
        model.setDuration(json.q("duration"));
        return model;
    }

    /**
     * A null list gives null rather than an empty array; order is kept.
     */
    public static a fromList(List<M3USegment> models) {
        if (models == null) {
            return null;
        }
        final g_2 jsonArray = com.dralanor.scratch.a.e().a();
        for (final M3USegment model : models) {
            jsonArray.b(M3USegmentAdapter.toJsonObject(model));
        }
        return jsonArray;
    }

    /**
     * A null array gives null. The result is unmodifiable, and a null entry stays a null element.
     */
    public static List<M3USegment> toList(a json) {
        if (json == null) {
            return null;
        }
        final List<M3USegment> models = new ArrayList<M3USegment>();
        for (int i = 0; i < json.size(); i++) {
            models.add(M3USegmentAdapter.fromJsonObject(json.a(i)));
        }
        return Collections.unmodifiableList(models);
    }

    @Override
    public M3USegment mapObject(f_2 jsonAdapter) {
        return M3USegmentAdapter.fromJsonObject(jsonAdapter.a());
    }

    @Override
    public String objectToString(M3USegment object) {
        return toJsonObject(object).toString();
    }

    /**
     * List form of the adapter, with the same null rules as the static helpers.
     */
    public static class M3USegmentListAdapter extends e_2<List<M3USegment>> {
        @Override
        public List<M3USegment> mapObject(f_2 jsonAdapter) {
            return M3USegmentAdapter.toList(jsonAdapter.b());
        }

        @Override
        public String objectToString(List<M3USegment> object) {
            return M3USegmentAdapter.fromList(object).toString();
        }
    }
}
